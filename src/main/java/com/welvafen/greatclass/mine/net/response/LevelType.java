/*
 * One level row from the level table: its number, name, icon and startscore to endscore range.
 */
package com.welvafen.greatclass.mine.net.response;

import java.io.Serializable;

public class LevelType implements Serializable {
    public int id ;
    public int level;
    public String levelname;
    public int startscore;
    public int endscore;
    public String levelicon;
    public String updated_at;

    public String created_at;
}

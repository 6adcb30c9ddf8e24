/*
 * Parsed getLevelTypes body: the LevelType rows with a title, an explanation block, the current
 * user's level and score numbers, and an islogin integer.
 */
package com.welvafen.greatclass.mine.net.response;

import java.io.Serializable;
import java.util.List;

public class LevelTypes  implements Serializable {

    public List<LevelType> leveltypes;
    public String  leveltypes_title;
    public Levelexplain levelexplain;
    public UserInfoLevel userinfolevel;
    public int islogin;

    public class Levelexplain {
        public String explaintitle;
        public String explaininfo;
    }

    public class UserInfoLevel {
        public int level;
        public int levelscorenumber;
        public int goldcoinscore;
    }

}

/*
 * One comment: book id, commenter name and avatar URL, text, and creation time as a string.
 */
package com.welvafen.greatclass.bookmodule.net.response;

import java.io.Serializable;

public class Comment implements Serializable {
    public int picbook_id;
    public String user_name;
    public String thumb_photo_url;
    public String comment;
    public String created_at;
}

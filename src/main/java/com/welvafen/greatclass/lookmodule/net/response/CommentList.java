/*
 * Response body for getShortVideoComments: the video's comments in a list field named comment.
 */
package com.welvafen.greatclass.lookmodule.net.response;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentList implements Serializable {
    public ArrayList<Comment> comment;
}

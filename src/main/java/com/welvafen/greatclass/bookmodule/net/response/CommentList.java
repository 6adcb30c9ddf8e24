/*
 * All comments on one book, as a single list.
 */
package com.welvafen.greatclass.bookmodule.net.response;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentList implements Serializable {
    public ArrayList<Comment> comment;
}

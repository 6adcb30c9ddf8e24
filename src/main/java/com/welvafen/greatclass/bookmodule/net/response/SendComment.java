/*
 * Wraps the comment the server stored, in the same shape as list entries.
 */
package com.welvafen.greatclass.bookmodule.net.response;

import java.io.Serializable;

/**
 * 发送成功的评论
 */
public class SendComment implements Serializable {
    public Comment comment;
}

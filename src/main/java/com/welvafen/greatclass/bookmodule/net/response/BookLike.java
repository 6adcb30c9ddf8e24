/*
 * Like and collect state with counts, returned after a toggle; the fields match those in
 * BookContent.
 */
package com.welvafen.greatclass.bookmodule.net.response;

import java.io.Serializable;

/**
 * 点赞/收藏后的状态
 */
public class BookLike implements Serializable {
    public boolean is_liked;
    public int like_num;
    public boolean iscollected;
    public int collect_num;
}

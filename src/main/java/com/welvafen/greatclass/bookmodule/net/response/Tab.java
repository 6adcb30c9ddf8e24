/*
 * id is passed as the category id to getBookList; category holds its text.
 */
package com.welvafen.greatclass.bookmodule.net.response;

import java.io.Serializable;

/**
 * 绘本分类
 */
public class Tab implements Serializable {
    public int id;
    public String category;
}

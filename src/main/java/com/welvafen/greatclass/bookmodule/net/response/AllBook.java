/*
 * All-books response: popular books in hot_list and the page of all books in list.
 */
package com.welvafen.greatclass.bookmodule.net.response;

import java.io.Serializable;
import java.util.ArrayList;

public class AllBook implements Serializable {
    public ArrayList<Book> hot_list;
    public ArrayList<Book> list;
}

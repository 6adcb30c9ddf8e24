/*
 * One page of books for a category or a level.
 */
package com.welvafen.greatclass.bookmodule.net.response;

import java.io.Serializable;
import java.util.ArrayList;

public class BookList implements Serializable {
    public ArrayList<Book> list;
}

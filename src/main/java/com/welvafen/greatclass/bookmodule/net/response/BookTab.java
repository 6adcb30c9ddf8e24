/*
 * Category list response; each Tab supplies an id for getBookList.
 */
package com.welvafen.greatclass.bookmodule.net.response;

import java.io.Serializable;
import java.util.ArrayList;

public class BookTab implements Serializable {
    public ArrayList<Tab> kind;
}

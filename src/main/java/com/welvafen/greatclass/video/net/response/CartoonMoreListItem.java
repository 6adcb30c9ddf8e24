/*
 * Serializable wrapper holding one list of CartoonListItem entries, with no group fields, read and
 * replaced through its accessors.
 */
package com.welvafen.greatclass.video.net.response;

import java.io.Serializable;
import java.util.List;

public class CartoonMoreListItem implements Serializable {
    private List<CartoonListItem> cartoonlist;

    public List<CartoonListItem> getCartoonlist() {
        return cartoonlist;
    }

    public void setCartoonlist(List<CartoonListItem> cartoonlist) {
        this.cartoonlist = cartoonlist;
    }
}

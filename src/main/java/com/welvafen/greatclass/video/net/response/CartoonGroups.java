/*
 * Serializable holder for a list of CartoonsGroup wrappers, each of which carries one group's
 * content, read and replaced through its accessors.
 */
package com.welvafen.greatclass.video.net.response;

import java.io.Serializable;
import java.util.List;

public class CartoonGroups implements Serializable {

    private List<CartoonsGroup> cartoongroups;

    public List<CartoonsGroup> getCartoongroups() {
        return cartoongroups;
    }

    public void setCartoongroups(List<CartoonsGroup> cartoongroups) {
        this.cartoongroups = cartoongroups;
    }
}

/*
 * Serializable content of one cartoon group: its CartoonListItem list, name, info text, two image
 * URL strings, an image bucket name, and int language, hidden and id values. It is reached from
 * CartoonGroups through CartoonsGroup, and every accessor returns or stores its field as is.
 */
package com.welvafen.greatclass.video.net.response;

import java.io.Serializable;
import java.util.List;

public class CartoonsGroupContent implements Serializable {

    /**
     * Null until set; the setter keeps the caller's list reference rather than a copy, so later
     * changes to that list show through getCartoonlist.
     */
    private List<CartoonListItem> cartoonlist;

    /**
     * Text fields default to null and are never checked, so an absent name, info or URL reaches
     * callers as null.
     */
    private String cartoon_group_name;
    private String cartoon_content_info;
    private String cartoon_group_url_small;
    private String cartoon_group_url_large;
    private String cartoon_group_image_filebucket;
    /**
     * These ints default to 0 when never set.
     */
    private int cartoon_group_language;
    private int cartoon_group_hidden;
    /**
     * Unlike the other fields, this one has no cartoon_ prefix, and its accessors are getGroup_id
     * and setGroup_id. Items carry their own cartoon_group_id, and nothing here checks that it
     * matches this value.
     */
    private int group_id;


    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getCartoon_group_name() {
        return cartoon_group_name;
    }

    public void setCartoon_group_name(String cartoon_group_name) {
        this.cartoon_group_name = cartoon_group_name;
    }

    public String getCartoon_content_info() {
        return cartoon_content_info;
    }

    public void setCartoon_content_info(String cartoon_content_info) {
        this.cartoon_content_info = cartoon_content_info;
    }

    public int getCartoon_group_language() {
        return cartoon_group_language;
    }

    public void setCartoon_group_language(int cartoon_group_language) {
        this.cartoon_group_language = cartoon_group_language;
    }

    public String getCartoon_group_url_small() {
        return cartoon_group_url_small;
    }

    public void setCartoon_group_url_small(String cartoon_group_url_small) {
        this.cartoon_group_url_small = cartoon_group_url_small;
    }

    public String getCartoon_group_url_large() {
        return cartoon_group_url_large;
    }

    public void setCartoon_group_url_large(String cartoon_group_url_large) {
        this.cartoon_group_url_large = cartoon_group_url_large;
    }

    public int getCartoon_group_hidden() {
        return cartoon_group_hidden;
    }

    public void setCartoon_group_hidden(int cartoon_group_hidden) {
        this.cartoon_group_hidden = cartoon_group_hidden;
    }

    public String getCartoon_group_image_filebucket() {
        return cartoon_group_image_filebucket;
    }

    public void setCartoon_group_image_filebucket(String cartoon_group_image_filebucket) {
        this.cartoon_group_image_filebucket = cartoon_group_image_filebucket;
    }

    public List<CartoonListItem> getCartoonlist() {
        return cartoonlist;
    }

    public void setCartoonlist(List<CartoonListItem> cartoonlist) {
        this.cartoonlist = cartoonlist;
    }
}

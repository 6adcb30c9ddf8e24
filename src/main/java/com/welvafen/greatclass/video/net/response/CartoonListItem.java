/*
 * Plain serializable record for one cartoon entry: ids, language, three URL strings, album name,
 * file name and bucket, order, and several int attributes. Every getter returns its field and
 * every setter stores the given value unchanged, with no checks. Instances fill the lists held by
 * CartoonsGroupContent and CartoonMoreListItem.
 */
package com.welvafen.greatclass.video.net.response;

import java.io.Serializable;

/**
 * Implements Serializable without a declared serialVersionUID, so the JVM derives one from the
 * class shape; adding, removing or retyping a field changes it and makes copies serialized earlier
 * unreadable.
 */
public class CartoonListItem implements Serializable {

    /**
     * Primitive int fields start at 0, so an id, group id or language that was never set reads as
     * 0 and cannot be told apart from a real 0.
     */
    private int cartoon_id;
    private int cartoon_group_id;
    private int cartoon_language;
    /**
     * String fields start as null and the getters return them as stored, so callers must handle
     * null for any URL that was not set.
     */
    private String cartoon_url_small;
    private String cartoon_url_large;
    private String cartoon_url;
    private String cartoon_albumname;

    /**
     * Kept as separate strings next to cartoon_url; nothing in this class combines file name and
     * bucket into a URL.
     */
    private String cartoon_filename;
    private String cartoon_filebucket;

    /**
     * None of these ints is range-checked, so the setters accept any value, including negatives.
     */
    private int cartoon_order;
    private int cartoon_hidden;
    private int cartoon_length;
    private int cartoon_vip;
    private int cartoon_try_watch;
    private int cartoon_price;
    private int cartoon_cost_coin;
    /**
     * A String, unlike the int id, so leading zeros or non-digit characters are kept exactly as
     * given.
     */
    private String cartoon_serial_number;

    /**
     * Accessor names keep the field's underscores, as in getCartoon_id, so each getter and setter
     * pair matches its field name; renaming only one side breaks that match for anything that
     * pairs them by name.
     */
    public int getCartoon_id() {
        return cartoon_id;
    }

    public void setCartoon_id(int cartoon_id) {
        this.cartoon_id = cartoon_id;
    }

    public int getCartoon_group_id() {
        return cartoon_group_id;
    }

    public void setCartoon_group_id(int cartoon_group_id) {
        this.cartoon_group_id = cartoon_group_id;
    }

    public String getCartoon_url_small() {
        return cartoon_url_small;
    }

    public void setCartoon_url_small(String cartoon_url_small) {
        this.cartoon_url_small = cartoon_url_small;
    }

    public String getCartoon_url_large() {
        return cartoon_url_large;
    }

    public void setCartoon_url_large(String cartoon_url_large) {
        this.cartoon_url_large = cartoon_url_large;
    }

    public String getCartoon_url() {
        return cartoon_url;
    }

    public void setCartoon_url(String cartoon_url) {
        this.cartoon_url = cartoon_url;
    }

    public String getCartoon_albumname() {
        return cartoon_albumname;
    }

    public void setCartoon_albumname(String cartoon_albumname) {
        this.cartoon_albumname = cartoon_albumname;
    }

    public int getCartoon_order() {
        return cartoon_order;
    }

    public void setCartoon_order(int cartoon_order) {
        this.cartoon_order = cartoon_order;
    }

    public String getCartoon_filename() {
        return cartoon_filename;
    }

    public void setCartoon_filename(String cartoon_filename) {
        this.cartoon_filename = cartoon_filename;
    }

    public String getCartoon_filebucket() {
        return cartoon_filebucket;
    }

    public void setCartoon_filebucket(String cartoon_filebucket) {
        this.cartoon_filebucket = cartoon_filebucket;
    }

    public int getCartoon_language() {
        return cartoon_language;
    }

    public void setCartoon_language(int cartoon_language) {
        this.cartoon_language = cartoon_language;
    }

    public int getCartoon_hidden() {
        return cartoon_hidden;
    }

    public void setCartoon_hidden(int cartoon_hidden) {
        this.cartoon_hidden = cartoon_hidden;
    }

    public int getCartoon_length() {
        return cartoon_length;
    }

    public void setCartoon_length(int cartoon_length) {
        this.cartoon_length = cartoon_length;
    }

    public int getCartoon_vip() {
        return cartoon_vip;
    }

    public void setCartoon_vip(int cartoon_vip) {
        this.cartoon_vip = cartoon_vip;
    }

    public int getCartoon_try_watch() {
        return cartoon_try_watch;
    }

    public void setCartoon_try_watch(int cartoon_try_watch) {
        this.cartoon_try_watch = cartoon_try_watch;
    }

    public int getCartoon_price() {
        return cartoon_price;
    }

    public void setCartoon_price(int cartoon_price) {
        this.cartoon_price = cartoon_price;
    }

    public int getCartoon_cost_coin() {
        return cartoon_cost_coin;
    }

    public void setCartoon_cost_coin(int cartoon_cost_coin) {
        this.cartoon_cost_coin = cartoon_cost_coin;
    }

    public String getCartoon_serial_number() {
        return cartoon_serial_number;
    }

    public void setCartoon_serial_number(String cartoon_serial_number) {
        this.cartoon_serial_number = cartoon_serial_number;
    }
}

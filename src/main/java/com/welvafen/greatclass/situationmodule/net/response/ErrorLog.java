/*
 * Holds the error-log response: the CourseDetail items plus paging fields. page and limit arrive
 * as strings, while the two totals are ints.
 */
package com.welvafen.greatclass.situationmodule.net.response;

import com.welvafen.greatclass.home.net.response.CourseDetail;

import java.io.Serializable;
import java.util.List;

public class ErrorLog implements Serializable {
    public List<CourseDetail> list;
    public String page;
    public String limit;
    public int page_total;
    public int record_total;
    public String date;
}

/*
 * Holds the parsed body of the hasCheckin response: a list of check-in records, the is_checked and
 * continuous_num integers and a list of daily types, all as public fields.
 */
package com.welvafen.greatclass.mine.net.response;

import java.io.Serializable;
import java.util.ArrayList;

public class HasSignCheck  implements Serializable {
    public ArrayList<CheckIn>  checkin;
    public int is_checked;
    public int continuous_num;
    public ArrayList<com.welvafen.greatclass.mine.net.response.HasSignCheck.Dailytype>  dailytypes;



    /**
     * CheckIn and Dailytype are inner, non-static classes, so each instance holds a hidden
     * reference to its HasSignCheck; that outer class is Serializable too.
     */
    public class CheckIn implements Serializable {
        public int id;
        public int userid;
        public int startnumber;
        public int nextcheckintime;
        public int scoreaddaward;
        public int leveladdaward;
        public int dailytype;
        public String dateline;
        public String picture;
        public String thumbpicture;
        public String audio;
        public String content;
        public String translate;
        public String created_at;
        public int checkintime;
        public String updated_at;


    }
    public class  Dailytype implements  Serializable{
        public  int dailytype;
    }

}

/*
 * Parsed body of the checkin call: the level-score record, the UserInfo, the points-reward record
 * and the new CheckIn entry arrive together with is_checked, so one response refreshes all of
 * them.
 */
package com.welvafen.greatclass.mine.net.response;

import com.welvafen.greatclass.user.net.response.UserInfo;

import java.io.Serializable;

public class SignCheck implements Serializable {



 public  LevelScore levelscoreM;
 public  UserInfo  userinfoM;
 public  Pointsreward pointsrewardM;

 public CheckIn checkin;
 public int is_checked;

 public class LevelScore {
  public int levelscore;
  public int userid;
  public int leveltasktype;
  public int update_time;
  public String updated_at;
  public int id;
  public String created_at;
 }

  public class Pointsreward {
   public int id;
   public int userid;
   public int pointsrewardscore;
   public int update_time;
   public int taskprogress;
   public int pointstasktype;
   public int pointstaskstatus;
   public String created_at;
  }

  /**
   * Repeats HasSignCheck.CheckIn field for field but is a separate type that does not implement
   * Serializable, so values cannot be shared between the two without copying.
   */
  public  class CheckIn{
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


}

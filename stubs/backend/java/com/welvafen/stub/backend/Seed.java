// Stands in for the backend's database: the users, orders, check-ins, level table, daily sentences and points tasks that
// the backend stand-in starts with, read from backend-seed.json.
package com.welvafen.stub.backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Seed {
    /** system/config answers */
    Map<String, String> config = new HashMap<>();
    /** appid, partnerid and the signing key of the pay parameters */
    Map<String, String> wxpay = new HashMap<>();
    List<User> users = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    /** VIP packages (vip 1, goods_type 0..3 = month, quarter, half year, year) and courses, prices in yuan */
    List<Good> goods = new ArrayList<>();
    /** level/getlevellist: the table's title, the explanation (explaininfo split on "~") and the 12 levels */
    String leveltypes_title;
    Map<String, String> levelexplain = new HashMap<>();
    List<Level> leveltypes = new ArrayList<>();
    /** scoreaddaward (points) and leveladdaward (level score) of one daily check-in */
    Map<String, Integer> checkin_award = new HashMap<>();
    /** the daily sentences, taken in turn by each user's check-ins */
    List<Sentence> sentences = new ArrayList<>();
    List<CheckIn> checkins = new ArrayList<>();
    List<PointsTask> pointstasks = new ArrayList<>();

    static final class User {
        int id;
        String phone;                // "" for a third-party account not yet bound
        String password;             // lower-case hex MD5, as the app sends it
        String token;                // a token that is valid from the start (seed only)
        String reg_resource;         // phone, weixin or douyin
        String openid;               // third-party accounts
        String name;
        String realname;
        int gender;
        int age;
        int grade;
        int is_set;
        int is_vip;
        int vip_type;                // goods_type of the VIP package
        String vip_dead_line;        // yyyy-MM-dd
        int agreed_term_version;
        String registration_id;      // system/registerpush
        int device_token;
        String birthday;             // yyyy-MM-dd or null
        String photo_url;
        int points;
        int levelscore;              // 小红花
    }

    static final class Level {
        int id;
        int level;
        String levelname;
        int startscore;
        int endscore;
        String levelicon;
    }

    static final class Sentence {
        String content;
        String translate;
        String picture;              // file names under media/checkin/
        String audio;
    }

    static final class CheckIn {
        int id;
        int userid;
        String content;
        String translate;
        String picture;              // file names; answered as URLs
        String audio;
        int scoreaddaward;
        int leveladdaward;
        int dailytype;               // yyyyMM
        String created_at;           // yyyy-MM-dd HH:mm:ss
    }

    static final class PointsTask {
        String pointstaskname;
        String pointstaskdescribe;
        int givescorenumber;
        int pointstasktype;          // 1: the daily check-in
        int pointstasktarget;
    }

    static final class Good {
        int id;
        String goods_name;
        int goods_price;
        int goods_type;
        String goods_info;
        String goods_of_validity;
        String goods_serial;
        int vip;
    }

    static final class Order {
        static final int UNPAID = 0;
        static final int PAID = 1;
        static final int CLOSED = 2;

        int id;
        int user_id;
        String goods_id;
        String goods_name;
        int cost;                    // in fen
        String order_no;
        int status;
        String created_at;
        String updated_at;
        String platform;
    }

    static Seed load(String resource) {
        InputStream in = Seed.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("seed not on the class path: " + resource);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

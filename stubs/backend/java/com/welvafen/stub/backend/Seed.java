// Stands in for the backend's database: the users and orders that the backend stand-in starts with, read from backend-seed.json.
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
        int agreed_term_version;
        String registration_id;      // system/registerpush
        int device_token;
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

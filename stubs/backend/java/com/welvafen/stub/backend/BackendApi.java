// Stands in for the backend's API (accounts, user info and photo, config, orders, WeChat pay parameters, daily check-in,
// levels, points tasks) and the SMS service's send/verify; the state lives in memory, seeded from backend-seed.json.
// Callers serialize access.
package com.welvafen.stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

final class BackendApi {

    /** A refused request: error_code and error_info of the answer. */
    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String info) {
            super(info);
            this.code = code;
        }
    }

    private static final int NOT_SIGNED_IN = 0;     // the app opens the login screen on 0
    private static final int LOGIN_FAILED = 70;
    private static final int PHONE_REGISTERED = 1001;
    private static final int PHONE_UNKNOWN = 1002;
    private static final int PASSWORDS_DIFFER = 1003;
    private static final int WRONG_CODE = 1004;
    private static final int BAD_PHONE = 1005;
    private static final int BAD_PARAMETER = 1006;
    private static final int SAME_PASSWORD = 1012;  // UserPresenter.setNewPassword reads 1012
    private static final int NO_ORDER = 3001;
    private static final int NO_GOODS = 3002;
    private static final int CHECKIN_TASK = 1;     // the pointstasktype that the daily check-in advances

    private final Gson gson = new Gson();
    private final Random random = new SecureRandom();
    private final Seed seed;
    private final Map<String, Seed.User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();    // by file name under media/photo/
    private int nextUserId = 1;

    BackendApi(Seed seed) {
        this.seed = seed;
        for (Seed.User user : seed.users) {
            if (user.token != null && !user.token.isEmpty()) {
                tokens.put(user.token, user);
            }
            nextUserId = Math.max(nextUserId, user.id + 1);
        }
    }

    String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The bytes served at media/name, or null. */
    byte[] media(String name) {
        if (name.startsWith("photo/")) {
            return photos.get(name.substring(6));
        }
        if (!name.matches("checkin/[\\w-]+\\.(png|wav)")) {
            return null;
        }
        try (InputStream in = BackendApi.class.getResourceAsStream("/media/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The data of the answer to path, or null when there is no such path. Throws Failure when refused.
     * base is http://<Host of the request>, parts the parts of a multipart body by name.
     */
    JsonElement call(String path, Map<String, String> p, String token, String base, Map<String, byte[]> parts) {
        switch (path) {
            case "sms/send": return sendCode(p);
            case "sms/verify": return verifyCode(p);
            case "account/checkphone": return checkPhone(p);
            case "account/forgetcheckphone": return forgetCheckPhone(p);
            case "account/forgetpassword": return forgetPassword(p);
            case "account/signup": return signUp(p);
            case "account/login": return login(p);
            case "account/checkphonebind": return checkPhoneBind(token);
            case "account/bindphone": return bindPhone(p, token);
            case "user/setuserinfo": return setUserInfo(p, token);
            case "user/getuserinfo": return loginRp(signedIn(token), token);
            case "user/agreeterms": return agreeTerms(token);
            case "user/usersetfinish": return userSetFinish(token);
            case "user/setphoto": return setPhoto(parts, token, base);
            case "system/config": return config();
            case "system/registerpush": return registerPush(p, token);
            case "system/dailycheckin": return dailyCheckin(token, base);
            case "level/getlevellist": return levelList(token);
            case "pointsreward/getpointsrewardtask": return pointsTasks(token);
            case "pay/unpaidorder": return unpaidOrders(token);
            case "pay/orderrecordlist": return orderRecords(token);
            case "wxpay/wx_orderclose": return closeOrder(p, token);
            case "wxpay/wx_orderno_pay": return payOrder(p, token);
            case "goods/goodslist": return goodsList(token);
            case "wxpay/wx_pay": return newOrder(p, token);
            default: return null;
        }
    }

    // SMS

    private JsonElement sendCode(Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || !phone.matches("\\d{11}")) {
            throw new Failure(BAD_PHONE, "手机号码格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return new JsonObject();
    }

    private JsonElement verifyCode(Map<String, String> p) {
        checkCode(required(p, "phone"), required(p, "code"), WRONG_CODE, "验证码错误");
        return new JsonObject();
    }

    private void checkCode(String phone, String code, int error, String info) {
        if (!code.equals(smsCodes.get(phone))) {
            throw new Failure(error, info);
        }
    }

    // accounts

    private JsonElement checkPhone(Map<String, String> p) {
        if (byPhone(required(p, "phone")) != null) {
            throw new Failure(PHONE_REGISTERED, "手机号码已注册");
        }
        return status(200);
    }

    private JsonElement forgetCheckPhone(Map<String, String> p) {
        registered(required(p, "phone"));
        return status(200);
    }

    private JsonElement forgetPassword(Map<String, String> p) {
        Seed.User user = registered(required(p, "phone"));
        String password = required(p, "password");
        if (password.equals(user.password)) {
            throw new Failure(SAME_PASSWORD, "不能使用上次的密码");
        }
        user.password = password;
        return status(200);
    }

    private JsonElement signUp(Map<String, String> p) {
        String phone = required(p, "phone");
        String password = required(p, "password");
        if (!password.equals(required(p, "rpassword"))) {
            throw new Failure(PASSWORDS_DIFFER, "两次输入的密码不一致");
        }
        if (byPhone(phone) != null) {
            throw new Failure(PHONE_REGISTERED, "手机号码已注册");
        }
        Seed.User user = newUser("phone", phone);
        user.password = password;
        return signIn(user);
    }

    private JsonElement login(Map<String, String> p) {
        String type = p.get("type");
        if ("phone".equals(type)) {
            String phone = required(p, "phone");
            checkCode(phone, required(p, "code"), LOGIN_FAILED, "验证码错误");
            Seed.User user = byPhone(phone);
            return signIn(user != null ? user : newUser("phone", phone));
        }
        if ("weixin".equals(type) || "douyin".equals(type)) {
            String openid = required(p, "openid");
            for (Seed.User user : seed.users) {
                if (type.equals(user.reg_resource) && openid.equals(user.openid)) {
                    return signIn(user);
                }
            }
            Seed.User user = newUser(type, "");
            user.openid = openid;
            user.name = "weixin".equals(type) ? "微信用户" : "抖音用户";
            return signIn(user);
        }
        if (type != null) {
            throw new Failure(BAD_PARAMETER, "不支持的登录方式");
        }
        Seed.User user = byPhone(required(p, "phone"));
        if (user == null || !required(p, "password").equals(user.password)) {
            throw new Failure(LOGIN_FAILED, "手机号或密码错误");
        }
        return signIn(user);
    }

    private JsonElement checkPhoneBind(String token) {
        JsonObject bound = new JsonObject();
        bound.addProperty("bound", isEmpty(signedIn(token).phone) ? 0 : 1);
        return bound;
    }

    private JsonElement bindPhone(Map<String, String> p, String token) {
        Seed.User user = signedIn(token);
        String phone = required(p, "phone");
        // BindPhoneActivity.onFile tells these two error_info apart
        checkCode(phone, required(p, "code"), WRONG_CODE, "LOGIN_FAIL");
        Seed.User owner = byPhone(phone);
        if (owner != null && owner != user) {
            throw new Failure(PHONE_REGISTERED, "PHONE_IS_EXIST");
        }
        user.phone = phone;
        return new JsonObject();
    }

    // user

    private JsonElement setUserInfo(Map<String, String> p, String token) {
        Seed.User user = signedIn(token);
        String type = required(p, "type");
        String info = p.containsKey("info") ? p.get("info").trim() : "";
        if ("realname".equals(type)) {
            user.realname = info;
        } else if ("gender".equals(type)) {
            user.gender = number(info.isEmpty() ? "0" : info);
        } else if ("age".equals(type)) {
            user.age = number(info);
        } else if ("grade".equals(type)) {
            user.grade = number(info);
        } else if ("name".equals(type)) {
            user.name = info;
        } else if ("birthday".equals(type)) {
            if (!isDate(info)) {
                throw new Failure(BAD_PARAMETER, "生日格式应为 yyyy-MM-dd");
            }
            user.birthday = info;
        } else {
            throw new Failure(BAD_PARAMETER, "不支持的信息类型");
        }
        return loginRp(user, token);
    }

    private JsonElement setPhoto(Map<String, byte[]> parts, String token, String base) {
        Seed.User user = signedIn(token);
        byte[] photo = parts.get("photoimage");
        if (photo == null || photo.length == 0) {
            throw new Failure(BAD_PARAMETER, "缺少参数 photoimage");
        }
        String name = user.id + "-" + (photos.size() + 1) + ".jpg";
        photos.put(name, photo);
        user.photo_url = base + "/media/photo/" + name;
        JsonObject answer = new JsonObject();
        answer.add("userinfo", userInfo(user, token));
        answer.addProperty("path", user.photo_url);
        return answer;
    }

    private JsonElement agreeTerms(String token) {
        signedIn(token).agreed_term_version = 1;
        return new JsonObject();
    }

    private JsonElement userSetFinish(String token) {
        signedIn(token).is_set = 1;
        return new JsonObject();
    }

    // system

    private JsonElement config() {
        JsonObject answer = new JsonObject();
        answer.add("config", gson.toJsonTree(seed.config));
        return answer;
    }

    private JsonElement registerPush(Map<String, String> p, String token) {
        Seed.User user = signedIn(token);
        user.registration_id = required(p, "RegistrationID");
        user.device_token = p.containsKey("device_token") ? number(p.get("device_token")) : 0;
        return new JsonObject();
    }

    /** Checks the user in when not yet today (a SignCheck answer), else answers the history (a HasSignCheck answer). */
    private JsonElement dailyCheckin(String token, String base) {
        Seed.User user = signedIn(token);
        List<Seed.CheckIn> records = new ArrayList<>();
        for (Seed.CheckIn c : seed.checkins) {
            if (c.userid == user.id) {
                records.add(c);
            }
        }
        records.sort(Comparator.comparing(c -> c.created_at));
        JsonObject answer = new JsonObject();
        if (!checkedInToday(user)) {
            Seed.Sentence sentence = seed.sentences.get(records.size() % seed.sentences.size());
            Seed.CheckIn c = new Seed.CheckIn();
            c.id = seed.checkins.size() + 1;
            c.userid = user.id;
            c.content = sentence.content;
            c.translate = sentence.translate;
            c.picture = sentence.picture;
            c.audio = sentence.audio;
            c.scoreaddaward = seed.checkin_award.get("scoreaddaward");
            c.leveladdaward = seed.checkin_award.get("leveladdaward");
            c.created_at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            c.dailytype = Integer.parseInt(c.created_at.substring(0, 4) + c.created_at.substring(5, 7));
            seed.checkins.add(c);
            user.points += c.scoreaddaward;
            user.levelscore += c.leveladdaward;
            answer.addProperty("is_checked", 0);
            answer.add("checkin", checkinRecord(c, base));
            return answer;
        }
        JsonArray checkins = new JsonArray();
        Set<String> days = new HashSet<>();
        Set<Integer> months = new TreeSet<>();
        for (Seed.CheckIn c : records) {
            checkins.add(checkinRecord(c, base));
            days.add(c.created_at.substring(0, 10));
            months.add(c.dailytype);
        }
        int continuous = 0;
        for (LocalDate day = LocalDate.now(); days.contains(day.toString()); day = day.minusDays(1)) {
            continuous++;
        }
        JsonArray dailytypes = new JsonArray();
        for (int month : months) {
            JsonObject dailytype = new JsonObject();
            dailytype.addProperty("dailytype", month);
            dailytypes.add(dailytype);
        }
        answer.addProperty("is_checked", 1);
        answer.addProperty("continuous_num", continuous);
        answer.add("checkin", checkins);
        answer.add("dailytypes", dailytypes);
        return answer;
    }

    private JsonObject checkinRecord(Seed.CheckIn c, String base) {
        JsonObject record = gson.toJsonTree(c).getAsJsonObject();
        record.addProperty("picture", base + "/media/checkin/" + c.picture);
        record.addProperty("audio", base + "/media/checkin/" + c.audio);
        return record;
    }

    private boolean checkedInToday(Seed.User user) {
        String today = LocalDate.now().toString();
        for (Seed.CheckIn c : seed.checkins) {
            if (c.userid == user.id && c.created_at.startsWith(today)) {
                return true;
            }
        }
        return false;
    }

    // levels and points

    private JsonElement levelList(String token) {
        Seed.User user = signedIn(token);
        JsonObject mine = new JsonObject();
        mine.addProperty("level", level(user).level);
        mine.addProperty("levelscorenumber", user.levelscore);
        mine.addProperty("goldcoinscore", user.points);
        JsonObject answer = new JsonObject();
        answer.addProperty("islogin", 1);
        answer.addProperty("leveltypes_title", seed.leveltypes_title);
        answer.add("levelexplain", gson.toJsonTree(seed.levelexplain));
        answer.add("leveltypes", gson.toJsonTree(seed.leveltypes));
        answer.add("userinfolevel", mine);
        return answer;
    }

    /** The level whose score range holds the user's level score; the top level above its range. */
    private Seed.Level level(Seed.User user) {
        Seed.Level level = seed.leveltypes.get(0);
        for (Seed.Level l : seed.leveltypes) {
            if (user.levelscore >= l.startscore) {
                level = l;
            }
        }
        return level;
    }

    private JsonElement pointsTasks(String token) {
        Seed.User user = signedIn(token);
        JsonArray tasks = new JsonArray();
        for (Seed.PointsTask task : seed.pointstasks) {
            int progress = task.pointstasktype == CHECKIN_TASK && checkedInToday(user) ? 1 : 0;
            int finish = progress >= task.pointstasktarget ? 1 : 0;
            JsonObject t = gson.toJsonTree(task).getAsJsonObject();
            t.addProperty("taskprogress", progress);
            t.addProperty("pointstaskstatus", finish);
            t.addProperty("finish", finish);
            tasks.add(t);
        }
        JsonObject answer = new JsonObject();
        answer.add("prTaskResult", tasks);
        return answer;
    }

    // orders

    private JsonElement orderRecords(String token) {
        Seed.User user = signedIn(token);
        List<Seed.Order> mine = new ArrayList<>();
        for (Seed.Order order : seed.orders) {
            if (order.user_id == user.id) {
                mine.add(order);
            }
        }
        mine.sort(Comparator.comparing((Seed.Order o) -> o.created_at).reversed());
        JsonObject answer = new JsonObject();
        answer.add("orders", gson.toJsonTree(mine));
        return answer;
    }

    private JsonElement unpaidOrders(String token) {
        Seed.User user = signedIn(token);
        JsonArray orders = new JsonArray();
        for (Seed.Order order : seed.orders) {
            if (order.user_id == user.id && order.status == Seed.Order.UNPAID) {
                orders.add(gson.toJsonTree(order));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("orders", orders);
        return answer;
    }

    private JsonElement closeOrder(Map<String, String> p, String token) {
        Seed.Order order = unpaidOrder(signedIn(token), required(p, "order_no"));
        order.status = Seed.Order.CLOSED;
        order.updated_at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject result = new JsonObject();
        result.addProperty("return_msg", "OK");
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        answer.add("order", gson.toJsonTree(order));
        return answer;
    }

    private JsonElement goodsList(String token) {
        Seed.User user = signedIn(token);
        JsonObject answer = new JsonObject();
        answer.addProperty("is_vip", user.is_vip);
        if (user.is_vip == 1) {
            JsonObject data = new JsonObject();
            data.addProperty("vip_type", user.vip_type);
            data.addProperty("vip_dead_line", user.vip_dead_line);
            JsonObject vip = new JsonObject();
            // 1 while the membership lasts, 0 once it has run out
            vip.addProperty("is_overdue", user.vip_dead_line.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) >= 0 ? 1 : 0);
            vip.add("vip_data", data);
            answer.add("vip_info", vip);
        }
        JsonArray goods = new JsonArray();
        for (Seed.Good good : seed.goods) {
            if (good.vip == 1) {
                goods.add(gson.toJsonTree(good));
            }
        }
        answer.add("goods", goods);
        return answer;
    }

    /** A new unpaid order for a VIP package (goods_type, no goods_id) or a course (goods_id), and its pay parameters. */
    private JsonElement newOrder(Map<String, String> p, String token) {
        Seed.User user = signedIn(token);
        String goodsId = p.containsKey("goods_id") ? p.get("goods_id") : "";
        Seed.Good good = null;
        for (Seed.Good g : seed.goods) {
            if (goodsId.isEmpty() ? g.vip == 1 && String.valueOf(g.goods_type).equals(p.get("goods_type"))
                    : String.valueOf(g.id).equals(goodsId)) {
                good = g;
            }
        }
        if (good == null) {
            throw new Failure(NO_GOODS, "商品不存在");
        }
        Seed.Order order = new Seed.Order();
        order.id = seed.orders.size() + 1;
        order.user_id = user.id;
        order.goods_id = String.valueOf(good.id);
        order.goods_name = good.goods_name;
        order.cost = good.goods_price * 100;
        order.order_no = "GC" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", order.id);
        order.status = Seed.Order.UNPAID;
        order.created_at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        order.updated_at = order.created_at;
        seed.orders.add(order);
        return payParameters(order, p);
    }

    private JsonElement payOrder(Map<String, String> p, String token) {
        return payParameters(unpaidOrder(signedIn(token), required(p, "order_no")), p);
    }

    private JsonElement payParameters(Seed.Order order, Map<String, String> p) {
        if (p.containsKey("platform")) {
            order.platform = p.get("platform");
        }
        Map<String, String> pay = new TreeMap<>();
        pay.put("appid", seed.wxpay.get("appid"));
        pay.put("partnerid", seed.wxpay.get("partnerid"));
        pay.put("prepayid", "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + hex(8));
        pay.put("noncestr", hex(16));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("package", "Sign=WXPay");   // the app sets this packageValue itself
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : pay.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        signed.append("key=").append(seed.wxpay.get("key"));
        JsonObject info = new JsonObject();
        for (Map.Entry<String, String> e : pay.entrySet()) {
            if (!"package".equals(e.getKey())) {
                info.addProperty(e.getKey(), e.getValue());
            }
        }
        info.addProperty("sign", md5(signed.toString()).toUpperCase());
        JsonObject orderM = new JsonObject();
        orderM.addProperty("goods_name", order.goods_name);
        orderM.addProperty("cost", order.cost);
        orderM.addProperty("order_no", order.order_no);
        JsonObject answer = new JsonObject();
        answer.add("orderM", orderM);
        answer.add("info", info);
        return answer;
    }

    private Seed.Order unpaidOrder(Seed.User user, String orderNo) {
        for (Seed.Order order : seed.orders) {
            if (order.user_id == user.id && orderNo.equals(order.order_no)) {
                if (order.status != Seed.Order.UNPAID) {
                    throw new Failure(NO_ORDER, "订单已关闭或已支付");
                }
                return order;
            }
        }
        throw new Failure(NO_ORDER, "订单不存在");
    }

    // helpers

    private Seed.User signedIn(String token) {
        Seed.User user = token == null ? null : tokens.get(token);
        if (user == null) {
            throw new Failure(NOT_SIGNED_IN, "请先登录");
        }
        return user;
    }

    private Seed.User byPhone(String phone) {
        for (Seed.User user : seed.users) {
            if (phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    private Seed.User registered(String phone) {
        Seed.User user = byPhone(phone);
        if (user == null) {
            throw new Failure(PHONE_UNKNOWN, "手机号码未注册");
        }
        return user;
    }

    private Seed.User newUser(String regResource, String phone) {
        Seed.User user = new Seed.User();
        user.id = nextUserId++;
        user.reg_resource = regResource;
        user.phone = phone;
        seed.users.add(user);
        return user;
    }

    /** A new token for user, and the LoginRp that carries it. */
    private JsonElement signIn(Seed.User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return loginRp(user, token);
    }

    private JsonElement loginRp(Seed.User user, String token) {
        JsonObject info = userInfo(user, token);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.add("user_info", info);
        answer.add("userinfo", info);
        return answer;
    }

    private JsonObject userInfo(Seed.User user, String token) {
        JsonObject info = new JsonObject();
        info.addProperty("id", user.id);
        info.addProperty("token", token);
        info.addProperty("phone", user.phone == null ? "" : user.phone);
        info.addProperty("account", user.phone == null ? "" : user.phone);
        info.addProperty("username", isEmpty(user.phone) ? user.name : user.phone);
        info.addProperty("reg_resource", user.reg_resource);
        info.addProperty("name", user.name);
        info.addProperty("realname", user.realname);
        info.addProperty("gender", user.gender);
        info.addProperty("age", user.age);
        info.addProperty("grade", user.grade);
        info.addProperty("status", 1);
        info.addProperty("agreed_term_version", user.agreed_term_version);
        info.addProperty("is_vip", user.is_vip);
        info.addProperty("is_set", user.is_set);
        info.addProperty("birthday", user.birthday);
        info.addProperty("photo_url", user.photo_url);
        info.addProperty("ischeckedin", checkedInToday(user) ? 1 : 0);
        info.addProperty("level", level(user).level);
        info.addProperty("points", user.points);
        return info;
    }

    private static JsonElement status(int status) {
        JsonObject check = new JsonObject();
        check.addProperty("status", status);
        return check;
    }

    private static String required(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.isEmpty()) {
            throw new Failure(BAD_PARAMETER, "缺少参数 " + name);
        }
        return value;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Failure(BAD_PARAMETER, "参数格式不正确");
        }
    }

    private static boolean isDate(String s) {
        try {
            return s.matches("\\d{4}-\\d{2}-\\d{2}") && LocalDate.parse(s) != null;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder s = new StringBuilder();
            for (byte x : digest) {
                s.append(String.format("%02x", x & 0xff));
            }
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

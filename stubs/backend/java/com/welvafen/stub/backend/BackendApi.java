// Stands in for the backend's API (accounts, user info and photo, config, orders, WeChat pay parameters, daily
// check-in, levels, points tasks, the home page, the video tab's cartoon categories, their groups and each group's
// English and Chinese episodes, grades and the textbook catalogue, textbook lessons and their exercises with the
// answers given, the courses on sale and the ones bought with their weekly tasks, picture book thumbnails, the picture
// books' categories, reading levels and lists by category or level and page, the hot and all books, each book's pages
// with their narration times and the user's like and collection (toggled per user), and its comments, the 发现 tab's
// short videos by page with their likes (toggled per user), shares, comments and word exercises, the audio
// catalogue that stands in for the Ximalaya open platform (categories, their tags, their albums by tag, hottest first,
// and each album's tracks by page, asked by the app's SDK replacement without a token), and for the Chinese screens a character's strokes, its readings and meanings, a poem that holds it, an idiom's near-synonyms and
// antonyms), the flash cards (a category for each grade, its groups and each group's cards), the SMS service's
// send/verify, and the Youdao open platform's photo question search (matched against the seed's question bank), oral
// arithmetic correction and speech evaluation, whose answers keep Youdao's own JSON shape, whose pictures Ocr reads and
// whose recordings Speech scores; the state lives in memory, seeded from backend-seed.json, and the
// strokes' outlines and centre lines are converted on request from hanzi-writer-data on the class path. Callers
// serialize access, but for youdao, which only reads the question bank.
package com.welvafen.stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    private static final int NOT_BOUGHT = 3003;
    private static final int NO_WEEK = 3004;
    private static final int NO_TASK = 3005;
    private static final int NO_LESSON = 4001;
    private static final int NO_QUESTION = 4002;
    private static final int NO_PICBOOK = 4003;
    private static final int NO_PICBOOK_KIND = 4004;
    private static final int NO_PICBOOK_LEVEL = 4005;
    private static final int NO_HANZI = 5001;
    private static final int NO_MEANING = 5002;
    private static final int NO_CARTOON_CATEGORY = 6001;
    private static final int NO_CARTOON_GROUP = 6002;
    private static final int NO_AUDIO_CATEGORY = 7001;
    private static final int NO_AUDIO_ALBUM = 7002;
    private static final int NO_SHORT_VIDEO = 8001;
    private static final int NO_SHORT_VIDEO_EXERCISE = 8002;
    private static final int NO_FLASH_CARD_GROUP = 9001;
    private static final int CHECKIN_TASK = 1;     // the pointstasktype that the daily check-in advances
    // hanzi-writer-data's grid is 1024 wide with y up and the baseline offset so that y 900 is the top; the app's is 760, y down
    private static final double HANZI_GRID = 1024;
    private static final double HANZI_TOP = 900;
    private static final double APP_GRID = 760;
    private static final int CURVE_POINTS = 6;     // points sampled along each Q or C segment of a stroke's outline
    private static final int GROUP_PREVIEW = 2;    // the category list shows a group's first two episodes
    private static final int TRACK_PAGE = 20;      // audio/tracks answers pages of 20 tracks
    private static final int PICBOOK_PAGE = 10;    // picbook/books and allbooks answer pages of 10 books, from page 0
    private static final int HOT_PICBOOKS = 3;     // allbooks' hot_list
    private static final int SHORT_VIDEO_PAGE = 10; // shortvideo/getshortvideos answers pages of 10 videos, from page 1
    private static final double QUESTION_MATCH = 0.6;    // the least share of a bank question's character pairs found
    private static final Pattern PATH_TOKEN = Pattern.compile("[A-Za-z]|-?\\d+(?:\\.\\d+)?");

    private final Gson gson = new Gson();
    private final Random random = new SecureRandom();
    private final Seed seed;
    private final Map<String, Seed.User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();    // by file name under media/photo/
    private final Map<String, Integer> audioSeconds = new HashMap<>();    // by file name under media/audio/
    private final Map<String, Float> narrationSeconds = new HashMap<>();  // by file name under media/picbook/
    private int nextUserId = 1;

    BackendApi(Seed seed) {
        this.seed = seed;
        for (Seed.User user : seed.users) {
            if (user.token != null && !user.token.isEmpty()) {
                tokens.put(user.token, user);
            }
            nextUserId = Math.max(nextUserId, user.id + 1);
        }
        checkStrokeNames();
    }

    String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The exercise answers recorded for the user of phone, each "question answer is_correct". */
    List<String> answers(String phone) {
        List<String> answers = new ArrayList<>();
        for (Seed.ExerciseAnswer a : seed.answers) {
            if (registered(phone).id == a.userid) {
                answers.add(a.question_id + " " + a.answer + " " + a.is_correct);
            }
        }
        return answers;
    }

    /**
     * The bytes served at media/name, or null. query is the request's raw query: a video asked with "vframe" in it
     * (the app's thumbnail request, ?vframe/jpg/offset/1/w/320) answers the video's still picture, video/<name>.png.
     */
    byte[] media(String name, String query) {
        if (name.startsWith("photo/")) {
            return photos.get(name.substring(6));
        }
        if (!name.matches("(checkin|course|picbook|banner|cartoon|video|audio|card)/[\\w-]+\\.(png|wav|mp4)")) {
            return null;
        }
        if (name.endsWith(".mp4") && query != null && query.contains("vframe")) {
            name = name.substring(0, name.length() - 4) + ".png";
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
            case "home/homedata": return homeData(token, base);
            case "cartoon/cartooncategorys": return cartoonCategories();
            case "cartoon/getcartoongroups": return cartoonGroups(p, base);
            case "cartoon/getallcartoonoflist": return groupCartoons(p, base);
            case "system/gradelist": return gradeList(token);
            case "course/bookdata": return bookData(token);
            case "course/unitlist": return unitList(p, token);
            case "course/knowledge": return knowledge(p, token, base);
            case "course/questions": return questions(p, token);
            case "course/setexercise": return setExercise(p, token);
            case "user/errorlogs": return errorLogs(p, token);
            case "goods/outsidecourses": return outsideCourses(p, token, base);
            case "user/courselist": return paidCourses(p, token, base);
            case "goods/courseinfo": return courseInfo(p, token, base);
            case "goods/coursetask": return courseTask(p, token, base);
            case "picbook/thumbs": return picbookThumbs(p, token, base);
            case "picbook/kinds": return picbookKinds(token);
            case "picbook/levels": return picbookLevels(token);
            case "picbook/books": return picbooks(p, token, base);
            case "picbook/allbooks": return allPicbooks(p, token, base);
            case "picbook/content": return picbookContent(p, token, base);
            case "picbook/like": return likePicbook(p, token);
            case "picbook/comments": return picbookComments(p);
            case "picbook/sendcomment": return sendPicbookComment(p, token);
            case "shortvideo/getshortvideos": return shortVideos(p, base);
            case "shortvideo/likeshortvideo": return likeShortVideo(p, token, base);
            case "shortvideo/getshortvideocomments": return shortVideoComments(p);
            case "shortvideo/commentshortvideo": return commentShortVideo(p, token, base);
            case "shortvideo/shareshortvideo": return shareShortVideo(p, token, base);
            case "shortvideo/getshortvideoexercises": return shortVideoExercise(p);
            case "hanzi/strokes": return hanziStrokes(p);
            case "hanzi/meaning": return hanziMeaning(p);
            case "poetry/byhanzi": return poemWith(p);
            case "poetry/idiom": return idiom(p);
            case "audio/categories": return audioCategories();
            case "audio/tags": return audioTags(p);
            case "audio/albums": return audioAlbums(p, base);
            case "audio/tracks": return audioTracks(p, base);
            case "flashcard/flashcardlist": return flashCardCategories(p, base);
            case "flashcard/flashcardgrouplist": return flashCardGroups(p, token, base);
            case "flashcard/flashcardlistforgrade": return gradeFlashCardGroups(token, base);
            case "flashcard/groupofflashcard": return groupFlashCards(p, token, base);
            default: return null;
        }
    }

    /**
     * The answer in Youdao's own JSON shape to path of the Youdao open API (the app's SDK replacement sends
     * https://openapi.youdao.com/<path> here), form the fields of its form body; null when there is no such path.
     */
    JsonObject youdao(String path, Map<String, String> form) {
        switch (path) {
            case "ocrquestionapi": return questionSearch(form);
            case "ocrcalculationapi": return calculation(form);
            case "iseapi": return speechEvaluation(form);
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
        addVip(answer, user);
        JsonArray goods = new JsonArray();
        for (Seed.Good good : seed.goods) {
            if (good.vip == 1) {
                JsonObject g = gson.toJsonTree(good).getAsJsonObject();
                for (String courseField : new String[]{"subject", "goods_grade", "goods_hot", "goods_sort"}) {
                    g.remove(courseField);    // a package has none of a course's numbers
                }
                goods.add(g);
            }
        }
        answer.add("goods", goods);
        return answer;
    }

    /** is_vip, and vip_info for a member: the package's goods_type and the last day, and whether it still lasts. */
    private void addVip(JsonObject answer, Seed.User user) {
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

    // home

    private JsonElement homeData(String token, String base) {
        Seed.User user = signedIn(token);
        JsonObject answer = new JsonObject();
        addVip(answer, user);
        JsonArray adv = new JsonArray();
        for (String picture : seed.home.adv) {
            JsonObject banner = new JsonObject();
            banner.addProperty("imageurl", base + "/media/banner/" + picture);
            adv.add(banner);
        }
        answer.add("adv", adv);
        JsonArray buttons = new JsonArray();
        for (Seed.HomeButton b : seed.home.home_buttons) {
            JsonObject button = new JsonObject();
            button.addProperty("button_type", b.button_type);
            button.addProperty("button_url", base + "/media/banner/" + b.icon);
            buttons.add(button);
        }
        answer.add("home_buttons", buttons);
        // one list of groups per category, in the seed's order
        Map<String, JsonArray> categories = new LinkedHashMap<>();
        for (Seed.CartoonGroup group : seed.cartoon_groups) {
            categories.computeIfAbsent(group.category, c -> new JsonArray()).add(cartoonGroup(group, base));
        }
        JsonArray recommends = new JsonArray();
        for (Map.Entry<String, JsonArray> e : categories.entrySet()) {
            JsonObject recommend = new JsonObject();
            recommend.addProperty("cartoon_category", e.getKey());
            recommend.add("recommend", e.getValue());
            recommends.add(recommend);
        }
        answer.add("cartoonRecommend", recommends);
        JsonArray groupRecommends = new JsonArray();
        for (Seed.GroupRecommend r : seed.home.group_recommends) {
            for (Seed.CartoonGroup group : seed.cartoon_groups) {
                if (group.group_id == r.group_id) {
                    JsonObject recommend = new JsonObject();
                    recommend.addProperty("cartoon_recommend_name", r.name);
                    recommend.addProperty("cartoon_recommend_image_url", base + "/media/banner/" + r.image);
                    recommend.add("recommend_cartoon_group", cartoonGroupContent(group, group.cartoons, base));
                    groupRecommends.add(recommend);
                }
            }
        }
        answer.add("cartoonGroupRecommend", groupRecommends);
        return answer;
    }

    /** A cartoon group as the home page's lists show it. */
    private JsonObject cartoonGroup(Seed.CartoonGroup group, String base) {
        JsonObject item = new JsonObject();
        item.addProperty("group_id", group.group_id);
        item.addProperty("cartoon_group_name", group.cartoon_group_name);
        item.addProperty("cartoon_group_url_small", base + "/media/cartoon/" + group.small);
        item.addProperty("cartoon_group_url_large", base + "/media/cartoon/" + group.large);
        item.addProperty("cartoon_content_info", group.cartoon_content_info);
        item.addProperty("cartoon_group_language", group.cartoon_group_language);
        return item;
    }

    /** A cartoon group with the cartoons given (the app's CartoonsGroupContent); an episode's pictures are its group's. */
    private JsonObject cartoonGroupContent(Seed.CartoonGroup group, List<Seed.Cartoon> cartoonList, String base) {
        JsonObject content = cartoonGroup(group, base);
        content.addProperty("cartoon_group_image_filebucket", "cartoon");
        content.addProperty("cartoon_group_hidden", 0);
        JsonArray cartoons = new JsonArray();
        for (Seed.Cartoon c : cartoonList) {
            JsonObject cartoon = new JsonObject();
            cartoon.addProperty("cartoon_id", c.cartoon_id);
            cartoon.addProperty("cartoon_group_id", group.group_id);
            cartoon.addProperty("cartoon_language", c.cartoon_language);
            cartoon.addProperty("cartoon_albumname", c.cartoon_albumname);
            cartoon.addProperty("cartoon_filename", c.video);
            cartoon.addProperty("cartoon_filebucket", "video");
            cartoon.addProperty("cartoon_url", base + "/media/video/" + c.video);
            cartoon.addProperty("cartoon_url_small", base + "/media/cartoon/" + group.small);
            cartoon.addProperty("cartoon_url_large", base + "/media/cartoon/" + group.large);
            cartoon.addProperty("cartoon_order", c.cartoon_order);
            cartoon.addProperty("cartoon_hidden", 0);
            cartoon.addProperty("cartoon_length", c.cartoon_length);
            cartoon.addProperty("cartoon_vip", c.cartoon_vip);
            cartoon.addProperty("cartoon_try_watch", 0);
            cartoon.addProperty("cartoon_price", 0);
            cartoon.addProperty("cartoon_cost_coin", 0);
            cartoon.addProperty("cartoon_serial_number", String.format("G%d-%s-%02d",
                    group.group_id, c.cartoon_language == 0 ? "EN" : "ZH", c.cartoon_order));
            cartoons.add(cartoon);
        }
        content.add("cartoonlist", cartoons);
        return content;
    }

    // cartoons (the video tab; no sign-in: the app sends token 0)

    /** The categories of the cartoon groups, in the seed's order (the home page's cartoon lists and the tab's pages). */
    private JsonElement cartoonCategories() {
        Set<String> names = new LinkedHashSet<>();
        for (Seed.CartoonGroup group : seed.cartoon_groups) {
            names.add(group.category);
        }
        JsonArray categories = new JsonArray();
        for (String name : names) {
            JsonObject category = new JsonObject();
            category.addProperty("category", name);
            categories.add(category);
        }
        JsonObject answer = new JsonObject();
        answer.add("categorys", categories);
        return answer;
    }

    /**
     * The groups of the category, each with its first episodes in the language the app opens it in (a group of both
     * languages opens in English): the two that the list shows, at positions 0 and 1 of getallcartoonoflist's list.
     */
    private JsonElement cartoonGroups(Map<String, String> p, String base) {
        String category = required(p, "category");
        JsonArray groups = new JsonArray();
        for (Seed.CartoonGroup group : seed.cartoon_groups) {
            if (group.category.equals(category)) {
                List<Seed.Cartoon> episodes = episodes(group, group.cartoon_group_language == 1 ? 1 : 0);
                JsonObject item = new JsonObject();
                item.add("cartoonsgroup", cartoonGroupContent(group,
                        episodes.subList(0, Math.min(GROUP_PREVIEW, episodes.size())), base));
                groups.add(item);
            }
        }
        if (groups.size() == 0) {
            throw new Failure(NO_CARTOON_CATEGORY, "没有该分类的动画");
        }
        JsonObject answer = new JsonObject();
        answer.add("cartoongroups", groups);
        return answer;
    }

    /** The group with its episodes in language (0 English, 1 Chinese), in order. */
    private JsonElement groupCartoons(Map<String, String> p, String base) {
        int groupId = number(required(p, "cartoon_group_id"));
        int language = number(required(p, "language"));
        if (language != 0 && language != 1) {
            throw new Failure(BAD_PARAMETER, "language 只能是 0（英文）或 1（中文）");
        }
        for (Seed.CartoonGroup group : seed.cartoon_groups) {
            if (group.group_id == groupId) {
                return cartoonGroupContent(group, episodes(group, language), base);
            }
        }
        throw new Failure(NO_CARTOON_GROUP, "动画组不存在");
    }

    private static List<Seed.Cartoon> episodes(Seed.CartoonGroup group, int language) {
        List<Seed.Cartoon> episodes = new ArrayList<>();
        for (Seed.Cartoon c : group.cartoons) {
            if (c.cartoon_language == language) {
                episodes.add(c);
            }
        }
        episodes.sort(Comparator.comparingInt(c -> c.cartoon_order));
        return episodes;
    }

    // textbooks and exercises

    private JsonElement gradeList(String token) {
        signedIn(token);
        JsonObject answer = new JsonObject();
        answer.add("gradeArray", gson.toJsonTree(seed.grades));
        return answer;
    }

    /** The textbook catalogue: publishers, grades and terms by number, and each subject's publishers by the same numbers. */
    private JsonElement bookData(String token) {
        signedIn(token);
        JsonObject versions = new JsonObject();
        for (Map.Entry<Integer, List<Integer>> e : seed.subject_publishes.entrySet()) {
            JsonObject publishes = new JsonObject();
            for (int publish : e.getValue()) {
                publishes.addProperty(String.valueOf(publish), seed.publishes.get(publish));
            }
            versions.add(String.valueOf(e.getKey()), publishes);
        }
        JsonObject answer = new JsonObject();
        answer.add("publishArray", gson.toJsonTree(seed.publishes));
        answer.add("knowGradeArray", gson.toJsonTree(seed.grades));
        answer.add("semesterArray", gson.toJsonTree(seed.semesters));
        answer.add("subject_version", versions);
        return answer;
    }

    /** The units and lessons of a textbook; none for a textbook that is not in the catalogue. */
    private JsonElement unitList(Map<String, String> p, String token) {
        signedIn(token);
        Seed.Textbook book = textbook(p);
        JsonArray units = new JsonArray();
        if (book != null) {
            for (Seed.Unit u : book.units) {
                JsonArray parts = new JsonArray();
                for (Seed.Lesson lesson : u.lessons) {
                    JsonObject part = new JsonObject();
                    part.addProperty("kl_en_id", lesson.id);
                    part.addProperty("part", lesson.part);
                    part.addProperty("part_title", lesson.title);
                    parts.add(part);
                }
                JsonObject unit = new JsonObject();
                unit.addProperty("kl_en_unit", u.unit);
                unit.add("kl_en_part", parts);
                units.add(unit);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("unit", units);
        return answer;
    }

    private JsonElement knowledge(Map<String, String> p, String token, String base) {
        signedIn(token);
        int id = number(required(p, "kl_en_id"));
        for (Seed.Textbook book : seed.textbooks) {
            for (Seed.Unit unit : book.units) {
                for (Seed.Lesson lesson : unit.lessons) {
                    if (lesson.id == id) {
                        JsonObject detail = new JsonObject();
                        detail.addProperty("id", lesson.id);
                        detail.addProperty("kl_en_video_url", base + "/media/video/" + lesson.video);
                        detail.addProperty("kl_en_part_title", lesson.title);
                        detail.addProperty("can_write", String.join("，", lesson.can_write));
                        detail.addProperty("can_learn", String.join("，", lesson.can_learn));
                        return detail;
                    }
                }
            }
        }
        throw new Failure(NO_LESSON, "课时不存在");
    }

    /** The questions of lesson part of unit unit of a textbook; none for an unknown textbook or lesson. */
    private JsonElement questions(Map<String, String> p, String token) {
        signedIn(token);
        Seed.Textbook book = textbook(p);
        int unit = number(required(p, "unit"));
        int part = number(required(p, "part"));
        JsonArray questions = new JsonArray();
        for (Seed.Unit u : book == null ? new ArrayList<Seed.Unit>() : book.units) {
            for (Seed.Lesson lesson : u.lessons) {
                if (u.unit == unit && lesson.part == part) {
                    for (Seed.Question q : lesson.questions) {
                        questions.add(question(q));
                    }
                }
            }
        }
        return questions;
    }

    private JsonObject question(Seed.Question q) {
        JsonObject question = new JsonObject();
        question.addProperty("question", q.question);
        question.add("options", gson.toJsonTree(q.options));
        JsonObject answer = new JsonObject();
        answer.addProperty("answer", q.answer);
        answer.addProperty("info", q.info);
        JsonObject item = new JsonObject();
        item.addProperty("id", q.id);
        item.add("kl_en_question", question);
        item.add("kl_en_answer", answer);
        return item;
    }

    /**
     * The questions the user answered wrong, each once, the latest wrong answer first: of the asked subject, or of
     * all, page (from 1; 1 when not asked) of limit, with page_total and record_total.
     */
    private JsonElement errorLogs(Map<String, String> p, String token) {
        Seed.User user = signedIn(token);
        int limit = number(required(p, "limit"));
        int page = p.containsKey("page") ? number(p.get("page")) : 1;
        if (limit < 1 || page < 1) {
            throw new Failure(BAD_PARAMETER, "page 与 limit 应从 1 开始");
        }
        Integer subject = p.containsKey("subject") ? number(p.get("subject")) : null;
        List<Seed.ExerciseAnswer> answers = new ArrayList<>(seed.answers);
        answers.sort(Comparator.comparing((Seed.ExerciseAnswer a) -> a.created_at).thenComparingInt(a -> a.id).reversed());
        Set<Integer> questions = new LinkedHashSet<>();
        for (Seed.ExerciseAnswer a : answers) {
            if (a.userid == user.id && a.is_correct == 0 && (subject == null || a.subject == subject)) {
                questions.add(a.question_id);
            }
        }
        List<Integer> wrong = new ArrayList<>(questions);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(page * limit, wrong.size()); i++) {
            for (Seed.Textbook book : seed.textbooks) {
                for (Seed.Unit unit : book.units) {
                    for (Seed.Lesson lesson : unit.lessons) {
                        for (Seed.Question q : lesson.questions) {
                            if (q.id == wrong.get(i)) {
                                list.add(question(q));
                            }
                        }
                    }
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("page", String.valueOf(page));
        answer.addProperty("limit", String.valueOf(limit));
        answer.addProperty("page_total", (wrong.size() + limit - 1) / limit);
        answer.addProperty("record_total", wrong.size());
        return answer;
    }

    /**
     * Records the user's answer to a question, right or wrong by the question's stored answer (the app's is_correct is
     * not taken on trust); the wrong ones are the user's error log.
     */
    private JsonElement setExercise(Map<String, String> p, String token) {
        Seed.User user = signedIn(token);
        int questionId = number(required(p, "question_id"));
        String given = required(p, "answer");
        if (!given.matches("[ABC]")) {
            throw new Failure(BAD_PARAMETER, "答案只能是 A、B 或 C");
        }
        for (Seed.Textbook book : seed.textbooks) {
            for (Seed.Unit unit : book.units) {
                for (Seed.Lesson lesson : unit.lessons) {
                    for (Seed.Question q : lesson.questions) {
                        if (q.id == questionId) {
                            Seed.ExerciseAnswer a = new Seed.ExerciseAnswer();
                            a.id = seed.answers.size() + 1;
                            a.userid = user.id;
                            a.question_id = q.id;
                            a.lesson_id = lesson.id;
                            a.subject = book.subject;
                            a.answer = given;
                            a.right_answer = q.answer;
                            a.is_correct = given.equals(q.answer) ? 1 : 0;
                            a.created_at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                            seed.answers.add(a);
                            JsonObject answer = new JsonObject();
                            answer.addProperty("question_id", q.id);
                            answer.addProperty("is_correct", a.is_correct);
                            answer.addProperty("answer", q.answer);
                            return answer;
                        }
                    }
                }
            }
        }
        throw new Failure(NO_QUESTION, "题目不存在");
    }

    /** The textbook with the request's subject, publish, know_grade and semester, or null. */
    private Seed.Textbook textbook(Map<String, String> p) {
        int subject = number(required(p, "subject"));
        int publish = number(required(p, "publish"));
        int grade = number(required(p, "know_grade"));
        int semester = number(required(p, "semester"));
        for (Seed.Textbook book : seed.textbooks) {
            if (book.subject == subject && book.publish == publish && book.know_grade == grade && book.semester == semester) {
                return book;
            }
        }
        return null;
    }

    // courses

    /** Up to size courses of a subject, and whether the user owns each. */
    private JsonElement outsideCourses(Map<String, String> p, String token, String base) {
        Seed.User user = signedIn(token);
        int subject = subject(p);
        int size = number(required(p, "size"));
        if (size <= 0) {
            throw new Failure(BAD_PARAMETER, "size 应大于 0");
        }
        Set<Integer> owned = ownedCourses(user);
        JsonArray courses = new JsonArray();
        for (Seed.Good good : courses(subject)) {
            if (courses.size() >= size) {
                break;
            }
            JsonObject course = new JsonObject();
            course.addProperty("goods_id", good.id);
            course.addProperty("goods_name", good.goods_name);
            course.addProperty("goods_grade", good.goods_grade);
            course.addProperty("goods_type", good.goods_type);
            course.addProperty("goods_info_img", base + "/media/course/" + good.goods_info_img);
            course.addProperty("goods_price", good.goods_price);
            course.addProperty("is_buy", owned.contains(good.id));
            courses.add(course);
        }
        JsonObject answer = new JsonObject();
        answer.add("courses", courses);
        return answer;
    }

    /** The user's courses of a subject, with how far the user has got in each. */
    private JsonElement paidCourses(Map<String, String> p, String token, String base) {
        Seed.User user = signedIn(token);
        int subject = subject(p);
        Set<Integer> owned = ownedCourses(user);
        JsonArray list = new JsonArray();
        for (Seed.Good good : courses(subject)) {
            if (!owned.contains(good.id)) {
                continue;
            }
            int total = tasks(good.id).size();
            Seed.CourseTask current = task(user.course_progress.get(good.id));
            Seed.Order order = paidOrder(user, good.id);
            JsonObject course = new JsonObject();
            course.addProperty("goods_id", good.id);
            course.addProperty("goods_name", good.goods_name);
            course.addProperty("goods_subject", good.subject);
            course.addProperty("goods_grade", good.goods_grade);
            course.addProperty("goods_type", good.goods_type);
            course.addProperty("goods_cover", base + "/media/course/" + good.goods_cover);
            course.addProperty("goods_cover_end", base + "/media/course/" + good.goods_cover_end);
            course.addProperty("goods_info_img", base + "/media/course/" + good.goods_info_img);
            course.addProperty("chapter_total", total);
            course.addProperty("current_study_chapter", current == null ? 0 : current.index_seq);
            course.addProperty("current_study_chapter_name", current == null ? "" : current.name);
            // 0 not started, 1 learning, 2 the last lesson reached
            course.addProperty("course_study_status", current == null ? 0 : current.index_seq >= total ? 2 : 1);
            course.addProperty("order_no", order == null ? "" : order.order_no);
            course.addProperty("created_at", order == null ? null : order.created_at);
            course.addProperty("updated_at", order == null ? null : order.updated_at);
            list.add(course);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** Week page (from 1) of a course the user owns: the course, the number of weeks and that week's tasks by day. */
    private JsonElement courseInfo(Map<String, String> p, String token, String base) {
        Seed.User user = signedIn(token);
        Seed.Good good = ownedCourse(user, number(required(p, "goods_id")));
        int page = number(required(p, "page"));
        List<Seed.CourseTask> tasks = tasks(good.id);
        int weeks = 0;
        for (Seed.CourseTask task : tasks) {
            weeks = Math.max(weeks, task.week);
        }
        if (page < 1 || page > weeks) {
            throw new Failure(NO_WEEK, "课程没有第" + page + "周");
        }
        JsonObject course = new JsonObject();
        course.addProperty("id", good.id);
        course.addProperty("goods_name", good.goods_name);
        course.addProperty("goods_info", good.goods_info);
        course.addProperty("goods_of_validity", number(good.goods_of_validity));
        course.addProperty("goods_grade", good.goods_grade);
        course.addProperty("goods_hot", good.goods_hot);
        course.addProperty("goods_type", good.goods_type);
        course.addProperty("goods_price", good.goods_price);
        course.addProperty("goods_sale_status", 1);
        course.addProperty("goods_goods_serialname", good.goods_serial);
        course.addProperty("goods_sort", good.goods_sort);
        course.addProperty("goods_subject", good.subject);
        JsonArray courses = new JsonArray();
        courses.add(course);
        JsonArray week = new JsonArray();
        for (Seed.CourseTask task : tasks) {
            if (task.week == page) {
                JsonObject t = new JsonObject();
                t.addProperty("id", task.id);
                t.addProperty("name", task.name);
                t.addProperty("type", task.type);
                t.addProperty("index_seq", task.index_seq);
                t.addProperty("course_id", task.goods_id);
                t.addProperty("task_time", task.task_time);
                t.addProperty("week_day", task.week_day);
                t.addProperty("target_url", base + "/media/video/" + task.video);
                week.add(t);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("tasks_page_total", weeks);
        answer.add("course", courses);
        answer.add("tasks", week);
        return answer;
    }

    /** A task of a course the user owns; opening it moves the user's progress in the course up to it. */
    private JsonElement courseTask(Map<String, String> p, String token, String base) {
        Seed.User user = signedIn(token);
        Seed.CourseTask task = task(number(required(p, "task_id")));
        if (task == null) {
            throw new Failure(NO_TASK, "任务不存在");
        }
        ownedCourse(user, task.goods_id);
        Seed.CourseTask furthest = task(user.course_progress.get(task.goods_id));
        if (furthest == null || task.index_seq > furthest.index_seq) {
            user.course_progress.put(task.goods_id, task.id);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", task.id);
        answer.addProperty("name", task.name);
        answer.addProperty("target_url", base + "/media/video/" + task.video);
        answer.addProperty("course_id", task.goods_id);
        answer.addProperty("index_seq", task.index_seq);
        return answer;
    }

    private int subject(Map<String, String> p) {
        int subject = number(required(p, "subject"));
        if (subject < 1 || subject > 3) {
            throw new Failure(BAD_PARAMETER, "学科只能是 1（语文）、2（数学）或 3（英语）");
        }
        return subject;
    }

    /** The courses (goods with vip 0) of a subject, by goods_sort. */
    private List<Seed.Good> courses(int subject) {
        List<Seed.Good> courses = new ArrayList<>();
        for (Seed.Good good : seed.goods) {
            if (good.vip == 0 && good.subject == subject) {
                courses.add(good);
            }
        }
        courses.sort(Comparator.comparingInt(g -> g.goods_sort));
        return courses;
    }

    /** The goods ids of the courses the user owns: the seed's, and those of the user's paid orders. */
    private Set<Integer> ownedCourses(Seed.User user) {
        Set<Integer> owned = new TreeSet<>(user.courses);
        for (Seed.Order order : seed.orders) {
            if (order.user_id == user.id && order.status == Seed.Order.PAID) {
                for (Seed.Good good : seed.goods) {
                    if (good.vip == 0 && String.valueOf(good.id).equals(order.goods_id)) {
                        owned.add(good.id);
                    }
                }
            }
        }
        return owned;
    }

    /** The user's latest paid order of a course, or null (a course the seed gives). */
    private Seed.Order paidOrder(Seed.User user, int goodsId) {
        Seed.Order paid = null;
        for (Seed.Order order : seed.orders) {
            if (order.user_id == user.id && order.status == Seed.Order.PAID && String.valueOf(goodsId).equals(order.goods_id)) {
                paid = order;
            }
        }
        return paid;
    }

    /** The course goodsId when the user owns it. */
    private Seed.Good ownedCourse(Seed.User user, int goodsId) {
        for (Seed.Good good : seed.goods) {
            if (good.vip == 0 && good.id == goodsId) {
                if (!ownedCourses(user).contains(goodsId)) {
                    throw new Failure(NOT_BOUGHT, "未购买该课程");
                }
                return good;
            }
        }
        throw new Failure(NO_GOODS, "课程不存在");
    }

    /** A course's tasks by index_seq. */
    private List<Seed.CourseTask> tasks(int goodsId) {
        List<Seed.CourseTask> tasks = new ArrayList<>();
        for (Seed.CourseTask task : seed.course_tasks) {
            if (task.goods_id == goodsId) {
                tasks.add(task);
            }
        }
        tasks.sort(Comparator.comparingInt(t -> t.index_seq));
        return tasks;
    }

    /** The task with id, or null (also for a null id). */
    private Seed.CourseTask task(Integer id) {
        for (Seed.CourseTask task : seed.course_tasks) {
            if (id != null && task.id == id) {
                return task;
            }
        }
        return null;
    }

    // picture books

    /** The thumbnails of the picture books of reading level id. */
    private JsonElement picbookThumbs(Map<String, String> p, String token, String base) {
        signedIn(token);
        int level = number(required(p, "id"));
        JsonArray list = new JsonArray();
        for (Seed.PicBook book : seed.picbooks) {
            if (book.level == level) {
                JsonObject thumb = new JsonObject();
                thumb.addProperty("picbook_thumb_img_url", base + "/media/picbook/" + book.thumb);
                list.add(thumb);
            }
        }
        if (list.size() == 0) {
            throw new Failure(NO_PICBOOK, "没有该级别的绘本");
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    private JsonElement picbookKinds(String token) {
        signedIn(token);
        JsonArray kinds = new JsonArray();
        for (Seed.PicBookKind kind : seed.picbook_kinds) {
            JsonObject tab = new JsonObject();
            tab.addProperty("id", kind.id);
            tab.addProperty("category", kind.category);
            kinds.add(tab);
        }
        JsonObject answer = new JsonObject();
        answer.add("kind", kinds);
        return answer;
    }

    private JsonElement picbookLevels(String token) {
        signedIn(token);
        JsonObject answer = new JsonObject();
        answer.addProperty("lvl", seed.picbook_levels);
        return answer;
    }

    /** Page page (from 0) of the books of category id (type kind) or of reading level id (type lvl), in id order. */
    private JsonElement picbooks(Map<String, String> p, String token, String base) {
        signedIn(token);
        String type = required(p, "type");
        int id = number(required(p, "id"));
        int page = pageFrom0(p);
        List<Seed.PicBook> books = new ArrayList<>();
        if (type.equals("kind")) {
            if (seed.picbook_kinds.stream().noneMatch(kind -> kind.id == id)) {
                throw new Failure(NO_PICBOOK_KIND, "绘本分类不存在");
            }
            for (Seed.PicBook book : seed.picbooks) {
                if (book.kind == id) {
                    books.add(book);
                }
            }
        } else if (type.equals("lvl")) {
            if (id < 1 || id > seed.picbook_levels) {
                throw new Failure(NO_PICBOOK_LEVEL, "绘本级别不存在");
            }
            for (Seed.PicBook book : seed.picbooks) {
                if (book.level == id) {
                    books.add(book);
                }
            }
        } else {
            throw new Failure(BAD_PARAMETER, "type 只能是 kind 或 lvl");
        }
        JsonObject answer = new JsonObject();
        answer.add("list", picbookPage(books, page, base));
        return answer;
    }

    /** The HOT_PICBOOKS most read books (then most liked) and page page (from 0) of all the books. */
    private JsonElement allPicbooks(Map<String, String> p, String token, String base) {
        signedIn(token);
        int page = pageFrom0(p);
        List<Seed.PicBook> hot = new ArrayList<>(seed.picbooks);
        hot.sort(Comparator.comparingInt((Seed.PicBook b) -> b.read_num)
                .thenComparingInt(b -> b.like_users.size()).reversed());
        JsonObject answer = new JsonObject();
        answer.add("hot_list", picbookPage(hot.subList(0, Math.min(HOT_PICBOOKS, hot.size())), 0, base));
        answer.add("list", picbookPage(seed.picbooks, page, base));
        return answer;
    }

    /** The pages of picbook_id with the whole seconds of the narration each reads (split evenly), and likes. */
    private JsonElement picbookContent(Map<String, String> p, String token, String base) {
        Seed.User user = signedIn(token);
        Seed.PicBook book = picbook(p);
        book.read_num++;
        int part = (int) (narrationSeconds(book.audio) / book.pages.size());
        JsonArray content = new JsonArray();
        for (int i = 0; i < book.pages.size(); i++) {
            JsonObject page = new JsonObject();
            page.addProperty("picbook_img_url", base + "/media/picbook/" + book.pages.get(i));
            page.addProperty("picbook_audio_start", i * part);
            page.addProperty("picbook_audio_end", (i + 1) * part);
            content.add(page);
        }
        JsonObject answer = likes(book, user);
        answer.add("content", content);
        return answer;
    }

    /** Toggles the user's like (type 0) or collection (type 1) of picbook_id. */
    private JsonElement likePicbook(Map<String, String> p, String token) {
        Seed.User user = signedIn(token);
        Seed.PicBook book = picbook(p);
        int type = number(required(p, "type"));
        if (type != 0 && type != 1) {
            throw new Failure(BAD_PARAMETER, "type 只能是 0(点赞) 或 1(收藏)");
        }
        Set<Integer> users = type == 0 ? book.like_users : book.collect_users;
        if (!users.remove(user.id)) {
            users.add(user.id);
        }
        return likes(book, user);
    }

    /** The comments of picbook_id, newest first (no sign-in: the app sends no token). */
    private JsonElement picbookComments(Map<String, String> p) {
        Seed.PicBook book = picbook(p);
        return comments(seed.picbook_comments, c -> c.picbook_id == book.id, this::picbookComment);
    }

    /** The comments that of picks from all, newest first, each as shown answers it, under "comment". */
    private <C extends Seed.Comment> JsonElement comments(List<C> all, Predicate<C> of, Function<C, JsonObject> shown) {
        List<C> comments = new ArrayList<>();
        for (C c : all) {
            if (of.test(c)) {
                comments.add(c);
            }
        }
        comments.sort(Comparator.comparing((C c) -> c.created_at).thenComparingInt(c -> c.id).reversed());
        JsonArray list = new JsonArray();
        for (C c : comments) {
            list.add(shown.apply(c));
        }
        JsonObject answer = new JsonObject();
        answer.add("comment", list);
        return answer;
    }

    /** Adds the user's comment c, with text and the time now, to all. */
    private <C extends Seed.Comment> C add(List<C> all, C c, Seed.User user, String text) {
        c.id = all.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        c.user_id = user.id;
        c.comment = text;
        c.created_at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        all.add(c);
        return c;
    }

    private JsonElement sendPicbookComment(Map<String, String> p, String token) {
        Seed.User user = signedIn(token);
        Seed.PicBook book = picbook(p);
        String text = required(p, "comment").trim();
        if (text.isEmpty()) {
            throw new Failure(BAD_PARAMETER, "评论内容不能为空");
        }
        Seed.PicBookComment c = add(seed.picbook_comments, new Seed.PicBookComment(), user, text);
        c.picbook_id = book.id;
        JsonObject answer = new JsonObject();
        answer.add("comment", picbookComment(c));
        return answer;
    }

    private Seed.PicBook picbook(Map<String, String> p) {
        int id = number(required(p, "picbook_id"));
        for (Seed.PicBook book : seed.picbooks) {
            if (book.id == id) {
                return book;
            }
        }
        throw new Failure(NO_PICBOOK, "绘本不存在");
    }

    private static int pageFrom0(Map<String, String> p) {
        int page = number(required(p, "page"));
        if (page < 0) {
            throw new Failure(BAD_PARAMETER, "page 应从 0 开始");
        }
        return page;
    }

    /** Page page (from 0, PICBOOK_PAGE a page) of books; empty past the last. */
    private static JsonArray picbookPage(List<Seed.PicBook> books, int page, String base) {
        JsonArray list = new JsonArray();
        for (int i = page * PICBOOK_PAGE; i < Math.min((page + 1) * PICBOOK_PAGE, books.size()); i++) {
            Seed.PicBook book = books.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("picbook_id", book.id);
            item.addProperty("picbook_name", book.title);
            item.addProperty("picbook_thumb_img_url", base + "/media/picbook/" + book.thumb);
            item.addProperty("picbook_audio_url", base + "/media/picbook/" + book.audio);
            item.addProperty("picbook_lvl", book.level);
            item.addProperty("picbook_vip", book.vip);
            item.addProperty("picbook_orientation", book.orientation);
            list.add(item);
        }
        return list;
    }

    private static JsonObject likes(Seed.PicBook book, Seed.User user) {
        JsonObject likes = new JsonObject();
        likes.addProperty("is_liked", book.like_users.contains(user.id));
        likes.addProperty("like_num", book.like_users.size());
        likes.addProperty("iscollected", book.collect_users.contains(user.id));
        likes.addProperty("collect_num", book.collect_users.size());
        return likes;
    }

    /** A comment with its writer's name (the phone when the user has none) and photo ("" when none). */
    private JsonObject picbookComment(Seed.PicBookComment c) {
        Seed.User writer = userWithId(c.user_id);
        JsonObject comment = new JsonObject();
        comment.addProperty("picbook_id", c.picbook_id);
        comment.addProperty("user_name", shownName(writer));
        comment.addProperty("thumb_photo_url", shownPhoto(writer));
        comment.addProperty("comment", c.comment);
        comment.addProperty("created_at", c.created_at);
        return comment;
    }

    /** The length in seconds of the PCM WAV file under media/picbook/, from its header. */
    private float narrationSeconds(String file) {
        return narrationSeconds.computeIfAbsent(file, name -> {
            byte[] wav = media("picbook/" + name, null);
            if (wav == null || wav.length < 44) {
                throw new IllegalStateException("no narration file media/picbook/" + name);
            }
            int byteRate = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(28);
            return (float) (wav.length - 44) / byteRate;
        });
    }

    /** The user with id, or null. */
    private Seed.User userWithId(int id) {
        for (Seed.User user : seed.users) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    /** The name a comment shows for its writer: the name, the phone when the user has none, "" for no user. */
    private static String shownName(Seed.User writer) {
        return writer == null ? "" : !isEmpty(writer.name) ? writer.name : isEmpty(writer.phone) ? "" : writer.phone;
    }

    private static String shownPhoto(Seed.User writer) {
        return writer == null || writer.photo_url == null ? "" : writer.photo_url;
    }

    // short videos (the 发现 tab)

    /**
     * The videos of the last page of short_video_ids, the pages asked so far separated by | ("1", then "1|2", "1|2|3"
     * as the user reaches the last video), SHORT_VIDEO_PAGE a page from page 1; empty past the last or when the page was
     * asked before in the list (no sign-in: the app sends no token).
     */
    private JsonElement shortVideos(Map<String, String> p, String base) {
        int page = 0;
        Set<Integer> seen = new HashSet<>();
        for (String s : required(p, "short_video_ids").split("\\|", -1)) {
            if (page > 0) {
                seen.add(page);
            }
            if (!s.trim().matches("\\d+") || (page = number(s)) < 1) {
                throw new Failure(BAD_PARAMETER, "short_video_ids 应为以 | 分隔的页码（从 1 开始）");
            }
        }
        JsonArray list = new JsonArray();
        List<Seed.ShortVideo> videos = seed.short_videos;
        long from = seen.contains(page) ? videos.size() : (long) (page - 1) * SHORT_VIDEO_PAGE;
        for (long i = from; i < Math.min(from + SHORT_VIDEO_PAGE, videos.size()); i++) {
            list.add(shortVideo(videos.get((int) i), base));
        }
        JsonObject answer = new JsonObject();
        answer.add("short_videos", list);
        return answer;
    }

    /** Toggles the user's like of short_video_id. */
    private JsonElement likeShortVideo(Map<String, String> p, String token, String base) {
        Seed.User user = signedIn(token);
        Seed.ShortVideo video = shortVideo(p);
        if (!video.like_users.remove(user.id)) {
            video.like_users.add(user.id);
        }
        JsonObject answer = new JsonObject();
        answer.add("shortVideos", shortVideo(video, base));
        return answer;
    }

    /** The comments of short_video_id, newest first (no sign-in: the app sends no token). */
    private JsonElement shortVideoComments(Map<String, String> p) {
        Seed.ShortVideo video = shortVideo(p);
        return comments(seed.short_video_comments, c -> c.short_video_id == video.id, this::shortVideoComment);
    }

    /** Adds the user's comment to short_video_id; answers it and the video with its new comment_num. */
    private JsonElement commentShortVideo(Map<String, String> p, String token, String base) {
        Seed.User user = signedIn(token);
        Seed.ShortVideo video = shortVideo(p);
        String text = p.getOrDefault("comment", "").trim();
        if (text.isEmpty()) {
            throw new Failure(BAD_PARAMETER, "评论内容不能为空");
        }
        Seed.ShortVideoComment c = add(seed.short_video_comments, new Seed.ShortVideoComment(), user, text);
        c.short_video_id = video.id;
        JsonObject answer = new JsonObject();
        answer.add("comment", shortVideoComment(c));
        answer.add("shortVideo", shortVideo(video, base));
        return answer;
    }

    private JsonElement shareShortVideo(Map<String, String> p, String token, String base) {
        signedIn(token);
        Seed.ShortVideo video = shortVideo(p);
        video.share_num++;
        JsonObject answer = new JsonObject();
        answer.add("shortVideos", shortVideo(video, base));
        return answer;
    }

    /** The word quiz exercise_id: options is the wrong word, answers the right one (no sign-in: the app sends no token). */
    private JsonElement shortVideoExercise(Map<String, String> p) {
        long id = longNumber(required(p, "exercise_id"));
        for (Seed.ShortVideoExercise e : seed.short_video_exercises) {
            if (e.id == id) {
                JsonObject exercise = new JsonObject();
                exercise.addProperty("exercise_id", e.id);
                exercise.addProperty("options", e.options);
                exercise.addProperty("answers", e.answers);
                JsonObject answer = new JsonObject();
                answer.add("exercise", exercise);
                return answer;
            }
        }
        throw new Failure(NO_SHORT_VIDEO_EXERCISE, "习题不存在");
    }

    private Seed.ShortVideo shortVideo(Map<String, String> p) {
        int id = number(required(p, "short_video_id"));
        for (Seed.ShortVideo video : seed.short_videos) {
            if (video.id == id) {
                return video;
            }
        }
        throw new Failure(NO_SHORT_VIDEO, "短视频不存在");
    }

    /** A short video with its likes, shares and comments as they are now. */
    private JsonObject shortVideo(Seed.ShortVideo video, String base) {
        int comments = 0;
        for (Seed.ShortVideoComment c : seed.short_video_comments) {
            if (c.short_video_id == video.id) {
                comments++;
            }
        }
        String still = video.video.replaceAll("\\.mp4$", "") + ".png";
        JsonObject item = new JsonObject();
        item.addProperty("id", video.id);
        item.addProperty("short_video_id", video.id);
        item.addProperty("short_video_url", base + "/media/video/" + video.video);
        item.addProperty("video_thumb_url", base + "/media/video/" + still);
        item.addProperty("username", video.username);
        item.addProperty("user_photo_url", isEmpty(video.user_photo) ? "" : base + "/media/" + video.user_photo);
        item.addProperty("info", video.info);
        item.addProperty("userid", video.userid);
        item.addProperty("like_num", video.like_users.size());
        item.addProperty("share_num", video.share_num);
        item.addProperty("comment_num", comments);
        item.addProperty("exercises_id", video.exercises_id);
        item.addProperty("has_exercises", video.exercises_id > 0 ? 1 : 0);
        item.addProperty("created_at", video.created_at);
        item.addProperty("updated_at", video.created_at);
        return item;
    }

    private JsonObject shortVideoComment(Seed.ShortVideoComment c) {
        Seed.User writer = userWithId(c.user_id);
        JsonObject comment = new JsonObject();
        comment.addProperty("short_video_id", c.short_video_id);
        comment.addProperty("user_id", c.user_id);
        comment.addProperty("name", shownName(writer));
        comment.addProperty("photo_url", shownPhoto(writer));
        comment.addProperty("comment", c.comment);
        comment.addProperty("created_at", c.created_at);
        return comment;
    }

    // audio (the Ximalaya open platform's catalogue; no sign-in: the app's SDK replacement sends no token)

    private JsonElement audioCategories() {
        JsonArray categories = new JsonArray();
        for (Seed.AudioCategory c : seed.audio_categories) {
            JsonObject category = new JsonObject();
            category.addProperty("id", c.id);
            category.addProperty("category_name", c.category_name);
            categories.add(category);
        }
        JsonObject answer = new JsonObject();
        answer.add("categories", categories);
        return answer;
    }

    /** The album tags of category_id (type 0: album tags, the only kind the seed has). */
    private JsonElement audioTags(Map<String, String> p) {
        JsonArray tags = new JsonArray();
        for (String name : audioCategory(p).tags) {
            JsonObject tag = new JsonObject();
            tag.addProperty("tag_name", name);
            tags.add(tag);
        }
        JsonObject answer = new JsonObject();
        answer.add("tags", tags);
        return answer;
    }

    /** The albums of category_id, or of its tag tag_name when given, hottest first (calc_dimension 1). */
    private JsonElement audioAlbums(Map<String, String> p, String base) {
        Seed.AudioCategory category = audioCategory(p);
        String tag = p.get("tag_name");
        List<Seed.AudioAlbum> albums = new ArrayList<>();
        for (Seed.AudioAlbum album : seed.audio_albums) {
            if (album.category_id == category.id && (isEmpty(tag) || tag.equals(album.tag_name))) {
                albums.add(album);
            }
        }
        albums.sort(Comparator.comparingLong((Seed.AudioAlbum a) -> a.play_count).reversed());
        JsonArray list = new JsonArray();
        for (Seed.AudioAlbum album : albums) {
            JsonObject item = new JsonObject();
            item.addProperty("id", album.id);
            item.addProperty("album_title", album.album_title);
            item.addProperty("album_intro", album.album_intro);
            item.addProperty("cover_url_middle", base + "/media/audio/" + album.cover);
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("albums", list);
        return answer;
    }

    /** Page page (from 1, default 1) of album_id's tracks, TRACK_PAGE a page, in track order (sort asc) or reversed (desc). */
    private JsonElement audioTracks(Map<String, String> p, String base) {
        long albumId = longNumber(required(p, "album_id"));
        int page = p.containsKey("page") ? number(p.get("page")) : 1;
        if (page < 1) {
            throw new Failure(BAD_PARAMETER, "page 应从 1 开始");
        }
        String sort = p.containsKey("sort") ? p.get("sort") : "asc";
        if (!sort.equals("asc") && !sort.equals("desc")) {
            throw new Failure(BAD_PARAMETER, "sort 只能是 asc 或 desc");
        }
        Seed.AudioAlbum album = null;
        for (Seed.AudioAlbum a : seed.audio_albums) {
            if (a.id == albumId) {
                album = a;
            }
        }
        if (album == null) {
            throw new Failure(NO_AUDIO_ALBUM, "专辑不存在");
        }
        JsonArray tracks = new JsonArray();
        for (int i = (page - 1) * TRACK_PAGE; i < Math.min(page * TRACK_PAGE, album.track_count); i++) {
            int n = sort.equals("asc") ? i + 1 : album.track_count - i;
            String audio = album.audio.get((n - 1) % album.audio.size());
            JsonObject track = new JsonObject();
            track.addProperty("id", album.id * 1000 + n);
            track.addProperty("track_title", String.format(album.track_title_pattern, n));
            track.addProperty("track_intro", album.album_intro);
            track.addProperty("cover_url_middle", base + "/media/audio/" + album.cover);
            track.addProperty("cover_url_large", base + "/media/audio/" + album.cover);
            track.addProperty("duration", audioSeconds(audio));
            track.addProperty("play_url", base + "/media/audio/" + audio);
            tracks.add(track);
        }
        JsonObject answer = new JsonObject();
        answer.add("tracks", tracks);
        answer.addProperty("total_page", Math.max(1, (album.track_count + TRACK_PAGE - 1) / TRACK_PAGE));
        answer.addProperty("current_page", page);
        return answer;
    }

    private Seed.AudioCategory audioCategory(Map<String, String> p) {
        long id = longNumber(required(p, "category_id"));
        for (Seed.AudioCategory category : seed.audio_categories) {
            if (category.id == id) {
                return category;
            }
        }
        throw new Failure(NO_AUDIO_CATEGORY, "音频分类不存在");
    }

    /** The length in whole seconds (rounded, at least 1) of the PCM WAV file under media/audio/, from its header. */
    private int audioSeconds(String file) {
        return audioSeconds.computeIfAbsent(file, name -> {
            byte[] wav = media("audio/" + name, null);
            if (wav == null || wav.length < 44) {
                throw new IllegalStateException("no audio file media/audio/" + name);
            }
            ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
            int byteRate = header.getInt(28);
            return Math.max(1, Math.round((float) (wav.length - 44) / byteRate));
        });
    }

    // Chinese characters, poems and idioms (no sign-in: the app sends no token)

    /**
     * The strokes of the character whose UTF-8 bytes hex spells, in writing order: each stroke's outline polygon (frame)
     * and centre line (fill) in int points on the app's 760 grid with y down, the strokes' names and their number.
     */
    private JsonElement hanziStrokes(Map<String, String> p) {
        String hanzi = fromHex(required(p, "hex"));
        String names = seed.hanzi_strokes.get(hanzi);
        HanziData data = names == null ? null : hanziData(hanzi);
        if (data == null) {
            throw new Failure(NO_HANZI, "没有这个字的笔画");
        }
        JsonArray frame = new JsonArray();
        for (String outline : data.strokes) {
            frame.add(appPoints(outline(outline)));
        }
        JsonArray fill = new JsonArray();
        for (double[][] median : data.medians) {
            fill.add(appPoints(Arrays.asList(median)));
        }
        JsonObject character = new JsonObject();
        character.add("frame", frame);
        character.add("fill", fill);
        character.addProperty("bihua_mingcheng", names);
        character.addProperty("bihuashu", data.strokes.size());
        JsonArray characters = new JsonArray();
        characters.add(character);
        JsonObject answer = new JsonObject();
        answer.add("data", characters);
        return answer;
    }

    /** The readings of a character, each with its pinyin and meaning. */
    private JsonElement hanziMeaning(Map<String, String> p) {
        List<Seed.Reading> readings = seed.hanzi_meanings.get(character(p, "word"));
        if (readings == null || readings.isEmpty()) {
            throw new Failure(NO_MEANING, "没有这个字的释义");
        }
        JsonObject result = new JsonObject();
        result.add("explain", gson.toJsonTree(readings));
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }

    /** The first poem whose lines hold the character, or null (the app then shows that there is none). */
    private JsonElement poemWith(Map<String, String> p) {
        String hanzi = character(p, "hanzi");
        if (Character.UnicodeScript.of(hanzi.codePointAt(0)) == Character.UnicodeScript.HAN) {
            for (Seed.Poem poem : seed.poems) {
                if (poem.content.contains(hanzi)) {
                    return gson.toJsonTree(poem);
                }
            }
        }
        return JsonNull.INSTANCE;
    }

    /** An idiom's near-synonyms (jin) and antonyms (fan), or null for an idiom the seed does not have. */
    private JsonElement idiom(Map<String, String> p) {
        String idiom = required(p, "idiom");
        if (idiom.codePointCount(0, idiom.length()) != 4) {
            throw new Failure(BAD_PARAMETER, "成语应为四个字");
        }
        Seed.Idiom words = seed.idioms.get(idiom);
        return words == null ? JsonNull.INSTANCE : gson.toJsonTree(words);
    }

    /** One character's file of hanzi-writer-data: per stroke an SVG outline and the centre line, on its 1024 grid. */
    private static final class HanziData {
        List<String> strokes = new ArrayList<>();
        double[][][] medians = new double[0][][];
    }

    /** The character's hanzi-writer-data file on the class path (the build unpacks the seed's characters), or null. */
    private HanziData hanziData(String hanzi) {
        InputStream in = BackendApi.class.getResourceAsStream("/hanzi-writer-data/" + hanzi + ".json");
        if (in == null) {
            return null;
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, HanziData.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Each character that has its file on the class path has as many stroke names in the seed as strokes in the file. */
    private void checkStrokeNames() {
        for (Map.Entry<String, String> e : seed.hanzi_strokes.entrySet()) {
            HanziData data = hanziData(e.getKey());
            int names = e.getValue().split(",", -1).length;
            if (data != null && (data.strokes.size() != names || data.medians.length != names)) {
                throw new IllegalStateException("backend-seed.json: " + e.getKey() + " has " + names
                        + " stroke names but hanzi-writer-data has " + data.strokes.size() + " strokes");
            }
        }
    }

    /**
     * The polygon of an outline in SVG path syntax as hanzi-writer-data writes it (absolute M, L, Q, C and Z), each Q or
     * C segment sampled at CURVE_POINTS points; the polygon closes by itself, so a last point back on the first is left out.
     */
    private static List<double[]> outline(String path) {
        Matcher tokens = PATH_TOKEN.matcher(path);
        List<String> t = new ArrayList<>();
        while (tokens.find()) {
            t.add(tokens.group());
        }
        List<double[]> polygon = new ArrayList<>();
        double[] at = null;
        char command = 'M';
        for (int i = 0; i < t.size(); ) {
            if (Character.isLetter(t.get(i).charAt(0))) {
                command = t.get(i++).charAt(0);
                if (command == 'Z') {
                    continue;
                }
            } else if (command == 'M') {
                command = 'L';    // SVG: further pairs after a moveto are linetos
            }
            int pairs = command == 'M' || command == 'L' ? 1 : command == 'Q' ? 2 : command == 'C' ? 3 : -1;
            if (pairs < 0 || i + 2 * pairs > t.size() || (at == null && command != 'M')) {
                throw new IllegalStateException("unsupported outline: " + path);
            }
            double[][] p = new double[pairs + 1][];
            p[0] = at;
            for (int k = 1; k <= pairs; k++) {
                p[k] = new double[]{Double.parseDouble(t.get(i)), Double.parseDouble(t.get(i + 1))};
                i += 2;
            }
            if (pairs == 1) {
                polygon.add(p[1]);
            } else {
                for (int k = 1; k <= CURVE_POINTS; k++) {
                    polygon.add(bezier(p, (double) k / CURVE_POINTS));
                }
            }
            at = p[pairs];
        }
        if (polygon.size() > 1 && Arrays.equals(polygon.get(0), polygon.get(polygon.size() - 1))) {
            polygon.remove(polygon.size() - 1);
        }
        return polygon;
    }

    /** The point at t of the Bezier curve with control points p (quadratic for three, cubic for four). */
    private static double[] bezier(double[][] p, double t) {
        double u = 1 - t;
        double[] w = p.length == 3 ? new double[]{u * u, 2 * u * t, t * t}
                : new double[]{u * u * u, 3 * u * u * t, 3 * u * t * t, t * t * t};
        double[] point = new double[2];
        for (int k = 0; k < p.length; k++) {
            point[0] += w[k] * p[k][0];
            point[1] += w[k] * p[k][1];
        }
        return point;
    }

    /** Points of hanzi-writer-data's grid as [x,y] ints on the app's: x' = x*760/1024, y' = (900 - y)*760/1024. */
    private static JsonArray appPoints(List<double[]> points) {
        JsonArray app = new JsonArray();
        JsonArray last = null;
        for (double[] xy : points) {
            JsonArray point = new JsonArray();
            point.add((int) Math.round(xy[0] * APP_GRID / HANZI_GRID));
            point.add((int) Math.round((HANZI_TOP - xy[1]) * APP_GRID / HANZI_GRID));
            if (!point.equals(last)) {    // rounding can make neighbours one point
                app.add(point);
                last = point;
            }
        }
        return app;
    }

    /** The one character whose UTF-8 bytes hex spells, two hex digits a byte; BAD_PARAMETER for anything else. */
    private static String fromHex(String hex) {
        String bad = "hex 应为一个字的 UTF-8 编码（十六进制）";
        if (!hex.matches("([0-9a-fA-F]{2}){1,4}")) {
            throw new Failure(BAD_PARAMETER, bad);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        String text;
        try {
            text = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            throw new Failure(BAD_PARAMETER, bad);
        }
        if (text.codePointCount(0, text.length()) != 1) {
            throw new Failure(BAD_PARAMETER, bad);
        }
        return text;
    }

    /** The parameter name when it is exactly one character. */
    private static String character(Map<String, String> p, String name) {
        String value = required(p, name);
        if (value.codePointCount(0, value.length()) != 1) {
            throw new Failure(BAD_PARAMETER, name + " 应为一个字");
        }
        return value;
    }

    // flash cards (the categories are the grades, "01".."06"; the *_url fields only with geturl "1", as the app asks)

    /** The categories (flashcardlist, no sign-in), one a grade, with their thumbnails. */
    private JsonElement flashCardCategories(Map<String, String> p, String base) {
        boolean urls = "1".equals(p.get("geturl"));
        JsonArray res = new JsonArray();
        for (Map.Entry<Integer, String> grade : seed.grades.entrySet()) {
            String sort = String.format("%02d", grade.getKey());
            JsonObject category = new JsonObject();
            category.addProperty("card_sort", sort);
            category.addProperty("card_sort_info", grade.getValue());
            category.addProperty("card_thumb_image", "category-" + sort + ".png");
            if (urls) {
                category.addProperty("card_thumb_url", base + "/media/card/category-" + sort + ".png");
            }
            category.addProperty("card_thumb_file_bucket", "greatclass");
            category.addProperty("card_thumb_mind_type", "00,01,02,03");
            res.add(category);
        }
        return flashCardRes(res);
    }

    private JsonElement flashCardGroups(Map<String, String> p, String token, String base) {
        signedIn(token);
        return flashCardGroups(required(p, "card_sort"), "1".equals(p.get("geturl")), base);
    }

    /** The groups of the user's grade; the app asks without geturl and shows the pictures, so the URLs are in. */
    private JsonElement gradeFlashCardGroups(String token, String base) {
        Seed.User user = signedIn(token);
        if (user.grade == 0) {
            throw new Failure(BAD_PARAMETER, "请先选择年级");
        }
        return flashCardGroups(String.format("%02d", user.grade), true, base);
    }

    /** The groups of category sort, in the seed's order; none for an unknown category. */
    private JsonElement flashCardGroups(String sort, boolean urls, String base) {
        JsonArray res = new JsonArray();
        for (Seed.FlashCardGroup group : seed.flash_card_groups) {
            if (group.card_sort.startsWith(sort + "/")) {
                JsonObject item = new JsonObject();
                item.addProperty("card_group", group.card_group);
                item.addProperty("card_group_name", group.card_group_name);
                item.addProperty("card_sort", group.card_sort);
                item.addProperty("card_for_type", 1);
                item.addProperty("card_group_difficulty", group.card_group_difficulty);
                item.addProperty("card_group_thumb_image", "group-" + group.card_group + ".png");
                if (urls) {
                    item.addProperty("card_group_thumb_url", base + "/media/card/group-" + group.card_group + ".png");
                    item.addProperty("card_file_url", base + "/media/card/" + group.cards.get(0) + ".png");
                }
                res.add(item);
            }
        }
        return flashCardRes(res);
    }

    /** The cards of the group named cardgroupname: English words (card_content_type 1), pictures without sound. */
    private JsonElement groupFlashCards(Map<String, String> p, String token, String base) {
        signedIn(token);
        String name = required(p, "cardgroupname");
        boolean urls = "1".equals(p.get("geturl"));
        int id = 0;    // the cards' ids count on through the groups in the seed's order
        for (Seed.FlashCardGroup group : seed.flash_card_groups) {
            if (!group.card_group_name.equals(name)) {
                id += group.cards.size();
                continue;
            }
            JsonArray res = new JsonArray();
            for (String word : group.cards) {
                JsonObject card = new JsonObject();
                card.addProperty("id", ++id);
                card.addProperty("card_learn_content", word);
                card.addProperty("card_for_type", 1);
                card.addProperty("card_content_type", 1);
                card.addProperty("card_group", String.valueOf(group.card_group));
                card.addProperty("card_group_name", group.card_group_name);
                card.addProperty("card_sort", group.card_sort);
                card.addProperty("card_file_name", word + ".png");
                if (urls) {
                    card.addProperty("card_file_url", base + "/media/card/" + word + ".png");
                }
                res.add(card);
            }
            return flashCardRes(res);
        }
        throw new Failure(NO_FLASH_CARD_GROUP, "没有这个闪卡分组");
    }

    /** The app's FlashCardRes: {"res": items}. */
    private static JsonElement flashCardRes(JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.add("res", items);
        return answer;
    }

    // Youdao

    /**
     * Photo question search: with et "plain", s is a query string whose q is the base64 picture. The bank's questions
     * that hold in the picture's text at least QUESTION_MATCH of their character pairs, best first; errorCode "1301"
     * when none do or nothing can be read.
     */
    private JsonObject questionSearch(Map<String, String> form) {
        if (isEmpty(form.get("s"))) {
            return errorCode("101");
        }
        if (!"plain".equals(form.get("et"))) {
            return errorCode("201");
        }
        String q;
        try {
            q = BackendServer.query(form.get("s")).get("q");
        } catch (IllegalArgumentException e) {    // a bad %-escape
            return errorCode("1201");
        }
        if (isEmpty(q)) {
            return errorCode("101");
        }
        byte[] image = Ocr.image(q);
        if (image == null) {
            return errorCode("1201");
        }
        String text;
        try {
            text = Ocr.text(image);
        } catch (IOException e) {
            System.out.println("[backend] youdao/ocrquestionapi: " + e.getMessage());
            return errorCode("1301");
        }
        Map<Seed.BankQuestion, Double> scores = new LinkedHashMap<>();    // ties keep the seed's order
        for (Seed.BankQuestion question : seed.questions) {
            double score = Ocr.score(question.content, text);
            if (score >= QUESTION_MATCH) {
                scores.put(question, score);
            }
        }
        if (scores.isEmpty()) {
            return errorCode("1301");
        }
        List<Seed.BankQuestion> matched = new ArrayList<>(scores.keySet());
        matched.sort(Comparator.comparingDouble(scores::get).reversed());
        JsonObject data = new JsonObject();
        data.addProperty("text", text);
        data.add("questions", gson.toJsonTree(matched));
        JsonObject answer = errorCode("0");
        answer.add("data", data);
        return answer;
    }

    /**
     * Oral arithmetic correction: q is the base64 picture. Each line of it that holds "=", top to bottom, judged (1
     * right, 0 wrong, -1 unreadable) with its box "left,top,right,bottom"; lines without "=" are left out.
     */
    private JsonObject calculation(Map<String, String> form) {
        if (isEmpty(form.get("q"))) {
            return errorCode(101);
        }
        byte[] image = Ocr.image(form.get("q"));
        if (image == null) {
            return errorCode(1201);
        }
        JsonArray result = new JsonArray();
        try {
            for (Ocr.Line line : Ocr.lines(image)) {
                Integer judge = Ocr.judge(line.text);
                if (judge != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("judge", judge);
                    item.addProperty("region", line.left + "," + line.top + "," + line.right + "," + line.bottom);
                    result.add(item);
                }
            }
        } catch (IOException e) {
            System.out.println("[backend] youdao/ocrcalculationapi: " + e.getMessage());
            return errorCode(1301);
        }
        JsonObject sheet = new JsonObject();
        sheet.add("result", result);
        JsonArray data = new JsonArray();
        data.add(sheet);
        JsonObject answer = errorCode(0);
        answer.add("data", data);
        return answer;
    }

    /**
     * Speech evaluation: with et "plain", s is a query string whose q is the base64 WAV recording and text the words
     * read; overall is Speech's score 0..100. errorCode "1202" (unused by the other APIs here) when the recording is
     * not base64 of a 16-bit PCM WAV or s has a bad %-escape.
     */
    private JsonObject speechEvaluation(Map<String, String> form) {
        if (isEmpty(form.get("s"))) {
            return errorCode("101");
        }
        if (!"plain".equals(form.get("et"))) {
            return errorCode("201");
        }
        Map<String, String> s;
        try {
            s = BackendServer.query(form.get("s"));
        } catch (IllegalArgumentException e) {    // a bad %-escape
            return errorCode("1202");
        }
        if (isEmpty(s.get("q")) || isEmpty(s.get("text"))) {
            return errorCode("101");
        }
        Integer score = Speech.score(s.get("q"), s.get("text"));
        if (score == null) {
            return errorCode("1202");
        }
        JsonObject answer = errorCode("0");
        answer.addProperty("overall", score);
        return answer;
    }

    /** Youdao's answer {"errorCode": code}: a string for the question search, a number for the arithmetic correction. */
    private static JsonObject errorCode(String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", code);
        return answer;
    }

    private static JsonObject errorCode(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", code);
        return answer;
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
        user.publish = 1;
        user.know_grade = 1;
        user.semester = 1;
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
        info.addProperty("publish", user.publish);
        info.addProperty("know_grade", user.know_grade);
        info.addProperty("semester", user.semester);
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

    private static long longNumber(String value) {
        try {
            return Long.parseLong(value.trim());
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

// Stands in for the backend's database: the users, orders, check-ins, level table, daily sentences and points tasks,
// the grades and textbook catalogue with each textbook's units, lessons and exercise questions, the exercise answers,
// the courses on sale with their weekly tasks, the home page's banners and buttons, the cartoon groups of the home page
// and the video tab by category with their English and Chinese episodes, the picture books with their categories,
// reading levels, pages, narration, readers' likes and collections and comments, the 发现 tab's short videos with
// their likes, shares, comments and word exercises, the audio catalogue that
// stands in for the Ximalaya open platform's (categories with their tags, albums and the pattern of their tracks), the
// flash card groups of each grade with their cards' words, and
// for the Chinese screens the characters' stroke names, readings and meanings, short poems and the idioms'
// near-synonyms and antonyms, and the question bank that the Youdao stand-in's photo question search matches, that
// the backend stand-in starts with, read from backend-seed.json. The strokes' outlines and centre lines are not here:
// BackendApi reads them from hanzi-writer-data on the class path.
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
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Seed {
    /** system/config answers */
    Map<String, String> config = new HashMap<>();
    /** appid, partnerid and the signing key of the pay parameters */
    Map<String, String> wxpay = new HashMap<>();
    List<User> users = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    /** VIP packages (vip 1, goods_type 0..3 = month, quarter, half year, year) and courses (vip 0, goods_type 4), prices in yuan */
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
    /** system/gradelist and the textbooks' grades: grade number to name */
    Map<Integer, String> grades = new LinkedHashMap<>();
    /** textbook publishers and terms by number, and the publishers that each subject (1 语文, 2 数学, 3 英语) has */
    Map<Integer, String> publishes = new LinkedHashMap<>();
    Map<Integer, String> semesters = new LinkedHashMap<>();
    Map<Integer, List<Integer>> subject_publishes = new LinkedHashMap<>();
    List<Textbook> textbooks = new ArrayList<>();
    /** course/setexercise: every answer given; the wrong ones are the users' error log */
    List<ExerciseAnswer> answers = new ArrayList<>();
    /** the lessons of the courses on sale (goods with vip 0), by goods_id, week and day */
    List<CourseTask> course_tasks = new ArrayList<>();
    Home home = new Home();
    List<CartoonGroup> cartoon_groups = new ArrayList<>();
    /** picbook/kinds: the picture books' categories */
    List<PicBookKind> picbook_kinds = new ArrayList<>();
    /** picbook/levels: the number of reading levels, 1..picbook_levels (a level may have no books) */
    int picbook_levels;
    List<PicBook> picbooks = new ArrayList<>();
    /** the picture books' comments; the answers take the writer's name and photo from users */
    List<PicBookComment> picbook_comments = new ArrayList<>();
    /** the 发现 tab's short videos, in the order shortvideo/getshortvideos pages them (10 a page) */
    List<ShortVideo> short_videos = new ArrayList<>();
    /** the short videos' comments; the answers take the writer's name and photo from users */
    List<ShortVideoComment> short_video_comments = new ArrayList<>();
    /** the short videos' exercises, by id (a short video's exercises_id) */
    List<ShortVideoExercise> short_video_exercises = new ArrayList<>();
    /** the audio tab's categories (the app shows those whose names hold 儿童 or 英语) and their albums */
    List<AudioCategory> audio_categories = new ArrayList<>();
    List<AudioAlbum> audio_albums = new ArrayList<>();
    /** the flash card groups; their categories are the grades, "01".."06" */
    List<FlashCardGroup> flash_card_groups = new ArrayList<>();
    /**
     * hanzi/strokes: character to its stroke names in writing order, comma-separated, one per stroke of the character's
     * hanzi-writer-data file; the characters of the Chinese lessons' can_write and can_learn and the first characters
     * of the Chinese courses' task names
     */
    Map<String, String> hanzi_strokes = new LinkedHashMap<>();
    /** hanzi/meaning: the same characters' readings (pinyin with tone marks), each with its meaning; a polyphone has several */
    Map<String, List<Reading>> hanzi_meanings = new LinkedHashMap<>();
    /** poetry/byhanzi: short poems, the first one whose content holds a character answers for it */
    List<Poem> poems = new ArrayList<>();
    /** poetry/idiom: the near-synonyms (jin) and antonyms (fan) of the idioms of the idiom course's tasks */
    Map<String, Idiom> idioms = new LinkedHashMap<>();
    /** youdao/ocrquestionapi: the question bank that a photographed question's text is matched against */
    List<BankQuestion> questions = new ArrayList<>();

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
        int publish;                 // the textbook the user learns with: publisher, grade and term numbers
        int know_grade;
        int semester;
        List<Integer> courses = new ArrayList<>();                  // goods ids of the courses owned without an order
        Map<Integer, Integer> course_progress = new HashMap<>();    // goods id -> the task last opened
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
        int subject;                 // courses: 1 语文, 2 数学, 3 英语
        int goods_grade;
        int goods_hot;
        int goods_sort;
        String goods_info_img;       // file names under media/course/; answered as URLs
        String goods_cover;
        String goods_cover_end;
    }

    /** One lesson of a course: the day week_day ("1".."7") of week week, the index_seq-th of the course. */
    static final class CourseTask {
        int id;
        int goods_id;
        int week;
        String week_day;
        int index_seq;
        String name;
        int type;                    // 1: a video
        String task_time;            // the video's length, mm:ss
        String video;                // file name under media/video/
    }

    /** A textbook: subject, publisher, grade and term numbers, and its units. */
    static final class Textbook {
        int subject;
        int publish;
        int know_grade;
        int semester;
        List<Unit> units = new ArrayList<>();
    }

    static final class Unit {
        int unit;
        List<Lesson> lessons = new ArrayList<>();
    }

    static final class Lesson {
        int id;
        int part;
        String title;
        String video;                // file name under media/video/
        List<String> can_write = new ArrayList<>();   // 语文: the characters to write and to recognise
        List<String> can_learn = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
    }

    static final class Question {
        int id;
        String question;
        Map<String, String> options = new LinkedHashMap<>();   // A, B, C
        String answer;               // the key of the right option
        String info;                 // the explanation
    }

    static final class ExerciseAnswer {
        int id;
        int userid;
        int question_id;
        int lesson_id;
        int subject;
        String answer;
        String right_answer;
        int is_correct;
        String created_at;           // yyyy-MM-dd HH:mm:ss
    }

    /** home/homedata: banner pictures, the four buttons and the recommended cartoon groups (file names under media/banner/) */
    static final class Home {
        List<String> adv = new ArrayList<>();
        List<HomeButton> home_buttons = new ArrayList<>();
        List<GroupRecommend> group_recommends = new ArrayList<>();
    }

    static final class HomeButton {
        int button_type;             // 0 闪卡, 1 绘本, 2 音频, 3 视频
        String icon;
    }

    static final class GroupRecommend {
        String name;
        String image;
        int group_id;
    }

    /**
     * A cartoon group of a category; language 0 English, 1 Chinese, 2 both (the app opens it in English). Covers under
     * media/cartoon/, which are also its episodes' pictures. The categories are those of the groups, in the seed's order.
     */
    static final class CartoonGroup {
        int group_id;
        String category;
        String cartoon_group_name;
        String cartoon_content_info;
        String small;
        String large;
        int cartoon_group_language;
        List<Cartoon> cartoons = new ArrayList<>();
    }

    static final class Cartoon {
        int cartoon_id;
        String cartoon_albumname;
        int cartoon_language;        // 0 English, 1 Chinese: a group's episodes in each language have their own names
        String video;                // file name under media/video/
        int cartoon_order;           // the place among the group's episodes of its language, from 1
        int cartoon_length;          // seconds
        int cartoon_vip;             // 1: VIP members only; each group's first episode in each language is 0
    }

    static final class PicBookKind {
        int id;
        String category;
    }

    /**
     * A picture book of reading level 1..picbook_levels and category kind; thumb, pages (one picture a page, 160x120 for
     * orientation 0, 120x160 for 1) and audio (the narration of all its pages, WAV, split evenly among the pages) are
     * file names under media/picbook/.
     */
    static final class PicBook {
        int id;
        int level;
        String title;
        String thumb;
        int kind;
        int vip;                     // 0 free, 1 VIP members only (the app checks)
        int orientation;             // 0 page curl (landscape), 1 vertical
        List<String> pages = new ArrayList<>();
        String audio;
        int read_num;                // picbook/content adds one; allbooks' hot_list sorts by it, then by likes
        Set<Integer> like_users = new LinkedHashSet<>();      // the ids of the users who like it
        Set<Integer> collect_users = new LinkedHashSet<>();   // and who collected it
    }

    /** A user's comment on a picture book or a short video. */
    static class Comment {
        int id;
        int user_id;
        String comment;
        String created_at;           // yyyy-MM-dd HH:mm:ss
    }

    static final class PicBookComment extends Comment {
        int picbook_id;
    }

    /**
     * A short video of the 发现 tab by an author who need not be a user; video is a file name under media/video/ (an
     * mp4 whose still picture, the thumbnail, is the png of the same name), user_photo the author's picture as a path
     * under media/ ("cartoon/bear-small.png") or "" for none.
     */
    static final class ShortVideo {
        int id;
        String video;
        String username;
        int userid;
        String user_photo;
        String info;
        long exercises_id;           // its ShortVideoExercise, 0 for none
        int share_num;               // shortvideo/shareshortvideo adds one
        String created_at;           // yyyy-MM-dd HH:mm:ss
        Set<Integer> like_users = new LinkedHashSet<>();      // the ids of the users who like it
    }

    static final class ShortVideoComment extends Comment {
        int short_video_id;
    }

    /** A word quiz: the app shows options (one wrong word) three times and answers (the right word) once, shuffled. */
    static final class ShortVideoExercise {
        long id;
        String options;
        String answers;
    }

    /** An audio category with its album tags. */
    static final class AudioCategory {
        long id;
        String category_name;
        List<String> tags = new ArrayList<>();
    }

    /**
     * An audio album of one tag of its category. Its tracks are not listed: track n (from 1) is titled
     * String.format(track_title_pattern, n), has id id * 1000 + n, and plays audio[(n - 1) % audio.size()] (file names
     * under media/audio/, as is cover, which is also its tracks' picture).
     */
    static final class AudioAlbum {
        long id;
        long category_id;
        String tag_name;
        String album_title;
        String album_intro;
        String cover;
        long play_count;             // albums/list sorts by it, hottest first
        String track_title_pattern;
        int track_count;
        List<String> audio = new ArrayList<>();
    }

    /**
     * A flash card group of the category and section in card_sort ("01/02": grade 1, section 2); cards are its English
     * words, each card the picture media/card/<word>.png. The group's thumbnail is media/card/group-<card_group>.png,
     * its category's media/card/category-<category>.png. A card's id is its place among all the groups' cards, from 1.
     */
    static final class FlashCardGroup {
        int card_group;
        String card_group_name;      // unique: groupofflashcard asks by it
        String card_sort;
        int card_group_difficulty;   // 0..3
        List<String> cards = new ArrayList<>();
    }

    static final class Reading {
        String pinyin;               // with tone marks, as the tab shows it: "dà"; none for the neutral tone: "zi"
        String content;
    }

    /** A poem: content is its lines, each ending in ，。？ or ！ with no line break, as PoetryTextView splits it. */
    static final class Poem {
        String title;
        String author;
        String content;
        String translation;
    }

    static final class Idiom {
        List<String> jin = new ArrayList<>();
        List<String> fan = new ArrayList<>();
    }

    /** A question of the photo search bank: content as printed, answer, analysis (a sentence or two) and knowledge (its topic). */
    static final class BankQuestion {
        String id;
        String content;
        String answer;
        String analysis;
        String knowledge;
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

/*
 * The JSON that getHanziMean posts is shaped like this class, and an empty explain list means no
 * reading was found.
 */
package com.welvafen.greatclass.home.net.response;

import java.util.List;

/**
 * 汉字的读音和释义
 */
public class JisuWord {
    public Result result;

    public class Result {
        public List<Explain> explain;
    }

    public class Explain {
        public String pinyin;
        public String content;
    }
}

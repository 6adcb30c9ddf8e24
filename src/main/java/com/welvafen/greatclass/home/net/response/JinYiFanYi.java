/*
 * Holds the result object with its two string lists, jin and fan.
 */
package com.welvafen.greatclass.home.net.response;

import java.util.List;

/**
 * 成语的近义词和反义词
 */
public class JinYiFanYi {
    public Result result;

    public class Result {
        public List<String> jin;
        public List<String> fan;
    }
}

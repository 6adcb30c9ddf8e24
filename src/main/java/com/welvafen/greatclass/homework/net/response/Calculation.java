/*
 * Response model for one image: a list of per-question results, each holding a judge code and the
 * question's pixel region as a comma-separated string.
 */
package com.welvafen.greatclass.homework.net.response;

import java.util.List;

/**
 * 一张图片里每道口算题的批改
 */
public class Calculation {
    public List<CalculationResult> result;

    public static class CalculationResult {
        /**
         * 1 正确，0 错误，-1 不能识别
         */
        public int judge;
        /**
         * 算式在图片中的区域："左,上,右,下"（像素）
         */
        public String region;
    }
}

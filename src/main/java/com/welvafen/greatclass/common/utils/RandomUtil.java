/*
 * Draws distinct random integers from a range and uses them to pick distinct characters from the
 * guess_text string resource.
 */
package com.welvafen.greatclass.common.utils;

import com.welvafen.base.AppContext;
import com.welvafen.greatclass.common.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RandomUtil {

    /**
     * 随机指定范围内N个不重复的数
     * 最简单最基本的方法
     *
     * @param min 指定范围最小值
     * @param max 指定范围最大值
     * @param n   随机数个数
     */
    public static List<Integer> getRandomNum(int min, int max, int n) {
        // The range holds len + 1 values, so min 3 and max 7 give five and n may be at most 5; a
        // single-value or reversed range returns null.
        int len = max - min;
        if (len < 1) {
            System.out.print("最小值和最大值数据有误");
            return null;
        }
        if (len + 1 < n) {
            System.out.print("指定随机个数超过范围");
            return null;
        }

        List<Integer> result = new ArrayList<>();             // 随机数结果集
        List<Integer> list = new ArrayList<>();

        for (int i = min; i <= max; i++) {
            list.add(i);                        // 将所有范围内的数添加到列表
        }
        for (int i = 0; i < n; i++) {
            // Removing each drawn value from the pool keeps the results distinct.
            int index = (int) (Math.random() * list.size());              // 产生随机数的下标

            result.add(list.get(index));                      // 将指定下标的值添加到结果集
            list.remove(index);                       // 删除已经被添加到结果集的值
        }
        // The result is sorted ascending, so the order of the draw is lost.
        Collections.sort(result);
        return result;
    }

    public static List<String> getRandomChar(int n) {
        String words = AppContext.context().getResources().getString(R.string.guess_text);
        char[] chars = words.toCharArray();
        List<String> result1 = new ArrayList<>();
        // Positions come back sorted, so the characters keep their order in the text. The text
        // needs at least two characters and n no more than its length, or getRandomNum returns
        // null and iterator() throws.
        Iterator<Integer> iterator = getRandomNum(0, words.length() - 1, n).iterator();
        while (iterator.hasNext()) {
            result1.add(chars[iterator.next()] + "");
        }

        return result1;
    }

}

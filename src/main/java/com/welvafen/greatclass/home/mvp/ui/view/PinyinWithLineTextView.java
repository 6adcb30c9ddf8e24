/*
 * Draws pinyin syllables centred on a four-line, three-cell writing grid. setPinyin drops null,
 * blank and "null" entries and turns each trailing tone digit into a tone mark through toneMark,
 * then requests layout and a redraw. onDraw draws the four lines and sizes the text from the cell
 * height. When the row is too wide, it shrinks text and gaps together, then lays the syllables out
 * left to right with their baseline on the third line.
 */
package com.welvafen.greatclass.home.mvp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼音四线格：把 Hanzi2PinyinUtil.getPinyinString(text, false) 的结果（末尾是声调数字）
 * 写成带声调符号的拼音，画在四条横线上。
 */
public class PinyinWithLineTextView extends View {

    // 带声调的元音，下标 = 声调 - 1
    private static final String[] TONE_VOWELS = {"āáǎà", "ēéěè", "īíǐì", "ōóǒò", "ūúǔù", "ǖǘǚǜ"};
    /**
     * The order must match TONE_VOWELS row for row, since a vowel's index here selects its row
     * there.
     */
    private static final String VOWELS = "aeiouü";

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> syllables = new ArrayList<>();
    private final float density;

    public PinyinWithLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#FFA788"));
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param pinyin 每个字的拼音，非汉字为 "null"
     */
    public void setPinyin(String[] pinyin) {
        syllables.clear();
        if (pinyin != null) {
            for (String s : pinyin) {
                // Entries are trimmed before the check, so " null " and whitespace-only strings
                // are skipped too.
                if (s != null && !"null".equals(s.trim()) && s.trim().length() > 0) {
                    syllables.add(toneMark(s.trim()));
                }
            }
        }
        requestLayout();
        invalidate();
    }

    // "zhong1" -> "zhōng"，声调标在 a、e 上，ou 标在 o 上，否则标在最后一个元音上
    private static String toneMark(String s) {
        char last = s.charAt(s.length() - 1);
        // A syllable without a trailing digit is returned unchanged, e.g. "de".
        if (last < '0' || last > '9') {
            return s;
        }
        // Both "u:" and 'v' become ü; e.g. "lv4" gives body "lü", which has no a, e or "ou", so
        // the backward scan finds ü at index 1, VOWELS index 5, and tone 4 picks ǜ: "lǜ".
        String body = s.substring(0, s.length() - 1).trim().replace("u:", "ü").replace('v', 'ü');
        int tone = last - '0';
        // ü 已经由 Hanzi2PinyinUtil 标好声调
        if (tone < 1 || tone > 4 || body.matches(".*[ǖǘǚǜ].*")) {
            return body;
        }
        int index;
        if (body.indexOf('a') >= 0) {
            index = body.indexOf('a');
        } else if (body.indexOf('e') >= 0) {
            index = body.indexOf('e');
        } else if (body.contains("ou")) {
            index = body.indexOf('o');
        } else {
            index = -1;
            // The scan stops at the first vowel from the right, e.g. "zhong1" marks o at index 2
            // to give "zhōng", and "liu2" marks u to give "liú".
            for (int i = body.length() - 1; i >= 0 && index < 0; i--) {
                if (VOWELS.indexOf(body.charAt(i)) >= 0) {
                    index = i;
                }
            }
        }
        // A body with no lowercase vowel, such as "m" from "m2", is returned unmarked.
        if (index < 0) {
            return body;
        }
        char marked = TONE_VOWELS[VOWELS.indexOf(body.charAt(index))].charAt(tone - 1);
        return body.substring(0, index) + marked + body.substring(index + 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 120 × 48 dp; resolveSize caps it under an AT_MOST spec and replaces
        // it under an EXACTLY spec.
        int w = resolveSize((int) (120 * density), widthMeasureSpec);
        int h = resolveSize((int) (48 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        // The outer lines sit one dp inside the padding, so their full stroke, one dp wide, stays
        // inside the view.
        float top = getPaddingTop() + density, bottom = getHeight() - getPaddingBottom() - density;
        // 四线三格，每格高度
        float cell = (bottom - top) / 3;
        for (int i = 0; i < 4; i++) {
            canvas.drawLine(left, top + cell * i, right, top + cell * i, linePaint);
        }
        if (syllables.isEmpty()) {
            return;
        }
        // 中间一格写小写字母的主体，基线是第三条线
        textPaint.setTextSize(cell * 1.8f);
        float gap = cell;
        // The row width is every syllable's width plus one cell-wide gap between each neighbouring
        // pair.
        float total = gap * (syllables.size() - 1);
        for (String s : syllables) {
            total += textPaint.measureText(s);
        }
        if (total > right - left) {
            // 放不下就整体缩小
            textPaint.setTextSize(textPaint.getTextSize() * (right - left) / total);
            gap = gap * (right - left) / total;
            total = right - left;
        }
        // The start x centres the whole row; each syllable is drawn at its own midpoint because
        // textPaint aligns CENTER.
        float x = left + (right - left - total) / 2;
        for (String s : syllables) {
            float width = textPaint.measureText(s);
            canvas.drawText(s, x + width / 2, top + cell * 2, textPaint);
            x += width + gap;
        }
    }
}

/*
 * Draws a Chinese title or verse as rows of characters, with each character's pinyin and a tone
 * mark drawn above it. Either setHanziText splits the text into clauses at full-width punctuation,
 * or setTitleText keeps per-character arrays that onMeasure wraps greedily to the view width. Both
 * paths fill three parallel lists: the line text, its characters and its pinyin. onMeasure sizes
 * the view from the cached font metrics and the line count. onDraw then spreads each line across
 * the width and places pinyin and tone marks relative to each character.
 */
package com.welvafen.greatclass.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatTextView;

import com.welvafen.greatclass.common.utils.Hanzi2PinyinUtil;
import com.welvafen.greatclass.home.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * description : 诗词标题
 */

public class PoetryTitleTextView extends AppCompatTextView {
    
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG); // 汉字画笔
    private TextPaint pinyinPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG); // 拼音画笔
    
    private float density;
    /**
     * Defaults to true, so the constructor already loads the asset typeface; setKaiti changes it
     * and re-runs initTextPaint.
     */
    private boolean kaiti = true;
    
    private List<String> resourceText; // 连续的诗句
    /**
     * Entry i of hanziList, pinyinList and resourceText describes the same display line, and
     * onDraw reads all three with the same index.
     */
    private List<String[]> hanziList; // 逐行保存的汉字
    private List<String[]> pinyinList; // 逐行保存的拼音
    private String title;
    
    /**
     * Set only by setTitleText; while non-null, every onMeasure rebuilds the three line lists from
     * these arrays and title.
     */
    private String[] formatHanzi; // 逐字保存的汉字
    private String[] formatPinyin; // 逐字保存的拼音
    
    /**
     * Cached by initTextPaint and used by onMeasure for line height, so they must be refreshed
     * whenever text size or typeface changes.
     */
    private Paint.FontMetrics fontMetrics;
    private Paint.FontMetrics pinyinFontMetrics;
    private int lineCount = 0;
    /**
     * Used only when wrapping in onMeasure; onDraw spaces characters by its own justification gap
     * instead.
     */
    private int textSpace = 20; // 文字间距
    private float lineSpace; // 行间距
    /**
     * Height of one character row plus its pinyin row, without padding, set in onMeasure and used
     * by onDraw as the per-line vertical offset.
     */
    private float singleLineHeight;
    private int height;
    
    public PoetryTitleTextView(Context context) {
        this(context, null);
    }
    
    public PoetryTitleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public PoetryTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HanziTextView);
        
        // The fallback values are raw pixels (60, 40 and 10), not dp.
        textHanziSize = ta.getDimensionPixelSize(R.styleable.HanziTextView_textHanziSize, 60);
        textPinyinSize = ta.getDimensionPixelSize(R.styleable.HanziTextView_textPinyinSize, 40);
        lineSpace = ta.getDimensionPixelSize(R.styleable.HanziTextView_lineSpace, 10);
        
        colorHanzi = ta.getColor(R.styleable.HanziTextView_textHanziColor, Color.BLACK);
        colorPinyin = ta.getColor(R.styleable.HanziTextView_textPinyinColor, Color.BLACK);
        ta.recycle();
        
        // Must run after the sizes and colors above are read, because it copies them into the
        // paints and caches the font metrics.
        initTextPaint();
    }
    
    private int textHanziSize;
    private int textPinyinSize;
    private int colorHanzi;
    private int colorPinyin;
    
    private void initTextPaint() {
        textPaint.setColor(colorHanzi);
        density = getResources().getDisplayMetrics().density;
        
        if (kaiti) {
            // The font is loaded from assets on each call.
            Typeface kaiti = Typeface.createFromAsset(getContext().getAssets(), "fonts/simkai.ttf");
            textPaint.setTypeface(kaiti);
        } else {
            textPaint.setTypeface(Typeface.DEFAULT);
        }
        
        textPaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(textHanziSize);
        
        fontMetrics = textPaint.getFontMetrics();
        
        pinyinPaint.setColor(colorPinyin);
        pinyinPaint.setStrokeWidth(2 * density);
        pinyinPaint.setTextSize(textPinyinSize);
        
        pinyinFontMetrics = pinyinPaint.getFontMetrics();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        
        if (hanziList != null && hanziList.size() > 0) {
            
            for (int i = 0; i < hanziList.size(); i++) {
                
                int startTop = (int) (singleLineHeight * i);
                
                // An empty line ends the whole draw pass, so later lines and the super.onDraw call
                // below are not reached.
                if (TextUtils.isEmpty(resourceText.get(i))) {
                    return;
                }
                
                float textWidth = textPaint.measureText(resourceText.get(i));
                
                float averageStringWidth = getWidth() - getPaddingRight() - getPaddingLeft();
                
                float averageTextWidth = averageStringWidth - textWidth;
                
                // Spreads the leftover width over the gaps between characters; e.g. 600px of
                // content, a line measuring 400px and 5 characters give 200 / 4 = 50px per gap.
                float averageWidth = averageTextWidth / (hanziList.get(i).length - 1);
                
                // A line wider than the view gets no gap, and its characters are simply packed
                // from the left.
                if (averageWidth < 0) {
                    averageWidth = 0;
                }
                
                for (int j = 0; j < hanziList.get(i).length; j++) {
                    
                    // Each character's x is j times its own width plus j gaps, which lines up
                    // evenly only when the characters share one width.
                    float x = j * textPaint.measureText(hanziList.get(i)[j]) + j * averageWidth;
                    
                    // With one character there are no gaps, so it is centered instead.
                    if (hanziList.get(i).length == 1) {
                        x = (getWidth() - getPaddingRight() - getPaddingLeft() - textPaint.measureText(hanziList.get(i)[j])) / 2;
                    }
                    
                    // The character baseline sits one hanzi plus one pinyin font spacing below the
                    // line top, leaving the pinyin row above it.
                    canvas.drawText(hanziList.get(i)[j], x + getPaddingLeft(),
                            startTop + textPaint.getFontSpacing() + pinyinPaint.getFontSpacing() + getPaddingTop() + lineSpace * i, textPaint);
                    
                    // A pinyin entry of the literal string "null" means the character has no
                    // pinyin and gets nothing drawn above it.
                    if (!pinyinList.get(i)[j].equals("null")) {
                        
                        // Only the text before the first space is drawn as pinyin.
                        String pinyin = pinyinList.get(i)[j].substring(0, pinyinList.get(i)[j].indexOf(" "));
                        // Half the width difference between the pinyin and the character,
                        // subtracted from x so the pinyin is centered over the character.
                        float middle = (pinyinPaint.measureText(pinyin) - textPaint.measureText(hanziList.get(i)[j])) / 2;
                        
                        canvas.drawText(pinyin, x - middle + getPaddingLeft(), startTop + pinyinPaint.getFontSpacing() + getPaddingTop() + lineSpace * i,
                                pinyinPaint);
                    }
                    
                }
                
                // 绘制音调
                if (pinyinList.get(i) != null && pinyinList.get(i).length > 0) {
                    for (int j = 0; j < pinyinList.get(i).length; j++) {
                        int index = -1;
                        String tone = " ";
                        // The entry's last character is read as tone 1 to 4; any other value
                        // leaves a blank tone string.
                        switch (pinyinList.get(i)[j].charAt(pinyinList.get(i)[j].length() - 1)) {
                            case '1':
                                tone = "ˉ";
                                break;
                            case '2':
                                tone = "ˊ";
                                break;
                            case '3':
                                tone = "ˇ";
                                break;
                            case '4':
                                tone = "ˋ";
                                break;
                        }
                        
                        // Starts three characters from the end, skipping the trailing space and
                        // tone digit, and keeps the vowel with the lowest character code; for "hao
                        // 3" it finds 'o' at 2 and then 'a' at 1, so the mark goes over 'a'.
                        for (int m = pinyinList.get(i)[j].length() - 3; m >= 0; m--) {
                            if (pinyinList.get(i)[j].charAt(m) == 'a' || pinyinList.get(i)[j].charAt(m) == 'e' ||
                                    pinyinList.get(i)[j].charAt(m) == 'i' || pinyinList.get(i)[j].charAt(m) == 'o' ||
                                    pinyinList.get(i)[j].charAt(m) == 'u' || pinyinList.get(i)[j].charAt(m) == 'v') {
                                if (index == -1 || pinyinList.get(i)[j].charAt(m) < pinyinList.get(i)[j].charAt(index)) {
                                    index = m;
                                }
                            }
                        }
                        
                        // Overrides the choice for pinyin with both u and i but no a, o or e: the
                        // mark goes on whichever comes later, so "gui" marks i and "liu" marks u.
                        if (pinyinList.get(i)[j].contains("u") && pinyinList.get(i)[j].contains("i") && !pinyinList.get(i)[j].contains("a") &&
                                !pinyinList.get(i)[j].contains("o") && !pinyinList.get(i)[j].contains("e")) {
                            if (pinyinList.get(i)[j].indexOf("u") > pinyinList.get(i)[j].indexOf("i")) {
                                index = pinyinList.get(i)[j].indexOf("u");
                            } else {
                                index = pinyinList.get(i)[j].indexOf("i");
                            }
                        }
                        // The "null" check is needed here because "null" itself contains a u and
                        // would otherwise get a vowel index.
                        if (index != -1 && !pinyinList.get(i)[j].equals("null")) {
                            String pinyin = pinyinList.get(i)[j].substring(0, pinyinList.get(i)[j].indexOf(" "));
                            float middle = (pinyinPaint.measureText(pinyin) - textPaint.measureText(hanziList.get(i)[j])) / 2;
                            
                            float xx = j * textPaint.measureText(hanziList.get(i)[j]) + j * averageWidth;
                            if (hanziList.get(i).length == 1) {
                                xx = (getWidth() - getPaddingRight() - getPaddingLeft() - textPaint.measureText(hanziList.get(i)[j])) / 2;
                            }
                            
                            // Starts from the same x as the pinyin, moves right by the width of
                            // the pinyin before the vowel, then centers the tone glyph over that
                            // vowel.
                            float left = xx + pinyinPaint.measureText(pinyinList.get(i)[j].substring(0, index)) +
                                    (pinyinPaint.measureText(pinyinList.get(i)[j].charAt(index) + "") - pinyinPaint.measureText(tone + "")) / 2 - middle;
                            
                            canvas.drawText(tone, left + getPaddingLeft(), startTop + pinyinPaint.getFontSpacing() + getPaddingTop() +
                                    lineSpace * i, pinyinPaint);
                        }
                    }
                }
                
            }
        }
        
        super.onDraw(canvas);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Wrapping width is the offered width minus horizontal padding.
        int targetWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        
        // Non-null formatHanzi means setTitleText was used, so the lines are rebuilt from the
        // title on every measure pass.
        if (hanziList != null && pinyinList != null && resourceText != null && formatHanzi != null) {
            
            // Each list removes its own elements, which empties it in place before the rebuild.
            hanziList.removeAll(hanziList);
            pinyinList.removeAll(pinyinList);
            resourceText.removeAll(resourceText);
            
            float textWidth = 0;
            float pinyinWidth = 0;
            float lastIndex = 0;
            
            for (int i = 0; i < formatHanzi.length; i++) {
                // Every character adds its width plus textSpace; with 60px characters and a 300px
                // target the sum reaches 320 at i = 3, so characters 0 to 2 become one line and i
                // starts the next.
                textWidth = textWidth + textPaint.measureText(formatHanzi[i]) + textSpace;
                // Pinyin width counts only entries that contain a space, and it also forces a
                // break when it passes the target.
                if (formatPinyin[i].indexOf(" ") != -1) { // 带有拼音
                    pinyinWidth = pinyinWidth + pinyinPaint.measureText(formatPinyin[i].substring(0, formatPinyin[i].indexOf(" "))) + textSpace;
                }
                
                if (textWidth > targetWidth || pinyinWidth > targetWidth) { // 超过了屏幕宽度，换行
                    
                    hanziList.add(Arrays.copyOfRange(formatHanzi, (int) lastIndex, i));
                    pinyinList.add(Arrays.copyOfRange(formatPinyin, (int) lastIndex, i));
                    // Uses the same indexes on title, which relies on formatHanzi holding one
                    // entry per character of title.
                    resourceText.add(title.substring((int) lastIndex, i));
                    
                    textWidth = 0;
                    pinyinWidth = 0;
                    lastIndex = i;
                }
                
                // The final character always closes the last line, covering from lastIndex to the
                // end.
                if (i == formatHanzi.length - 1) {
                    hanziList.add(Arrays.copyOfRange(formatHanzi, (int) lastIndex, formatHanzi.length));
                    pinyinList.add(Arrays.copyOfRange(formatPinyin, (int) lastIndex, formatHanzi.length));
                    resourceText.add(title.substring((int) lastIndex, formatHanzi.length));
                    break;
                }
            }
            
            lineCount = resourceText.size();
        }
        
        float singleLineHeight =
                fontMetrics.bottom - fontMetrics.top + (pinyinFontMetrics.bottom - pinyinFontMetrics.top) + getPaddingTop() + getPaddingBottom();
        
        // Padding is part of the local per-line height, so each line adds it again; e.g. 70px
        // hanzi, 47px pinyin, padding 10 + 10, two lines and 10px spacing give 137 * 2 + 20 - 10 =
        // 284px.
        height = (int) (singleLineHeight * (lineCount) + lineSpace * (lineCount) - lineSpace);
        if (kaiti) {
            // The kaiti font adds 20% of the hanzi font height, which is 14px in the example
            // above.
            height += (fontMetrics.bottom - fontMetrics.top) * 0.2;
        }
        
        this.singleLineHeight = fontMetrics.bottom - fontMetrics.top + (pinyinFontMetrics.bottom - pinyinFontMetrics.top);
        
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        
    }
    
    /**
     * Uses only the text before the first "·" and splits it into at most lineCount clauses, each
     * converted to per-character hanzi and pinyin arrays.
     */
    public void setHanziText(String text, int lineCount) {
        
        List<String> poetryList;
        
        if (text.contains("·")) {
            String source = text.substring(0, text.indexOf("·"));
            poetryList = getPoetryList(source, lineCount);
        } else {
            poetryList = getPoetryList(text, lineCount);
        }
        
        hanziList = new ArrayList<>();
        pinyinList = new ArrayList<>();
        
        this.resourceText = poetryList;
        // The view's lineCount becomes the number of clauses actually found, which can be fewer
        // than requested.
        this.lineCount = poetryList.size();
        for (int i = 0; i < this.lineCount; i++) {
            
            String[] formatHanzi = Hanzi2PinyinUtil.getFormatHanzi(poetryList.get(i));
            hanziList.add(formatHanzi);
            String[] pinyins = Hanzi2PinyinUtil.getPinyinString(poetryList.get(i), true);
            pinyinList.add(pinyins);
        }
        
        safeRequestLayout();
    }
    
    
    public void setTitleText(String title) {
        
        this.title = title;
        resourceText = new ArrayList<>();
        hanziList = new ArrayList<>();
        pinyinList = new ArrayList<>();
        
        formatHanzi = Hanzi2PinyinUtil.getFormatHanzi(title);
        formatPinyin = Hanzi2PinyinUtil.getPinyinString(title, true);
        
        safeRequestLayout();
    }
    
    public void setKaiti(boolean kaiti) {
        this.kaiti = kaiti;
        initTextPaint();
        safeRequestLayout();
    }
    
    
    /**
     * Cuts at the nearest of the four full-width marks, keeping the mark with its piece;
     * "床前明月光，疑是地上霜。" gives two pieces, and the loop ends when a mark is the last character. Any
     * text after the last mark becomes a final piece. An empty source yields one empty piece. At
     * least one piece is always returned, even when lineCount is 0 or less.
     */
    private List<String> getPoetryList(String source, int lineCount) {
        List<String> poetryList = new ArrayList<>();
        int length = source.length();
        
        int start = 0;
        
        int commaIndex; // 逗号
        int periodIndex; // 句号
        int questionIndex; // 问号
        int exclamationIndex; // 感叹号
        int end = 0;
        
        while (end != length - 1) {
            
            if (source.indexOf("，", start) == -1) {
                commaIndex = Integer.MAX_VALUE;
            } else {
                commaIndex = source.indexOf("，", start);
            }
            if (source.indexOf("。", start) == -1) {
                periodIndex = Integer.MAX_VALUE;
            } else {
                periodIndex = source.indexOf("。", start);
            }
            if (source.indexOf("？", start) == -1) {
                questionIndex = Integer.MAX_VALUE;
            } else {
                questionIndex = source.indexOf("？", start);
            }
            if (source.indexOf("！", start) == -1) {
                exclamationIndex = Integer.MAX_VALUE;
            } else {
                exclamationIndex = source.indexOf("！", start);
            }
            // A mark that is absent counts as Integer.MAX_VALUE, so the minimum is the nearest
            // mark that is present, or MAX_VALUE when none remain.
            end = Math.min(Math.min(commaIndex, periodIndex), Math.min(questionIndex, exclamationIndex));
            
            if (end != Integer.MAX_VALUE) {
                poetryList.add(source.substring(start, end + 1));
            } else {
                poetryList.add(source.substring(start));
                break;
            }
            
            if (poetryList.size() >= lineCount) {
                break;
            }
            
            start = end + 1;
        }
        
        return poetryList;
    }
    
    // 判断当前是否处于直接申请layout的状态
    private boolean isSafeToRequestDirectly() {
        // Inside a layout pass, a direct request is made only if this view already has one
        // pending.
        if (isInLayout()) {
            return isLayoutRequested();
        }
        boolean layoutRequested = false;
        // Outside layout, a direct request is made only when some ancestor already has a layout
        // pending.
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent.isLayoutRequested()) {
                layoutRequested = true;
                break;
            }
        }
        return layoutRequested;
    }
    
    /**
     * Otherwise the request is posted so it runs on a later message loop turn, outside the current
     * pass.
     */
    private void safeRequestLayout() {
        if (isSafeToRequestDirectly()) {
            requestLayout();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }
}

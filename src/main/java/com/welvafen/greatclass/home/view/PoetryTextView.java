/*
 * Renders up to a given number of poem lines, each as evenly spread characters with pinyin drawn
 * above them and a tone mark placed over one vowel, and paints any character equal to keyText red
 * together with its pinyin. setHanziText splits the text at full-width punctuation, gets
 * per-character and pinyin arrays from Hanzi2PinyinUtil and schedules a layout. onMeasure turns
 * both paints' font metrics and the row count into a height and sets singleLineHeight, which
 * onDraw uses to step between rows. Sizes, colours and spacing come from the HanziTextView
 * styleable attributes.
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
import java.util.List;

public class PoetryTextView extends AppCompatTextView {

    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint pinyinPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private Paint.FontMetrics fontMetrics, pinyinFontMetrics;
    private float density;

    /**
     * Parallel lists: entry i holds the characters and the pinyin strings of row i, index by
     * index.
     */
    private List<String[]> hanziList, pinyinList;

    private float singleLineHeight;
    private float lineSpace;
    private int height;
    /**
     * The split rows as text; onDraw measures whole rows from here.
     */
    private List<String> resourceText;

    private boolean kaiti = true;
    private String keyText;

    public void setKeyText(String keyText) {
        this.keyText = keyText;
    }
    public PoetryTextView(Context context) {
        this(context, null);
    }

    public PoetryTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoetryTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HanziTextView);
        // Fallbacks are raw pixel values: 60 for characters, 40 for pinyin and 10 for line
        // spacing, with black for both colours.
        textHanziSize = typedArray.getDimensionPixelSize(R.styleable.HanziTextView_textHanziSize, 60);
        textPinyinSize = typedArray.getDimensionPixelSize(R.styleable.HanziTextView_textPinyinSize, 40);
        lineSpace = typedArray.getDimensionPixelSize(R.styleable.HanziTextView_lineSpace, 10);
        colorHanzi = typedArray.getColor(R.styleable.HanziTextView_textHanziColor,Color.BLACK);
        colorPinyin = typedArray.getColor(R.styleable.HanziTextView_textPinyinColor,Color.BLACK);
        typedArray.recycle();
        initTextPaint();
    }

    private void initTextPaint() {
        textPaint.setColor(colorHanzi);
        density = getResources().getDisplayMetrics().density;
        // Only the character paint gets the bundled font; the pinyin paint keeps its default
        // typeface.
        if (kaiti) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/simkai.ttf");
            textPaint.setTypeface(typeface);
        } else {
            textPaint.setTypeface(Typeface.DEFAULT);
        }

        textPaint.setStrokeWidth(2 * density);

        textPaint.setTextSize(textHanziSize);
        // onMeasure reads both metric sets, so a size or typeface change has to go through this
        // method again.
        fontMetrics = textPaint.getFontMetrics();


        pinyinPaint.setColor(colorPinyin);

        pinyinPaint.setStrokeWidth(2 * density);

        pinyinPaint.setTextSize(textPinyinSize);
        pinyinFontMetrics = pinyinPaint.getFontMetrics();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制文字
        if (hanziList != null && hanziList.size() > 0) {
            for (int i = 0; i < hanziList.size(); i++) {

                //当前行的顶部偏移
                int top = (int) (i * singleLineHeight);

                // An empty row returns from onDraw at once, skipping later rows and super.onDraw.
                if (TextUtils.isEmpty(resourceText.get(i))) {
                    return;
                }
                //算出一下每个汉字之间的间距，尽量将古诗的每一句的每个字均匀分布试试
              float   space = ( getWidth() - getPaddingRight() -getPaddingLeft() - textPaint.measureText(resourceText.get(i))) / (hanziList.get(i).length - 1);
                // Example: content width 600 and a 5-character row measuring 500 give (600 - 500)
                // / 4 = 25 px between characters; a row wider than the view gets zero.
                if (space < 0) {
                    space = 0;
                }
                //每个汉字
                for (int j = 0; j < hanziList.get(i).length; j++) {
                    //文字左侧到的x轴坐标值

                    float left = j * (textPaint.measureText(hanziList.get(i)[j])) + j * space;
                    // left multiplies the current glyph's width by j, which treats all glyphs in
                    // the row as equally wide. Colours are set for each character because both
                    // paints keep the last colour used.
                    if(hanziList.get(i)[j].equals(keyText)){
                        textPaint.setColor(Color.RED);
                        pinyinPaint.setColor(Color.RED);
                    }else {
                        textPaint.setColor(colorHanzi);
                        pinyinPaint.setColor(colorPinyin);
                    }
                    //绘制汉字
                    canvas.drawText(hanziList.get(i)[j], left +getPaddingLeft(), top + getPaddingTop() + textPaint.getFontSpacing() + pinyinPaint.getFontSpacing() + lineSpace * i, textPaint);
                    // The pinyin string "null" means no pinyin is drawn. The pinyin baseline is
                    // the row top plus one pinyin font spacing, the character baseline adds one
                    // character font spacing below it, and each row shifts down by a further
                    // lineSpace.
                    if (!pinyinList.get(i)[j].equals("null")) {
                        //去掉多音字的组合
                        String temp = pinyinList.get(i)[j].substring(0, pinyinList.get(i)[j].indexOf(" "));
                        //让拼音与汉字居中对齐
                        float pinyinCenterX = left - (pinyinPaint.measureText(temp) - textPaint.measureText(hanziList.get(i)[j])) / 2;
                        //绘制拼音
                        canvas.drawText(temp, pinyinCenterX + getPaddingLeft(), top + pinyinPaint.getFontSpacing() + getPaddingTop() + lineSpace * i, pinyinPaint);
                    }
                }
                //这边计算下拼音声调的位置
                if (pinyinList.get(i) != null && pinyinList.get(i).length > 0) {
                    for (int k = 0; k < pinyinList.get(i).length; k++) {
                        // The last character of the pinyin string picks the mark: 1 to 4 give
                        // macron, acute, caron and grave, anything else a blank.
                        String tone; //声标
                        //拿到声调的值
                        switch (pinyinList.get(i)[k].charAt(pinyinList.get(i)[k].length() - 1)) {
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
                            default:
                                tone = " ";
                                break;
                        }
                        //元音字母集，判断拼音音调处于哪一个元音字母
                        //1.有a，e，就在a，e上标声调 （单独判断）
                        //2.组合音,ou iu ui , o在前，标o，e在前标e，a,e,在前不为o时，标a,e,u为组合音判断后面字母。
                        int x = -1;   //确定声调在整个拼音中的位置
                        //从后往前找元音字母
                        for (int l = pinyinList.get(i)[k].length() - 3; l >= 0; l--) {
                            // The scan starts at length minus 3, so the last two characters are
                            // never candidates; with equal letters the rightmost one, found first,
                            // is kept.
                            if (pinyinList.get(i)[k].charAt(l) == 'a'
                                    || pinyinList.get(i)[k].charAt(l) == 'e'
                                    || pinyinList.get(i)[k].charAt(l) == 'i'
                                    || pinyinList.get(i)[k].charAt(l) == 'o'
                                    || pinyinList.get(i)[k].charAt(l) == 'u'
                                    || pinyinList.get(i)[k].charAt(l) == 'v') {
                                //取字符最小的元音，优先级为 a,e,i,o,u,v
                                if (x == -1 || pinyinList.get(i)[k].charAt(l) < pinyinList.get(i)[k].charAt(x)) {
                                    x = l;
                                }
                            }
                        }
                        // When i and u appear without a, o or e, the mark goes on whichever of the
                        // first i and first u comes later, replacing the scan result: in iu that
                        // is the u, in ui the i.
                        if (pinyinList.get(i)[k].contains("u") && pinyinList.get(i)[k].contains("i")
                                && !pinyinList.get(i)[k].contains("a")
                                && !pinyinList.get(i)[k].contains("o")
                                && !pinyinList.get(i)[k].contains("e")) {
                            x = pinyinList.get(i)[k].indexOf("u") > pinyinList.get(i)[k].indexOf("i") ? pinyinList.get(i)[k].indexOf("u") : pinyinList.get(i)[k].indexOf("i");
                        }
                        if (x != -1) {
                            float baseX;
                            if (!pinyinList.get(i)[k].equals("null")) {
                                String temp = pinyinList.get(i)[k].substring(0, pinyinList.get(i)[k].indexOf(" "));
                                // This is the same half-width difference used to centre the pinyin
                                // text, so subtracting it keeps the mark on the shifted syllable;
                                // the mark is centred over the chosen vowel, after the width of
                                // the letters before it.
                                float pinyinCenterX = (pinyinPaint.measureText(temp) - textPaint.measureText(hanziList.get(i)[k])) / 2;
                                baseX = k * (textPaint.measureText(hanziList.get(i)[k])) + k * space;
                                // The colour is set again because the character loop left the
                                // pinyin paint at the last character's colour.
                                if(hanziList.get(i)[k].equals(keyText)){
                                    pinyinPaint.setColor(Color.RED);
                                }else {
                                    pinyinPaint.setColor(colorPinyin);
                                }
                                canvas.drawText(tone, baseX + pinyinPaint.measureText(pinyinList.get(i)[k].substring(0, x))
                                        + (pinyinPaint.measureText(pinyinList.get(i)[k].charAt(x) + "") - pinyinPaint.measureText(tone + "")) / 2 - pinyinCenterX + getPaddingLeft(),
                                        top + pinyinPaint.getFontSpacing( ) + getPaddingTop() + lineSpace * i, pinyinPaint);
                            }
                        }
                    }

                }
            }
        }
        // Base TextView drawing comes last, over the custom text.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the spec and the base height is replaced: each row takes both line
        // heights plus lineSpace, less one trailing lineSpace. With heights 70 and 30, lineSpace
        // 10 and two rows that is 110 * 2 - 10 = 210 px plus padding, and the kaiti font adds 0.2
        // * 70 = 14 more.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float textHeight = (fontMetrics.bottom - fontMetrics.top) + (pinyinFontMetrics.bottom - pinyinFontMetrics.top);
        height = (int) ((textHeight + lineSpace) * lineCount - lineSpace + getPaddingTop() + getPaddingBottom());
        if (kaiti) {
            height += ((fontMetrics.bottom - fontMetrics.top) * 0.2);
        }
        singleLineHeight = (fontMetrics.bottom - fontMetrics.top) + (pinyinFontMetrics.bottom - pinyinFontMetrics.top);

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(widthSpecSize, height);
    }

    private int textHanziSize;
    private int textPinyinSize;
    private int colorHanzi;
    private int colorPinyin;
    private int lineCount = 0;

    /**
     *
     * @param text        显示的文本
     * @param lineCount   最多显示的行数
     */
    public void setHanziText(String text,int lineCount) {
        List<String> contents;
        if (text.contains("·")) {//只取·之前的内容
            contents = getPoetryList(text.substring(0, text.indexOf("·")),lineCount);
        } else {
            contents = getPoetryList(text,lineCount);
        }
        hanziList = new ArrayList<String[]>();
        pinyinList = new ArrayList<String[]>();


        resourceText = contents;
        // The row count is what getPoetryList produced, which can be fewer than requested.
        this.lineCount = contents.size();

        for (int i = 0; i < this.lineCount; i++) {
            //获得分开存储的汉字
            String[] strings = Hanzi2PinyinUtil.getFormatHanzi(contents.get(i));
            hanziList.add(strings);
            //获得拼音
            String[] pinyins = Hanzi2PinyinUtil.getPinyinString(contents.get(i), true);
            pinyinList.add(pinyins);
        }
        // The height depends on the new row count, so a layout pass must follow.
        safeRequestLayout();
    }

    public void setKaiti(boolean kaiti) {
        this.kaiti = kaiti;
        initTextPaint();
        safeRequestLayout();
    }

    /**
     * Cuts after each full-width comma, full stop, question mark or exclamation mark, keeping the
     * mark with its piece, and stops once lineCount pieces exist. For the six characters AB，CD。
     * the first cut at index 2 gives AB，, the next at 5 gives CD。, and the loop ends because end
     * equals length - 1; trailing text without a mark becomes a final piece, and an empty string
     * yields one empty piece.
     */
    private List<String> getPoetryList(String poetry,int lineCount) {
        int start = 0;
        int end;
        int length = poetry.length();
        List<String> start2end = new ArrayList<>();
        end = start;
        while (end != length - 1) {
            int index1 = poetry.indexOf("，", start) == -1 ? Integer.MAX_VALUE : poetry.indexOf("，", start);
            int index2 = poetry.indexOf("。", start) == -1 ? Integer.MAX_VALUE : poetry.indexOf("。", start);
            int index3 = poetry.indexOf("？", start) == -1 ? Integer.MAX_VALUE : poetry.indexOf("？", start);
            int index4 = poetry.indexOf("！", start) == -1 ? Integer.MAX_VALUE : poetry.indexOf("！", start);
            end = Math.min(Math.min(index1, index2), Math.min(index3, index4));
            if (end == Integer.MAX_VALUE) {
                start2end.add(poetry.substring(start));
                break;
            }
            start2end.add(poetry.substring(start, end + 1));
            if(start2end.size() >= lineCount){
                break;
            }
            start = end + 1;
        }
        return start2end;
    }

    /**
     * During a layout pass a direct request is allowed only if this view already has one pending;
     * outside a pass, only if some ancestor already has one pending.
     */
    private boolean isSafeToRequestDirectly() {
        if (isInLayout()) {
            return isLayoutRequested();
        }
        boolean isParentSafe = false;
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent.isLayoutRequested()) {
                isParentSafe = true;
                break;
            }
            parent = parent.getParent();
        }
        return isParentSafe;
    }

    /**
     * Otherwise requestLayout is posted to the view's message queue, so it runs after the current
     * pass rather than inside it.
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

/*
 * Shows a word as one row of square KaitiTextView cells, with randomCount of its characters
 * blanked for a caller to fill. setLetter must run first: it stores the characters, picks the
 * hidden indices and removes the old cells, and the next onMeasure builds one cell per character
 * for onLayout to place. setChange fills a blank and records the chosen option and whether it was
 * right, setChangeNormal empties one cell's record, correcting() checks every blank, and reset()
 * clears all of it.
 */
package com.welvafen.greatclass.home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvafen.greatclass.common.utils.RandomUtil;
import com.welvafen.greatclass.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IdiomView2 extends FrameLayout {
    private int width;
    private int height;

    /**
     * Number of hidden characters; correcting() also needs exactly this many recorded answers
     * before it can return true.
     */
    private int randomCount = 2;

    private int letterMargin = 20;
    private int lineLetters = 4;
    private int letterWidth;
    private String letter;
    private char[] letters;
    /**
     * Indices into letters of the hidden characters, in the order RandomUtil returned them; a
     * blank's number (the random argument, getLetter's position) indexes this list.
     */
    private List<Integer> randomNum;
    /**
     * Keyed by child index: the caller's option position placed in that blank, and, in correcting,
     * whether that option was right.
     */
    private HashMap<Integer, Integer> chooseLetterMap;
    private Map<Integer, Boolean> correcting;
    private OnLetterClickListener listener;
    int margintop=20;
    private int lineSpace = 0;
    private int lines =1;

    public IdiomView2(Context context) {
        this(context, null);
    }

    public String getLetter(int position) {
        return letters[randomNum.get(position)] + "";
    }

    private int letterTotalwidth;

    public IdiomView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdiomView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        chooseLetterMap = new HashMap<>();
        correcting = new HashMap<>();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        letterTotalwidth = width - getPaddingLeft() - getPaddingRight();
        // With lineLetters 4 and letterMargin 20, a 400 px wide view without padding gives
        // letterWidth (400 - 60) / 4 = 85, and the height is 85 plus vertical padding for the
        // single line.
        letterWidth = (letterTotalwidth - (lineLetters - 1) * letterMargin) / lineLetters;
        height =  letterWidth * lines + (lines - 1) * lineSpace + getPaddingTop() + getPaddingBottom();
        // Exact child specs are loosened to upper bounds of letterWidth.
        if(heightMode==MeasureSpec.EXACTLY){
            heightMode=MeasureSpec.AT_MOST;
        }
        if(widthMode==MeasureSpec.EXACTLY){
            widthMode=MeasureSpec.AT_MOST;
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(letterWidth, widthMode);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(letterWidth, heightMode);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
        // Cells are created here, so letters must already be set; starting at getChildCount() adds
        // nothing on later passes, and setLetter's removeAllViews makes the next pass rebuild
        // every cell. A hidden index shows a space instead of its character.
        for (int i = getChildCount(); i < letters.length; i++) {
            KaitiTextView textview = new KaitiTextView(getContext());
            textview.measure(MeasureSpec.makeMeasureSpec(letterWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(letterWidth, MeasureSpec.EXACTLY));
            textview.setBackgroundResource(R.drawable.shape_kaiti_textview);
            textview.setKaitiText(letters[i] + "");
            for (int j = 0; j < randomCount; j++) {
                if (i == randomNum.get(j)) {
                    textview.setKaitiText(" ");
                }
            }
            addView(textview, letterWidth, letterWidth);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int j = 1; j <= lines; j++) {
            int commonTop = (letterWidth + lineSpace) * (j - 1) + getPaddingTop();
            for (int i = 0; i < getChildCount(); i++) {
                int l;
                // Fewer cells than lineLetters are centred: with total 400, letterWidth 85, margin
                // 20 and three cells, the first left edge is (400 - 315 + 20) / 2 = 52 and each
                // next one is 105 further right.
                if(getChildCount() < lineLetters){
                    l = (letterTotalwidth - getChildCount() * (letterWidth + letterMargin) + letterMargin) / 2 + (letterWidth + letterMargin) * i;
                    getChildAt(i).layout(l, commonTop, l + letterWidth, commonTop + letterWidth);
                    ((TextView)getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(letterWidth * 0.8));
                    ((TextView)getChildAt(i)).setGravity(Gravity.CENTER);
                }else {
                    // Otherwise cells step letterWidth plus letterMargin, except that every index
                    // that is a multiple of lineLetters starts at the left padding.
                    l = (i % lineLetters == 0) ? getPaddingLeft() : (letterWidth + letterMargin) * i;
                    getChildAt(i).layout(l, commonTop, l + letterWidth, commonTop + letterWidth);
                }

            }
        }
    }

    /**
     * random picks the blank through randomNum; position and temp are the caller's option index
     * and its text.
     */
    public void setChange(int random, boolean correcting, int position, String temp) {


        int rightposition = randomNum.get(random);

        chooseLetterMap.put(rightposition, position);
        ((TextView) getChildAt(rightposition)).setTextColor(Color.parseColor("#98A168"));
        ((TextView) getChildAt(rightposition)).setText(temp);
        this.correcting.put(rightposition, correcting);

    }

    /**
     * Takes a child index, not a blank number, and returns the option position stored there, or -1
     * when none is, since unboxing a missing entry throws inside the try and the finally returns
     * the untouched default.
     */
    public int setChangeNormal(int startposition) {

        getChildAt(startposition).setSelected(false);
        getChildAt(startposition).setEnabled(false);
        getChildAt(startposition).setActivated(true);

        int position = -1;
        try {
            position = chooseLetterMap.get(startposition);


        } catch (Exception e) {

        } finally {
            try {
                chooseLetterMap.remove(startposition);
            } catch (Exception e) {

            } finally {
                return position;
            }

        }
    }

    public void setChooseLetter(String s) {

    }
    public void setOnLetterClickListener(OnLetterClickListener listener) {
        this.listener = listener;
    }

    public interface OnLetterClickListener {
        void onClick(int position, String word);
    }

    public List<String> setLetter(String text) {
        letter = text;
        letters = text.toCharArray();
        randomNum = RandomUtil.getRandomNum(0, letters.length - 1, randomCount);
        List<String> mWordList = new ArrayList<>();
        for (int i = 0; i < randomNum.size(); i++) {

            mWordList.add(letters[randomNum.get(i)] + "");
        }
        removeAllViews();
        return mWordList;
    }
    public int getLetterCount() {
        return randomCount;
    }

    /**
     * A cell without an entry fails on unboxing and gives -1.
     */
    public int getChooseLetter(int position) {
        try {
            return chooseLetterMap.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Every cell goes through setChangeNormal, so all option records are removed; hidden cells
     * also lose their text and get the normal background back.
     */
    public void reset() {
        for (int i = 0; i < letters.length; i++) {
            setChangeNormal(i);
            for (int j = 0; j < randomCount; j++) {
                if (i == randomNum.get(j)) {
                    ((TextView) getChildAt(i)).setText("");
                    getChildAt(i).setBackgroundResource(R.drawable.shape_kaiti_textview);
                }
            }
        }
        correcting.clear();
    }

    public boolean correcting() {
        // True only when every blank has an answer and none is wrong; the loop keeps going after a
        // wrong one so that each wrong cell gets the wrong-answer background.
        boolean allRight = correcting.size() == randomCount;
        Iterator iterator = correcting.keySet().iterator();
        while (iterator.hasNext()) {
            int rightPosition = (int) iterator.next();
            if (!correcting.get(rightPosition)) {
                allRight = false;
                getChildAt(rightPosition).setBackgroundResource(R.drawable.shape_kaiti_textview_wrong);
            }
        }
        return allRight;
    }



}

/*
 * Shows an idiom as a row of square character cells, blanks randomCount of them at random, and
 * tracks how the player fills those blanks. setLetter must run first: it picks the blank indices
 * into randomNum, builds the cells and returns the hidden characters. Methods that take a
 * letterPosition treat it as an index into randomNum, not into the children. setChange records a
 * fill in chooseLetterMap and correcting, and setChangeNormal undoes it and hands back the
 * recorded chooser position. correcting() judges all fills and sets each filled cell's selected,
 * enabled and activated flags, which the cell background selector reads.
 */
package com.welvafen.greatclass.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import java.util.List;
import java.util.Map;

public class IdiomView extends FrameLayout {
    private String letter;
    private OnLetterClickListener listener;
    private char[] letters;
    private int letterTotalwidth;
    private int height;
    private int width;
    private int letterWidth;
    /**
     * Maps the child index of a filled blank to the chooseLetterPosition the caller passed in
     * setChange.
     */
    private HashMap<Integer, Integer> chooseLetterMap;
    /**
     * Maps the child index of a filled blank to whether that fill was right; its size counts the
     * filled blanks.
     */
    private Map<Integer, Boolean> correcting;
    private int randomCount = 2;
    private int letterMargin = 20;
    int margintop = 20;
    private int lineLetters = 5;
    /**
     * Child indices of the blanks, drawn by RandomUtil from 0 to letters.length - 1; a
     * letterPosition is an index into this list.
     */
    private List<Integer> randomNum;
    private int lineSpace = 0;
    /**
     * Number of rows used by onMeasure and onLayout; fixed at one here.
     */
    private int lines = 1;

    public IdiomView(Context context) {
        this(context, null);
    }

    public IdiomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdiomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        chooseLetterMap = new HashMap<>();
        correcting = new HashMap<>();
    }

    /**
     * Returns the hidden character of the blank at this randomNum index.
     */
    public String getLetter(int position) {
        return letters[randomNum.get(position)] + "";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int agreedWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int agreedHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        letterTotalwidth = width - getPaddingLeft() - getPaddingRight();
        // Five cells and four gaps fill the inner width; 1000 px with no padding gives (1000 - 80)
        // / 5 = 184.
        letterWidth = (letterTotalwidth - letterMargin * (lineLetters - 1)) / lineLetters;
        // Height depends on lines, not on the child count.
        height = letterWidth * lines + lineSpace * (lines - 1) + getPaddingTop() + getPaddingBottom();
        if (agreedHeightMode == MeasureSpec.EXACTLY) {
            agreedHeightMode = MeasureSpec.AT_MOST;
        }
        if (agreedWidthMode == MeasureSpec.EXACTLY) {
            agreedWidthMode = MeasureSpec.AT_MOST;
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(letterWidth, agreedWidthMode);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(letterWidth, agreedHeightMode);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 1; i <= lines; i++) {
            int startTop = 0;
            int startleft = 0;
            startTop = getPaddingTop() + (letterWidth + lineSpace) * (i - 1);
            for (int j = 0; j < getChildCount(); j++) {
                if (getChildCount() < lineLetters) {
                    // Centres fewer than five cells: for four 184 px cells in 1000 px, (1000 - 816
                    // + 20) / 2 = 102, so the cells start at 102, 306, 510 and 714, leaving 102 px
                    // on the right.
                    startleft = (letterTotalwidth - (getChildCount() * (letterWidth + letterMargin)) + letterMargin) / 2 + (letterWidth + letterMargin) * j;
                    getChildAt(j).layout(startleft, startTop, startleft + letterWidth, startTop + letterWidth + getPaddingTop());
                    ((TextView) getChildAt(j)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (letterWidth * 0.8));
                    ((TextView) getChildAt(j)).setGravity(Gravity.CENTER);
                } else {

                    // Five or more cells wrap every lineLetters cells, taking the column from j %
                    // 5 and the row from j / 5; startTop is recomputed for each cell.
                    if (j % lineLetters == 0) {
                        startleft = getPaddingLeft();
                    } else {
                        startleft = getPaddingLeft() + (letterWidth + letterMargin) * (j % lineLetters);
                    }
                    startTop = getPaddingTop() + (letterWidth + lineSpace) * (j / lineLetters);
                    getChildAt(j).layout(startleft, startTop, startleft + letterWidth, startTop + letterWidth);
                }
            }
        }
    }

    /**
     * Fills a blank with the chosen text in the alternate colour and records where the text came
     * from and whether it was right, for correcting() to read later.
     */
    public void setChange(int letterPosition,boolean iscorrect,int chooseLetterPosition,String text) {
        int randomPosition = randomNum.get(letterPosition);
        chooseLetterMap.put(randomPosition,chooseLetterPosition );
        ((TextView) getChildAt(randomPosition)).setTextColor(Color.parseColor("#98A168"));
        ((TextView) getChildAt(randomPosition)).setText(text);

        correcting.put(randomPosition,iscorrect);

    }

    /**
     * Empties a blank and returns its background flags to those set in setLetter.
     */
    public int setChangeNormal(int letterPosition) {
        int position = randomNum.get(letterPosition);
        ((TextView) getChildAt(position)).setText(" ");
        correcting.remove(position);
        getChildAt(position).setSelected(false);
        getChildAt(position).setEnabled(false);
        getChildAt(position).setActivated(true);
        // When the blank was never filled, get returns null and unboxing it throws; the exception
        // is caught, so -1 is returned.
        int positionInt = -1;
        try{
            positionInt = chooseLetterMap.get(position);
        }catch (Exception e){

        }finally {
            try{
                chooseLetterMap.remove(position);
            }catch (Exception e){
            }finally {
                return positionInt;
            }
        }

    }

    public void setOnLetterClickListener(OnLetterClickListener listener) {
        this.listener = listener;
    }

    public List<String> setLetter(String letter) {
        this.letter = letter;
        letters = this.letter.toCharArray();
        // Blank positions are picked before the cells are built so that the loop below can blank
        // them.
        randomNum = RandomUtil.getRandomNum(0, letters.length - 1, randomCount);
        List<String> randomletter = new ArrayList<>();
        for (int i = 0; i < randomNum.size(); i++) {
            randomletter.add(letters[randomNum.get(i)] + "");
        }

        // Old cells are dropped so that a new idiom replaces the previous one.
        removeAllViews();

        for (int i = 0; i < letters.length; i++) {
            TextView view = new TextView(getContext());
            view.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/simkai.ttf"));
            view.setTextColor(Color.parseColor("#333333"));
            view.setBackgroundResource(R.drawable.selector_idiom_guess);
            view.setSelected(false);
            view.setEnabled(false);
            view.setActivated(true);
            view.setText(letters[i] + "");
            for (int j = 0; j < randomCount; j++) {
                if (i == randomNum.get(j)) {
                    // Blank cells show a space instead of their character.
                    view.setText(" ");
                    // 点已填的空，退回所选的字
                    final int letterPosition = j;
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only a filled blank reports a tap; the listener field is read at tap
                            // time, so it may be set after setLetter.
                            if (listener != null && chooseLetterMap.containsKey(randomNum.get(letterPosition))) {
                                listener.onClick(letterPosition, ((TextView) v).getText().toString());
                            }
                        }
                    });
                }
            }

            view.setGravity(Gravity.CENTER);
            addView(view);
        }


        return randomletter;
    }


    public int getLetterCount() {
        return randomCount;
    }

    /**
     * Returns the chooser position recorded for this blank, or -1 with a printed stack trace when
     * the blank is unfilled.
     */
    public int getChooseLetter(int position) {
        int result = -1;
        try{
            result = chooseLetterMap.get(randomNum.get(position));
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            return result;
        }
    }
    public interface OnLetterClickListener {

        void onClick(int position, String text);
    }

    public void setChooseLetter(String chooseLetter) {

    }

    /**
     * Empties each blank, then clears correcting entirely.
     */
    public void reset() {
        for (int j = 0; j < randomCount; j++) {
            setChangeNormal(j);
        }
        correcting.clear();
    }

    public boolean correcting() {
        // 两个空都填对才算全部正确
        boolean iscorrect = correcting.size() == randomCount;
        // With two blanks and only one filled correctly, the size is 1, not 2, so the result is
        // false even though that entry is true.
        for (Integer position:correcting.keySet()){
            // A wrong fill is left enabled with its other two flags cleared; a right fill is only
            // selected.
            if(!correcting.get(position)){
                iscorrect=false;
                getChildAt(position).setActivated(false);
                getChildAt(position).setSelected(false);
                getChildAt(position).setEnabled(true);
            }else {
                getChildAt(position).setEnabled(false);
                getChildAt(position).setActivated(false);
                getChildAt(position).setSelected(true);

            }
        }
        return iscorrect;
    }
}

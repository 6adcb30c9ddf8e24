/*
 * Lays out a string's characters as square, tappable letter cells in rows of six, sized from the
 * screen width, and reports which cell was tapped. initView rebuilds the cells each time the
 * string is set. onMeasure sizes the view to one, two or three rows, and onLayout places the
 * cells, centring a single short row. Callers grey out a used cell with setChange, restore it with
 * setChangeNormal or reset, and toggle tapping for all cells through setClickable. Positions
 * passed in are child indices, which match indices into the string.
 */
package com.welvafen.greatclass.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.home.R;

public class IdiomChooseView extends FrameLayout {
    /**
     * Side length in pixels of every cell, set in initView from the screen width and reused by
     * onMeasure and onLayout.
     */
    private int letterWidth;
    private char[] letters;
    private String letter = "appleappleapple";
    private Context context;
    private IdiomChooseView.OnChooseLetterClickListener listener;
    /**
     * Horizontal gap in pixels between neighbouring cells in a row.
     */
    private int margin = 20;
    private int lineLetters = 6;
    /**
     * These own insets feed the cell-size formula and onLayout; they are separate from the View
     * padding read through getPaddingLeft.
     */
    int paddingleft = 20;
    int paddingRight = 20;
    /**
     * Vertical gap above the first row and between rows; onMeasure adds one more gap than there
     * are rows.
     */
    int margintop = 20;

    /**
     * Replaces all cells with one cell per character of the new string.
     */
    public void setLetter(String letter) {
        this.letter = letter;
        initView();
    }

    public IdiomChooseView(Context context) {
        super(context);
        // Stored before initView because initView builds each TextView from this field.
        this.context = context;
        initView();
    }

    public IdiomChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public IdiomChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        letters = letter.toCharArray();
        int width = ScreenUtils.getScreenWidth();
        // Clears earlier cells so that a repeated setLetter replaces the cells rather than
        // appending to them.
        removeAllViews();
        // Six cells and five gaps fill the screen width minus both insets; with a 1080 px screen,
        // (1080 - 20*5 - 20 - 20) / 6 = 156.
        letterWidth = (width - (margin) * (lineLetters - 1) - paddingleft - paddingRight) / lineLetters;
        for (int i = 0; i < letters.length; i++) {
            TextView textView = new TextView(context);
            textView.setWidth(letterWidth);
            textView.setHeight(letterWidth);
            // The glyph is 80 percent of the cell, converted from pixels to sp because
            // setTextSize(float) takes sp; a 156 px cell gives 124.8 px.
            textView.setTextSize(ScreenUtils.px2sp(getContext(), (float) (letterWidth * 0.8)));
            textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/simkai.ttf"));
            textView.setText(letters[i] + "");
            textView.setGravity(Gravity.CENTER);
            // Copy of the loop index for the listener, which reports this cell's position and its
            // character.
            final int finalI = i;
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setBackground(getResources().getDrawable(R.mipmap.idiom_guess_bg));
            addView(textView, new LayoutParams(letterWidth, letterWidth));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(finalI, "" + letters[finalI]);
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int agreedWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int agreedHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int agreenWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        //如果 AT_MOST 表明父容器的大小告诉子容器一个最大可用的大小
        // 如果 EXACTLY 子容器大小的设置在父容器中是一个固定的值
        if (agreedHeightMode == MeasureSpec.EXACTLY) {
            agreedHeightMode = MeasureSpec.AT_MOST;
        }
        if (agreedWidthMode == MeasureSpec.EXACTLY) {
            agreedWidthMode = MeasureSpec.AT_MOST;
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(agreenWidth, agreedWidthMode);
        // Each cell is measured up to the full inner width but at most letterWidth high.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(letterWidth, agreedHeightMode);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }

        // Height is chosen by cell count: up to 6 cells is one row with two gaps, 7 to 12 is two
        // rows with three gaps, and more is three rows with four gaps; eight 156 px cells give
        // 2*156 + 60 plus padding.
        if (getChildCount() > lineLetters && getChildCount() <= lineLetters * 2) {
            setMeasuredDimension(agreenWidth + getPaddingLeft() + getPaddingRight(), letterWidth * 2 + getPaddingTop() + getPaddingBottom() + margintop * 3);
        } else if (getChildCount() <= lineLetters) {
            setMeasuredDimension(agreenWidth + getPaddingLeft() + getPaddingRight(), letterWidth + getPaddingTop() + getPaddingBottom() + margintop * 2);
        } else {
            setMeasuredDimension(agreenWidth + getPaddingLeft() + getPaddingRight(), letterWidth * 3 + getPaddingTop() + getPaddingBottom() + margintop * 4);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int startLeft = 0;
        int startTop = 0;
        // A single row shorter than six is shifted by half of the missing cells and gaps; four
        // cells give 20 + 2*(156+20)/2 = 196.
        if (getChildCount() > lineLetters) {
            startLeft += paddingleft;
        } else {
            startLeft += paddingleft + (lineLetters - getChildCount()) * (letterWidth + margin) / 2;
        }
        startTop += margintop;

        // Rows of lineLetters cells; the last cell of a row moves the next cell to a new row
        for (int i = 0; i < getChildCount(); i++) {
            // Only indices below lineLetters*3 match a branch, so at most three rows of six are
            // placed.
            if (i > lineLetters - 1 && i < lineLetters * 2 - 1) {
                getChildAt(i).layout(startLeft, startTop, startLeft + letterWidth, startTop + letterWidth + getPaddingTop());
                startLeft += (margin + letterWidth);
            } else if (i < lineLetters - 1) {
                getChildAt(i).layout(startLeft, startTop, startLeft + letterWidth, startTop + letterWidth + getPaddingTop());
                startLeft += (margin + letterWidth);
            } else if (i > lineLetters * 2 - 1 && i < lineLetters * 3 - 1) {
                getChildAt(i).layout(startLeft, startTop, startLeft + letterWidth, startTop + letterWidth + getPaddingTop());
                startLeft += (margin + letterWidth);
            } else if (i == lineLetters * 2 - 1 || i == lineLetters - 1 || i == lineLetters * 3 - 1) {
                getChildAt(i).layout(startLeft, startTop, startLeft + letterWidth, startTop + letterWidth + getPaddingTop());
                // Following rows start at x = margin rather than at the centred offset.
                startLeft = margin;
                startTop += letterWidth + margintop;

            }
        }


    }

    /**
     * Marks a used cell with the alternate text colour and stops it taking taps; position must be
     * an existing child index.
     */
    public void setChange(int position) {
        ((TextView) getChildAt(position)).setTextColor(Color.parseColor("#98A168"));
        ((TextView) getChildAt(position)).setBackground(getResources().getDrawable(R.mipmap.idiom_guess_bg));
        ((TextView) getChildAt(position)).setClickable(false);

    }


    public void setOnChooseLetterClickListener(IdiomChooseView.OnChooseLetterClickListener listener) {
        this.listener = listener;
    }


    /**
     * Forwards the flag to every cell only; the container's own clickable state is left as it was,
     * since super is not called.
     */
    @Override
    public void setClickable(boolean clickable) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(clickable);
        }

    }

    /**
     * Undoes setChange: the default colour returns, the background is the same, and the cell
     * accepts taps again.
     */
    public void setChangeNormal(int position) {
        getChildAt(position).setBackground(getResources().getDrawable(R.mipmap.idiom_guess_bg));
        ((TextView) getChildAt(position)).setClickable(true);
        ((TextView) getChildAt(position)).setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Restores every cell; letters.length equals the child count because initView adds one cell
     * per character.
     */
    public void reset() {
        for (int i = 0; i < letters.length; i++) {
            setChangeNormal(i);
        }
    }

    /**
     * Receives the tapped cell's index and its character as a one-character string.
     */
    public interface OnChooseLetterClickListener {

        void onClick(int position, String text);
    }
}

/*
 * Builds and runs a single-select row of category chips inside a horizontal scroller.
 * updateCatrgoryView rebuilds the chips from a list, tags each with its Category and routes its
 * taps to this view's onClick. It then selects the first chip through that same onClick, so the
 * outside listener also fires on every rebuild that has at least one category. onClick marks only
 * the tapped chip as selected, records its Category as the current one and forwards the tap.
 * newChip holds the chip's look, sizes and margins.
 */
package com.welvafen.greatclass.xmly.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvafen.greatclass.xmly.R;
import com.ximalaya.ting.android.opensdk.model.category.Category;

import java.util.List;

/**
 * A horizontally scrolling row of category chips (XmlyFragment). Each chip is a TextView showing
 * getCategoryName() and carrying its Category in setTag(); the tapped one is selected.
 */
public class AblumCategoryView extends HorizontalScrollView implements View.OnClickListener {

    /**
     * The scroll view's only direct child; it holds the chips in display order, and onClick scans
     * it to update the selection.
     */
    private LinearLayout mContainer;
    /**
     * Optional outside listener; null means taps only change the selection. It must be set before
     * updateCatrgoryView, or the automatic selection of the first chip is not reported.
     */
    private View.OnClickListener mListener;
    /**
     * Category of the selected chip; null while no chips are shown, and cleared at the start of
     * each rebuild.
     */
    private Category mCurrentCategory;

    public AblumCategoryView(Context context) {
        this(context, null);
    }

    public AblumCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(8);
        mContainer.setPadding(padding, 0, padding, 0);
        // A HorizontalScrollView takes one direct child, so all chips go into mContainer; its
        // wrap_content width lets the row grow past the screen and scroll.
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void onTagClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    /** Shows one chip per category and selects the first (as if tapped). */
    public void updateCatrgoryView(List<Category> categories) {
        mContainer.removeAllViews();
        // Cleared before the null check, so a null or empty list leaves no stale selection behind.
        mCurrentCategory = null;
        if (categories == null) {
            return;
        }
        for (Category category : categories) {
            TextView chip = newChip(getContext(), category.getCategoryName());
            // The view tag holds the Category so onClick can read it back without looking up an
            // index.
            chip.setTag(category);
            chip.setOnClickListener(this);
            mContainer.addView(chip);
        }
        if (mContainer.getChildCount() > 0) {
            onClick(mContainer.getChildAt(0));
        }
    }

    public Category getCurrentCategory() {
        return mCurrentCategory;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            // The identity comparison selects exactly the tapped chip and clears every other one.
            child.setSelected(child == v);
        }
        // The cast expects every clicked view to carry a Category tag, which each chip made by
        // updateCatrgoryView does.
        mCurrentCategory = (Category) v.getTag();
        if (mListener != null) {
            mListener.onClick(v);
        }
    }

    private int dp(float value) {
        // Converts dp to pixels by screen density and truncates the result; for example, 8 dp at
        // density 2.0 gives 16 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** A chip of the xmly tab: rounded outline, orange when selected (shared with AblumTagsView). */
    static TextView newChip(Context context, CharSequence text) {
        TextView chip = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // All sizes scale with density and are truncated to whole pixels. At density 3.0, the 14
        // dp padding is 42 px, the 64 dp minimum width is 192 px and the 4 dp margins are 12 px.
        int horizontal = (int) (14 * density);
        chip.setPadding(horizontal, 0, horizontal, 0);
        chip.setGravity(Gravity.CENTER);
        chip.setMinWidth((int) (64 * density));
        chip.setMaxLines(1);
        chip.setText(text);
        // getDimension already returns pixels, so the size is set in PX units to avoid scaling it
        // twice.
        chip.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.gc_text_small));
        // A color state list lets the text color follow the selected state that onClick sets.
        chip.setTextColor(context.getResources().getColorStateList(R.color.xmly_item_text));
        chip.setBackgroundResource(R.drawable.xmly_bg_chip);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                context.getResources().getDimensionPixelSize(R.dimen.xmly_chip_height));
        int margin = (int) (4 * density);
        lp.setMargins(margin, 0, margin, 0);
        chip.setLayoutParams(lp);
        return chip;
    }
}

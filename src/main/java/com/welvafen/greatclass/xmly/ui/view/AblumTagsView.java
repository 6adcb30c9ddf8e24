/*
 * Shows a single-select row of tag chips in a horizontal scroller, built with
 * AblumCategoryView.newChip so that both rows look alike. updateTagView clears the row, scrolls
 * back to the start and adds one chip per tag, each wired to this view's onClick. It then selects
 * the first chip through that same method, so the outside listener hears of it. Unlike the
 * category row, this view keeps no current tag; a listener reads the Tag from the clicked view's
 * tag.
 */
package com.welvafen.greatclass.xmly.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;

/**
 * A horizontally scrolling row of tag chips (XmlyFragment): one TextView per TagList.getTagList() entry,
 * showing getTagName() and carrying its Tag in setTag(); the tapped one is selected.
 */
public class AblumTagsView extends HorizontalScrollView implements View.OnClickListener {

    private LinearLayout mContainer;
    private View.OnClickListener mListener;

    public AblumTagsView(Context context) {
        this(context, null);
    }

    public AblumTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp of padding at both ends, truncated to pixels; at density 2.0 that is 16 px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mContainer.setPadding(padding, 0, padding, 0);
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void onTagClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    /** Shows one chip per tag and selects the first (as if tapped). */
    public void updateTagView(TagList tagList) {
        mContainer.removeAllViews();
        // Going back to the left edge keeps a new, possibly shorter, row from opening scrolled
        // past its start.
        scrollTo(0, 0);
        // A null TagList or a null entry list leaves the row empty and calls no listener.
        if (tagList == null || tagList.getTagList() == null) {
            return;
        }
        for (Tag tag : tagList.getTagList()) {
            TextView chip = AblumCategoryView.newChip(getContext(), tag.getTagName());
            chip.setTag(tag);
            chip.setOnClickListener(this);
            mContainer.addView(chip);
        }
        if (mContainer.getChildCount() > 0) {
            onClick(mContainer.getChildAt(0));
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            // Only the tapped chip ends up selected; all the others are cleared.
            child.setSelected(child == v);
        }
        if (mListener != null) {
            mListener.onClick(v);
        }
    }
}

/*
 * A FrameLayout that inflates a section with a title, a "more" control and a sideways-scrolling
 * list of Recommend items. init builds the child views once and gives the adapter both the view's
 * item list and a callback that reads itemListener only at tap time. update sets the title from
 * the category and refills that list in place. Taps on items are passed on with their position to
 * whatever ItemClickListener is current, while the "more" control gets its own click listener.
 */
package com.welvafen.greatclass.home.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.mvp.ui.adapter.HomeItemAdapter;
import com.welvafen.greatclass.home.net.response.Recommend;

import java.util.ArrayList;
import java.util.List;

public class HomeItemView extends FrameLayout {
    private TextView mViewTitle;
    private TextView mItemMore;
    private RecyclerView mRecyclerView;
    private HomeItemAdapter mAdapter;
    /**
     * Handed to the adapter in init; update only clears and refills it, never reassigns it.
     */
    private List<Recommend.Item> items = new ArrayList<>();
    /**
     * Public and also set through setItemClickListener; while it is null, item taps are ignored.
     */
    public ItemClickListener itemListener;

    public HomeItemView(Context context) {
        this(context, null);
    }

    public HomeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HomeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // Passing this as the parent attaches the inflated layout as children, so the findViewById
        // calls below can find them; they must run after this line.
        LayoutInflater.from(context).inflate(R.layout.home_fragment_main_item_list_item, this);

        mViewTitle = findViewById(R.id.home_fragment_main_item_list_item_title);
        mItemMore = findViewById(R.id.home_fragment_main_item_list_item_more);
        mRecyclerView = findViewById(R.id.home_fragment_main_item_list_item_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new HomeItemAdapter(items, new HomeItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Recommend.Item item, int position) {
                // The position comes from the adapter along with the item, so listeners get both.
                if (itemListener != null) itemListener.itemOnClick(item, position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * For example, calling it with 3 items after an earlier call with 5 leaves exactly 3 shown. A
     * null recommend, or a null recommend list, throws before the adapter is notified.
     */
    public void update(Recommend recommend) {
        mViewTitle.setText(recommend.cartoon_category);
        items.clear();
        items.addAll(recommend.recommend);
        mAdapter.notifyDataSetChanged();
    }

    public void setItemMoreOnClickListener(View.OnClickListener l) {
        // A null argument is ignored, so it cannot clear a listener set earlier.
        if (l != null) mItemMore.setOnClickListener(l);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemListener = listener;
    }

    public interface ItemClickListener {
        void itemOnClick(Recommend.Item item, int position);
    }
}

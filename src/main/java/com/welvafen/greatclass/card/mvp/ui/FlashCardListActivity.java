/*
 * Lists flash card categories in a pull-to-refresh list and opens FlashGroupListActivity for the
 * tapped category. Each refresh asks the presenter for the list; onSuccess replaces the shared
 * list's contents in place and tells the adapter, while onFailure shows the message and ends the
 * refresh as failed. initData uses refresh_view, which is set in initViews, so it must run after
 * it.
 */
package com.welvafen.greatclass.card.mvp.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.example.flashmodule.R;
import com.welvafen.base.glide.CornerTransform;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.card.mvp.FlashCardPresenter;
import com.welvafen.greatclass.card.mvp.contract.FlashCardContract;
import com.welvafen.greatclass.card.net.response.FlashCardItem;
import com.welvafen.greatclass.card.net.response.FlashCardRes;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.common.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers this screen with ARouter under this path, so other modules can open it by route.
 */
@Route(path = ArouterUtils.MODULE_FLASHCARD_CARDGROUP)
public class FlashCardListActivity extends BaseActivity<FlashCardPresenter> implements FlashCardContract.GetFlashCardListView {
    RecyclerView recyclerView;
    RecyclerAdapter recyclerAdapter;
    /**
     * This one list instance is never reassigned and is also held by the adapter, so clearing and
     * refilling it is enough to update the rows.
     */
    List<FlashCardItem> flashCardItemList = new ArrayList<>();
    SmartRefreshLayout refresh_view;
    String getUrl;
    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        // At this point the list is still empty, so this call only creates the adapter and layout
        // manager.
        updateData();

        refresh_view = findViewById(R.id.refresh_view);
        // Load-more is turned off; data comes only from pull-to-refresh.
        refresh_view.setEnableLoadMore(false);
        refresh_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The user id sent is always the literal "1".
                getPresenter().getFlashCardListView("1");
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_flashcard_group;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new FlashCardPresenter(this);
    }

    @Override
    protected void initData() {
        getUrl = getIntent().getStringExtra("GetUrl");
        // Starts a refresh after a 300 ms delay; this fires onRefresh and performs the first load.
        refresh_view.autoRefresh(300);
    }

    @Override
    public void onSuccess(FlashCardRes<FlashCardItem> flashCardRes) {
        // The refresh is finished even when the response is null, so the spinner stops; a null
        // response leaves the current rows unchanged.
        refresh_view.finishRefresh();
        if (flashCardRes != null){
            flashCardItemList.clear();
            flashCardItemList.addAll(flashCardRes.getRes());
            updateData();
        }
    }

    private void updateData(){
        // The first call builds the adapter and layout manager; later calls only notify, since the
        // adapter already reads the same list.
        if (recyclerAdapter == null){
            recyclerAdapter = new RecyclerAdapter(flashCardItemList);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(recyclerAdapter);
        }else {
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(String msg) {
        Toast.makeText(FlashCardListActivity.this,msg,Toast.LENGTH_LONG).show();
        // Ends the refresh in its failed state; the rows from the last successful load remain.
        refresh_view.finishRefresh(false);
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        // Returns this activity's RxLifecycle transformer so callers can tie Rx streams to the
        // activity lifecycle.
        return this.bindToLifecycle();
    }

    @Override
    protected String getCustomTitle() {
        return "闪卡";
    }

    /**
     * Binds each category to an item_card_group row, using the activity's shared list as its data.
     */
    class RecyclerAdapter extends BaseAdapter<FlashCardItem, BViewHolder> {

        public RecyclerAdapter(List<FlashCardItem> datas) {
            super(datas, R.layout.item_card_group);
        }

        @Override
        protected void bindData(BViewHolder holder, FlashCardItem item, int position) {
            ImageView small_img = (ImageView) holder.getViewById(R.id.small_img);
            // The thumbnail is loaded with 10 dp corners and a placeholder while loading.
            Glide.with(FlashCardListActivity.this).load(item.card_thumb_url)
                    .placeholder(com.welvafen.greatclass.xmly.R.mipmap.defaultphoto)
                    .transform(new CornerTransform(FlashCardListActivity.this, Utils.dp2px(10)))
                    .into(small_img);
            TextView desc_info = (TextView) holder.getViewById(R.id.desc_info);
            desc_info.setText(item.card_sort_info);
            TextView group_name = (TextView) holder.getViewById(R.id.group_name);
            group_name.setText(item.card_sort);
            ImageView group_img = (ImageView)holder.getViewById(R.id.group_img);
            // Backgrounds cycle through five drawables by position; for example position 7 gives 7
            // % 5 = 2, which selects bg_2.
            int tag = position % 5;
            if (tag == 0){
                group_img.setImageResource(R.drawable.flash_card_cell_bg_0);
            }else if (tag == 1){
                group_img.setImageResource(R.drawable.flash_card_cell_bg_1);
            }else if (tag == 2){
                group_img.setImageResource(R.drawable.flash_card_cell_bg_2);
            }else if (tag == 3){
                group_img.setImageResource(R.drawable.flash_card_cell_bg_3);
            }else if (tag == 4){
                group_img.setImageResource(R.drawable.flash_card_cell_bg_4);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FlashCardListActivity.this,FlashGroupListActivity.class);
                    // The category's card_sort goes to the next screen under the extra key
                    // "card_sort". It is looked up by the position captured when the row was
                    // bound.
                    intent.putExtra("card_sort",flashCardItemList.get(position).card_sort);
                    startActivity(intent);
                }
            });
        }
    }
}

/*
 * Lists flash card groups for a logged-in user and opens a group's cards when a row is tapped.
 * initData leaves with a toast if no user is logged in; otherwise it attaches an empty adapter and
 * starts an automatic refresh. The refresh listener asks the presenter for the groups of the
 * "card_sort" extra, or for the grade groups when that extra is absent. onSuccess replaces the
 * shared list's contents, titles the screen from the first group and notifies the adapter. A tap
 * starts FlashGroupCardActivity with the group's name as "CardGroupName".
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
import com.welvafen.base.utils.ToastUtils;
import com.welvafen.greatclass.card.mvp.FlashCardPresenter;
import com.welvafen.greatclass.card.mvp.contract.FlashCardContract;
import com.welvafen.greatclass.card.net.response.FlashCardGroupItem;
import com.welvafen.greatclass.card.net.response.FlashCardRes;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.common.utils.Utils;
import com.welvafen.greatclass.common.view.CustomTitle;
import com.welvafen.greatclass.user.UserService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

@Route(path = ArouterUtils.MODULE_FLASHCARD_CARDDETAIL)
public class FlashGroupListActivity extends BaseActivity<FlashCardPresenter> implements FlashCardContract.GetFlashCardGroupListView {

    RecyclerView recyclerView;
    CustomTitle id_common_layout_title;
    /**
     * Shared with RecyclerAdapter, which keeps this same instance, so it is only ever changed in
     * place.
     */
    List<FlashCardGroupItem> flashCardItemList;
    RecyclerAdapter recyclerAdapter;
    SmartRefreshLayout refresh_view;
    UserService userServcie;

    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        id_common_layout_title = findViewById(R.id.id_common_layout_title);
        id_common_layout_title.setmRightTvVisiblity(View.GONE);
        id_common_layout_title.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refresh_view = findViewById(R.id.refresh_view);
        // Only pull-to-refresh is enabled; all groups arrive in one response.
        refresh_view.setEnableLoadMore(false);
        refresh_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The extra is read again on every refresh and picks which of the two requests is
                // made.
                String cardSort = getIntent().getStringExtra("card_sort");
                if (cardSort != null) {
                    getPresenter().getFlashCardGroupList(GlobalCache.getToken(), cardSort);
                } else {
                    getPresenter().getFlashCardGroupGrade(GlobalCache.getToken());
                }
            }
        });
    }

    @Override
    protected void initData() {
        flashCardItemList = new ArrayList<>();
        userServcie = ArouterUtils.getService(UserService.class);
        // The return skips updateData and autoRefresh, so no request is made once the activity is
        // finishing.
        if (!userServcie.isLogin()) {
            ToastUtils.show(this, "请先登录");
            finish();
            return;
        }
        // Attaches the adapter while the list is still empty.
        updateData();
        // Triggers the refresh listener after a 300 ms delay, which issues the first request.
        refresh_view.autoRefresh(300);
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
    public void onSuccess(FlashCardRes<FlashCardGroupItem> obj) {
        // The spinner is stopped before the null check, so it also stops on a null result.
        refresh_view.finishRefresh();
        if (obj == null) {
            return;
        }
        // Refilled in place because the adapter holds this list; assigning a new list would leave
        // the adapter showing the old one.
        flashCardItemList.clear();
        flashCardItemList.addAll(obj.getRes());
        // An empty result keeps the previous title.
        if (!obj.getRes().isEmpty()) {
            id_common_layout_title.setTitle("闪卡:" + obj.getRes().get(0).card_sort);
        }
        updateData();
    }

    private void updateData() {
        // The adapter and layout manager are set up once; later calls only notify the adapter of
        // changes.
        if (recyclerAdapter == null) {
            recyclerAdapter = new RecyclerAdapter(flashCardItemList);
            recyclerView.setLayoutManager(new LinearLayoutManager(FlashGroupListActivity.this));
            recyclerView.setAdapter(recyclerAdapter);
        } else {
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(String errorInfo) {
        // The refresh is marked as failed, and the list keeps whatever it showed before.
        refresh_view.finishRefresh(false);
        Toast.makeText(this, errorInfo, Toast.LENGTH_LONG).show();
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    /**
     * Binds each row's name, thumbnail and difficulty, and opens that group's cards on tap.
     */
    class RecyclerAdapter extends BaseAdapter<FlashCardGroupItem, BViewHolder> {

        public RecyclerAdapter(List<FlashCardGroupItem> data) {
            super(data, R.layout.item_group_list);
        }

        @Override
        protected void bindData(BViewHolder viewHolder, FlashCardGroupItem cardItem, final int position) {
            TextView group_name = (TextView) viewHolder.getViewById(R.id.group_name);
            group_name.setText(cardItem.card_group_name);
            ImageView item_img = (ImageView) viewHolder.getViewById(R.id.group_img);
            // The thumbnail path is appended to a fixed media base URL and drawn with 10 dp
            // corners.
            Glide.with(FlashGroupListActivity.this).load("http://media-files.example/" + cardItem.card_group_thumb_image).placeholder(com.welvafen.greatclass.xmly.R.mipmap.defaultphoto).transform(new CornerTransform(FlashGroupListActivity.this, Utils.dp2px(10))).into(item_img);
            TextView group_diff_info = (TextView) viewHolder.getViewById(R.id.group_diff_info);
            // Difficulty is inserted into the card_diff_info format string.
            group_diff_info.setText(getString(R.string.card_diff_info, cardItem.card_group_difficulty));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FlashGroupListActivity.this, FlashGroupCardActivity.class);
                    // The group name is what FlashGroupCardActivity uses to request that group's
                    // cards.
                    intent.putExtra("CardGroupName", flashCardItemList.get(position).card_group_name);
                    startActivity(intent);
                }
            });
        }
    }
}

/*
 * Shows a header of text views above a two-tab pager whose pages are a works fragment and a likes
 * fragment. initViews looks up the views and builds the fragment list. initData then adds the tab
 * titles, wires the pager and the tabs to follow each other, and attaches the adapter, so initData
 * needs initViews to have run first. The screen has no presenter and reacts to clicks only on the
 * return view and the telephone view.
 */
package com.welvafen.greatclass.lookmodule.mvp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.viewpager.BaseFragmentAdapter;
import com.welvafen.greatclass.lookmodule.R;
import com.welvafen.greatclass.lookmodule.mvp.ui.fragment.LikesFragment;
import com.welvafen.greatclass.lookmodule.mvp.ui.fragment.WorksFragment;

import java.util.ArrayList;
import java.util.List;

public class LookMainActivity extends BaseActivity implements View.OnClickListener {
    private ImageView head_cion;
    private TextView tv_name, tv_likenum, tv_follownum, tv_fansnum, tv_id, tv_info;
    private LinearLayout tv_telephone;
    private RelativeLayout bt_follow;
    private XTabLayout tab_look_main;
    private ViewPager vp_look_main;
    private BaseFragmentAdapter adapter;
    private List<Fragment> fragments;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, so this screen loads nothing through the MVP layer.
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_look_main;
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    protected void initData() {
        List<String> titls = new ArrayList<>();
        // The tab titles are fixed text with the counts written in, not read from data. Their
        // order must match the fragment order from getFragments.
        titls.add("作品 234");
        titls.add("喜欢 456");
        for (String tittle : titls) {
            tab_look_main.addTab(tab_look_main.newTab().setText(tittle));
        }

        adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments);
        // These two listeners keep the tabs and the pager in sync both ways: swiping updates the
        // selected tab, and tapping a tab moves the pager.
        vp_look_main.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(tab_look_main));
        tab_look_main.setOnTabSelectedListener(new XTabLayout.ViewPagerOnTabSelectedListener(vp_look_main));

        vp_look_main.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        head_cion = findViewById(R.id.look_main_head);
        bt_follow = findViewById(R.id.rl_look_main_follow);
        findViewById(R.id.look_main_return).setOnClickListener(this);

        tv_name = findViewById(R.id.tv_look_main_name);
        tv_id = findViewById(R.id.tv_look_main_id);
        tv_info = findViewById(R.id.tv_look_main_info);
        tv_likenum = findViewById(R.id.tv_look_main_likenum);
        tv_follownum = findViewById(R.id.tv_look_main_follownum);
        tv_fansnum = findViewById(R.id.tv_look_main_fansnum);


        tv_telephone = findViewById(R.id.tv_look_main_telephone);
        tv_telephone.setOnClickListener(this);

        vp_look_main = findViewById(R.id.vp_look_main);
        tab_look_main = findViewById(R.id.tab_look_main);

        // The list is built here so that it already exists when initData creates the adapter from
        // it.
        fragments = getFragments();

    }

    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Page 0 is works and page 1 is likes, matching the first and second tab titles.
        fragments.add(new WorksFragment());
        fragments.add(new LikesFragment());
        return fragments;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The return view closes the activity.
        if (id == R.id.look_main_return) {
            finish();
        } else if (id == R.id.tv_look_main_telephone) {

        }
    }
}

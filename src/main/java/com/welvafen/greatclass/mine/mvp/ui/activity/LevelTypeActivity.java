/*
 * Shows how the level points work, the table of all levels, and the user's current level with
 * progress toward the next one. initData sends the cached token to OtherPresenter.getLevelTypes,
 * and the presenter replies through successGetLevelTypes, which fills every view from one
 * LevelTypes response. The adapter and its shared mList are created in initViews, and the response
 * list then replaces that data.
 */
package com.welvafen.greatclass.mine.mvp.ui.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.mine.R;
import com.welvafen.greatclass.mine.mvp.contract.LevelTypesContract;
import com.welvafen.greatclass.mine.mvp.presenter.OtherPresenter;
import com.welvafen.greatclass.mine.mvp.ui.adapter.LevelTypeAdapter;
import com.welvafen.greatclass.mine.net.response.LevelType;
import com.welvafen.greatclass.mine.net.response.LevelTypes;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class LevelTypeActivity extends BaseActivity<OtherPresenter> implements LevelTypesContract.OtherIView {

    private TextView level_title;
    private TextView level_info;
    private RecyclerView mRecyclerView;
    private TextView level_userlevel;
    private TextView level_username;
    private TextView level_usercount;
    private ImageView level_usericon;
    private ProgressBar userprogress;


    private LevelTypeAdapter mAdapter;

    private List<LevelType> mList = new ArrayList<>();

    /**
     * Twelve level icons indexed by level - 1, so the user's level has to fall in 1..12 for the
     * lookup below.
     */
    private int[] arrIcon = {
            R.mipmap.levelicon_1,
            R.mipmap.levelicon_2,
            R.mipmap.levelicon_3,
            R.mipmap.levelicon_4,
            R.mipmap.levelicon_5,
            R.mipmap.levelicon_6,
            R.mipmap.levelicon_7,
            R.mipmap.levelicon_8,
            R.mipmap.levelicon_9,
            R.mipmap.levelicon_10,
            R.mipmap.levelicon_11,
            R.mipmap.levelicon_12};

    @Override
    protected void initViews() {
        level_title = (TextView) findViewById(R.id.layout_level_type_title);
        level_info = (TextView) findViewById(R.id.layout_level_type_info);
        mRecyclerView = (RecyclerView) findViewById(R.id.layout_level_type_recyclerView);
        level_username = (TextView) findViewById(R.id.layout_level_type_username);
        level_userlevel = (TextView) findViewById(R.id.layout_level_type_userlevel);
        level_usercount = (TextView) findViewById(R.id.layout_level_type_usercount);
        level_usericon = (ImageView) findViewById(R.id.layout_level_type_usericon);
        userprogress = (ProgressBar) findViewById(R.id.layout_level_type_userprogress);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new LevelTypeAdapter(this, mList, R.layout.layout_item_leveltype);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_level_type;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Passes this activity as the view, so the presenter can call successGetLevelTypes and
        // getBindLifecycle on it.
        return new OtherPresenter(this);
    }

    @Override
    protected void initData() {
        String token = GlobalCache.getToken();
        getPresenter().getLevelTypes(token);
    }

    @Override
    public void successGetLevelTypes(boolean success, LevelTypes bean) {
        if (success) {
            //说明
            level_title.setText(bean.levelexplain.explaintitle);
            // Splits the explanation on "~" and puts each piece back with "~\n", so every piece,
            // including the last, ends with "~" on its own line. For example, "a~b" becomes
            // "a~\nb~\n".
            String[] array = bean.levelexplain.explaininfo.split("~");
            String extra = "";
            for (int i = 0, j = array.length; i < j; i++) {
                extra += array[i] + "~\n";
            }
            level_info.setText(extra);
            //等级表
            level_title.setText(bean.leveltypes_title);
            // A blank entry is inserted at index 0, which shifts the real levels so that level n
            // sits at index n. The get(level) lookups below rely on this, and the adapter also
            // receives the blank as its first row.
            LevelType leveltype = new LevelType();
            bean.leveltypes.add(0, leveltype);
            mAdapter.updateData(bean.leveltypes);
            //用户等级
            level_userlevel.setText("lv." + bean.userinfolevel.level);
            level_username.setText(bean.leveltypes.get(bean.userinfolevel.level).levelname);
            // Level 1 maps to arrIcon[0].
            level_usericon.setImageResource(arrIcon[bean.userinfolevel.level - 1]);
            int endscore = bean.leveltypes.get(bean.userinfolevel.level).endscore;
            // Remaining points = endscore - current score. For example, endscore 100 and score 40
            // shows 60.
            level_usercount.setText("升级还剩" + (endscore - bean.userinfolevel.levelscorenumber) + "朵小红花");
            // The bar runs from 0 to the level's endscore, with the current score as its progress.
            userprogress.setMax(endscore);
            userprogress.setProgress(bean.userinfolevel.levelscorenumber);
        }
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        // Lets the presenter tie its Rx streams to this activity's lifecycle, so replies stop
        // after the activity is destroyed.
        return bindToLifecycle();
    }

    @Override
    protected String getCustomTitle() {
        return "我的小红花";
    }
}

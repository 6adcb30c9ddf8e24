/*
 * Shows two five-column grids of characters for one course part. The id comes from the intent and
 * is sent with the stored token to fetch course details, and the response fills both grids.
 * Tapping a character in either grid opens ExerciseChineseActivity with that character as
 * "course_text".
 */
package com.welvafen.greatclass.home.mvp.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.mvp.contract.HomeContract;
import com.welvafen.greatclass.home.mvp.presenter.HomePresenter;
import com.welvafen.greatclass.home.net.response.CourseDetail;
import com.welvafen.greatclass.home.view.adapter.CharactersAdapter;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Arrays;

public class LiteracyActivity extends BaseActivity<HomePresenter> implements HomeContract.GetCourseDetailIView{

    private RecyclerView mRecyclerView_write;
    private RecyclerView mRecyclerView_know;
    private int kl_en_id;
    private CourseDetail data;
    private int subject;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_literacy;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        subject = intent.getIntExtra("subject", 0);
        kl_en_id = intent.getIntExtra("kl_en_id", 0);
        // The grids have no adapter until onCourseDetailSuccess runs, so they stay blank while the
        // request is pending.
        getPresenter().getCourseDetail(GlobalCache.getToken(), kl_en_id);
    }

    @Override
    protected void initViews() {
        mRecyclerView_write = findViewById(R.id.can_write);
        mRecyclerView_know = findViewById(R.id.can_know);

        // With five columns, twelve characters fill two rows of five and a third row of two. Each
        // RecyclerView gets its own manager because one layout manager cannot be attached to two
        // lists.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        mRecyclerView_write.setLayoutManager(layoutManager);

        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 5);
        mRecyclerView_know.setLayoutManager(layoutManager1);

    }

    @Override
    protected String getCustomTitle() {
        return "同步课程";
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void onCourseDetailSuccess(CourseDetail courseDetail) {
        data = courseDetail;
        setTitle(data.kl_en_part_title);
        String can_write = data.can_write;
        String can_learn = data.can_learn;
        // Characters arrive as one string separated by the full-width comma "，"; for example
        // "天，地，人" becomes three items, and an ASCII comma would not split.
        CharactersAdapter adapter_text_write = new CharactersAdapter(Arrays.asList(can_write.split("，")));
        adapter_text_write.setOnItemClickListener(new CharactersAdapter.OnItemClickListener() {
            @Override
            public void clickItem(int position, String text) {
                Intent intent = new Intent(LiteracyActivity.this, ExerciseChineseActivity.class);
                intent.putExtra("course_text", text);
                startActivity(intent);
            }
        });
        // Behaves the same as the writing grid: a tap opens the same exercise screen with the
        // tapped character.
        CharactersAdapter adapter_text_know = new CharactersAdapter(Arrays.asList(can_learn.split("，")));
        adapter_text_know.setOnItemClickListener(new CharactersAdapter.OnItemClickListener() {
            @Override
            public void clickItem(int position, String text) {
                Intent intent = new Intent(LiteracyActivity.this, ExerciseChineseActivity.class);
                intent.putExtra("course_text", text);
                startActivity(intent);
            }
        });
        mRecyclerView_write.setAdapter(adapter_text_write);
        mRecyclerView_know.setAdapter(adapter_text_know);
    }

    @Override
    public void onCourseDetailFaile(String msg) {

    }
}

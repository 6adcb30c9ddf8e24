/*
 * Shows an idiom passed in as the "course_text" extra and lists the jin and fan word lists from
 * its lookup in two three-column grids. initData draws the idiom and starts the lookup. The
 * EventBus handler takes the type-1000 event, parses its JSON and fills or hides each grid. An
 * empty response, a missing or empty result, or JSON that cannot be parsed shows the no_poetry
 * placeholder, whose text is set in initViews. The activity listens on EventBus from initViews
 * until onDestroy.
 */
package com.welvafen.greatclass.home.mvp.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.event.EventUser;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.home.HttpPoetryUtil;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.mvp.ui.adapter.IdiomAdapter;
import com.welvafen.greatclass.home.net.response.JinYiFanYi;
import com.welvafen.greatclass.home.view.IdiomLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 成语拓展
 **/
public class IdiomExpandActivity extends BaseActivity {
    private IdiomLayout idiom_layout;
    private RecyclerView idiom_jin, idiom_fan;
    private JinYiFanYi jinfan;
    private String course_text;
    /**
     * jin_ll and fan_ll wrap the two grids; no_poetry is the placeholder shown when there is
     * nothing to list.
     */
    private LinearLayout jin_ll, fan_ll, no_poetry;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_idiom_expand;
    }

    @Override
    protected String getCustomTitle() {
        return "成语拓展";
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        idiom_layout = findViewById(R.id.idiom_expand_text);
        idiom_jin = findViewById(R.id.idiom_expand_jin);
        idiom_fan = findViewById(R.id.idiom_expand_fan);
        jin_ll = findViewById(R.id.idiom_expand_jin_ll);
        fan_ll = findViewById(R.id.idiom_expand_fan_ll);
        no_poetry = findViewById(R.id.no_poetry);
        ((TextView) findViewById(R.id.homework_not_have_answer_text)).setText("暂无近反义词");
    }

    @Override
    protected void initData() {
        course_text = getIntent().getStringExtra("course_text");
        // Any exception from drawing the idiom is swallowed so that the lookup below still starts.
        try {
        idiom_layout.setText(course_text);
        }catch (Exception e){
        }

        HttpPoetryUtil.getIdiom(course_text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUser event) {
        if (event.eventType == 1000) {
            //  近反义词
            String response = event.getResponse();
            // An empty response means no data, so only the placeholder is shown.
            if (TextUtils.isEmpty(response)) {
                no_poetry.setVisibility(View.VISIBLE);
                return;
            }
            try {
                JSONObject o = new JSONObject(response);
                // getString throws JSONException when the result key is missing, and the catch
                // below turns that into the placeholder.
                String result = o.getString("result");
                if (TextUtils.isEmpty(result)){
                    no_poetry.setVisibility(View.VISIBLE);
                }
                else{
                    jinfan = new Gson().fromJson(response, JinYiFanYi.class);
                    // A list counts as present only if its first entry is non-empty; for example,
                    // fan = [""] hides the fan section.
                    if (jinfan.result.fan != null && jinfan.result.fan.size()>0
                            && !TextUtils.isEmpty(jinfan.result.fan.get(0))) {
                        GridLayoutManager manager = new GridLayoutManager(this, 3);
                        idiom_fan.setLayoutManager(manager);
                        // The last adapter argument is 1 for the fan list and 0 for the jin list.
                        idiom_fan.setAdapter(new IdiomAdapter(IdiomExpandActivity.this, jinfan.result.fan, 1));
                    } else {
                        //如果没有数据，就隐藏该布局
                        fan_ll.setVisibility(View.INVISIBLE);
                    }
                    if (jinfan.result.jin != null  && jinfan.result.jin.size()>0
                            && !TextUtils.isEmpty(jinfan.result.jin.get(0))) {
                        GridLayoutManager manager = new GridLayoutManager(this, 3);
                        idiom_jin.setLayoutManager(manager);
                        idiom_jin.setAdapter(new IdiomAdapter(IdiomExpandActivity.this, jinfan.result.jin, 0));
                    } else {
                        // INVISIBLE rather than GONE, so an empty section keeps its space in the
                        // layout.
                        jin_ll.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (JSONException e) {
                no_poetry.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}

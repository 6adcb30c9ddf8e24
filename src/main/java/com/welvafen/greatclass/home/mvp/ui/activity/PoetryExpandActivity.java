/*
 * Shows a poem linked to the character passed in as "course_text". initData starts
 * HttpPoetryUtil.getHanzi, and the result comes back as an EventBus event rather than a return
 * value. For that reason the activity registers with the default bus in initViews and unregisters
 * in onDestroy. The handler either shows the no-poem panel or splits the response into title,
 * author, body and translation, and marks the character in the body.
 */
package com.welvafen.greatclass.home.mvp.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.event.EventUser;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.home.HttpPoetryUtil;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.view.PoetryTextView;
import com.welvafen.greatclass.home.view.PoetryTitleTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PoetryExpandActivity extends BaseActivity {

    private PoetryTextView poetry_content;
    private PoetryTitleTextView poetry_title;
    private PoetryTextView poetry_autor;
    private TextView poetry_translation;
    private String course_text;
    private LinearLayout no_poetry;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_poetry_expand;
    }

    @Override
    protected void initData() {
        course_text = getIntent().getStringExtra("course_text");
        HttpPoetryUtil.getHanzi(course_text);
    }

    @Override
    protected void initViews() {
        // Without this registration the handler below never receives the poem result.
        EventBus.getDefault().register(this);
        poetry_content = (PoetryTextView) findViewById(R.id.poetry_content);
        poetry_title = (PoetryTitleTextView) findViewById(R.id.poetry_title);
        poetry_autor = (PoetryTextView) findViewById(R.id.poetry_autor);
        poetry_translation = (TextView) findViewById(R.id.poetry_translation);
        no_poetry = (LinearLayout) findViewById(R.id.no_poetry);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) // 切换到主线程
    public void onEventMainThread(EventUser event) {
        // Only events of this type are handled; other events posted on the same bus are ignored
        // here.
        if (event.eventType == 1000) {
            String response = event.getResponse();
            // An empty or null response means no poem, so the placeholder panel is shown and the
            // text views stay unset.
            if (TextUtils.isEmpty(response)) {
                no_poetry.setVisibility(View.VISIBLE);
                return;
            }
            // The response must have at least four '&'-separated parts, in the order title,
            // author, body, translation; "T&A&B&C" gives four fields.
            String[] split = response.split("&");

            poetry_title.setTitleText(split[0]);
            poetry_autor.setHanziText(split[1], 1);
            poetry_content.setHanziText(split[2], 4);
            // Passes course_text to the body view so it can mark that character within the poem.
            poetry_content.setKeyText(course_text);
            poetry_translation.setText(split[3]);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding on to this finished activity and calling it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getCustomTitle() {
        return "诗词拓展";
    }

}

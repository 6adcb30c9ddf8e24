/*
 * Shows one Chinese character passed in as the "course_text" extra, with its pinyin, a handwriting
 * view and one tab per reading that shows that reading's meaning. initData works out the pinyin
 * locally and starts two network requests. Their answers come back as EventUser events on the main
 * thread: type 50 carries the handwriting data and type 40 the meanings. The raw type-50 string is
 * kept in json so the write button can open WriteWordDialog with it. The parsed type-40 result
 * fills explain and jisuWord, which the tab listener reads by tab position.
 */
package com.welvafen.greatclass.home.mvp.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.event.EventUser;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.utils.Hanzi2PinyinUtil;
import com.welvafen.greatclass.common.utils.HanziUtil;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.mvp.presenter.HomePresenter;
import com.welvafen.greatclass.home.mvp.ui.view.HandWritingView;
import com.welvafen.greatclass.home.mvp.ui.view.PinyinWithLineTextView;
import com.welvafen.greatclass.home.net.NetGetDataUtil;
import com.welvafen.greatclass.home.net.response.JisuWord;
import com.welvafen.greatclass.home.view.WriteWordDialog;

import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 汉字习写
 **/
public class ExerciseChineseActivity extends BaseActivity<HomePresenter> implements CancelAdapt {
    private TabLayout tabLayout;
    private PinyinWithLineTextView pinyin;
    private HandWritingView mHandWring;
    private String course_text;
    /**
     * Raw response of the type-50 event; while it is null or empty the write button does nothing.
     */
    private String json;
    private WriteWordDialog dialog;
    private JisuWord jisuWord;
    /**
     * Readings of the character in the same order as the tabs, so a tab position indexes straight
     * into this list.
     */
    private List<JisuWord.Explain> explain;
    private TextView content;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_exercise_chinese;
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used here; all data arrives through the EventBus handler below.
        return null;
    }

    @Override
    protected void initViews() {
        // Paired with unregister in onDestroy; without this the Subscribe handler never receives
        // the request results.
        EventBus.getDefault().register(this);
        mHandWring = findViewById(R.id.home_chinese_handwritingView);
        pinyin = findViewById(R.id.home_chinese_pinyin);
        tabLayout = findViewById(R.id.home_chinese_duoyinzi);
        content = findViewById(R.id.home_chinese_content);
        findViewById(R.id.home_chinese_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until a non-empty type-50 response has been stored.
                if (!TextUtils.isEmpty(json)) {
                    dialog = new WriteWordDialog(ExerciseChineseActivity.this, json);
                    dialog.show();
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    View customView = tab.getCustomView();
                    TextView title = customView.findViewById(R.id.tab_layout_text);
                    title.setTextColor(Color.WHITE);
                    int tabIndex = tab.getPosition();
                    // Re-applies the reading as the tab label; the check skips this when no
                    // readings have been loaded.
                    if (explain != null && explain.size() != 0) {
                        title.setText(explain.get(tabIndex).pinyin);
                    }
                    title.setBackgroundResource(R.drawable.tablayout_item_pressed);
                    // Shows the meaning of the selected reading with surrounding whitespace
                    // trimmed, whereas setMeans shows the first meaning untrimmed.
                    content.setText(jisuWord.result.explain.get(tabIndex).content.trim());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    View customView = tab.getCustomView();
                    TextView title = customView.findViewById(R.id.tab_layout_text);
                    // Undoes the white text and pressed background that onTabSelected set.
                    title.setTextColor(getResources().getColor(android.R.color.black));
                    int tabIndex = tab.getPosition();
                    if (explain != null && explain.size() != 0) {
                        title.setText(explain.get(tabIndex).pinyin);
                    }
                    title.setBackgroundResource(R.drawable.tablayout_item_normal);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initData() {
        course_text = getIntent().getStringExtra("course_text");
        // The title embeds the character, and the requests that follow all use the same
        // course_text: the handwriting request URL-encoded and the meaning request as plain text.
        setTitle("认识“" + course_text + "”字");
        //拼音
        pinyin.setPinyin(Hanzi2PinyinUtil.getPinyinString(course_text, false));
        //汉字习写、组词
        NetGetDataUtil.getHanzi(HanziUtil.urlEncode(course_text));
        //多音字
        NetGetDataUtil.getHanziMean(course_text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUser event) {
        // Type 50 carries handwriting and word-building data and type 40 the meanings; any other
        // event type is ignored.
        if (event.eventType == 50) {
            // 汉字习写、组词
            String string = event.getResponse();
            // Stored before setText so the write dialog still gets the data even if the
            // handwriting view throws on it.
            json = string;
            try {
                mHandWring.setText(string);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (event.eventType == 40) {
            // 汉字释义
            String response = event.getResponse();
            jisuWord = new Gson().fromJson(response, JisuWord.class);
            // Tabs are built only when the parse gives a result with an explain list; otherwise no
            // tabs appear and content is left unchanged.
            if (jisuWord != null && jisuWord.result != null && jisuWord.result.explain != null) {
                setMeans(jisuWord);
            }
        }
    }

    //展示多音字
    private void setMeans(JisuWord jisuWord) {
        explain = jisuWord.result.explain;
        // Adds one tab per reading in list order. Example: with two readings, tab 0 is styled as
        // pressed and its meaning is shown, and tab 1 gets only its pinyin label in the layout's
        // default style.
        for (int i = 0; i < explain.size(); i++) {
            TabLayout.Tab tab1 = tabLayout.newTab();
            tab1.setCustomView(R.layout.tab_layout_item);
            if (tab1.getCustomView() != null) {
                View customView = tab1.getCustomView();
                TextView title = customView.findViewById(R.id.tab_layout_text);
                if (i == 0) {
                    title.setTextColor(Color.WHITE);
                    title.setText(explain.get(i).pinyin);
                    title.setBackgroundResource(R.drawable.tablayout_item_pressed);
                    content.setText(jisuWord.result.explain.get(i).content);
                } else {
                    title.setText(explain.get(i).pinyin);
                }
            }
            tabLayout.addTab(tab1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}

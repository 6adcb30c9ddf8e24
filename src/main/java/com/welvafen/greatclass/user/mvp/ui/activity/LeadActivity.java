/*
 * Collects a child's gender, name and age on first entry, then saves each one as a separate
 * profile field through UserPresenter. Tapping the boy or girl image sets gender, and the RollView
 * picker updates age. The commit button, or the keyboard's send, done or enter key, checks the
 * name and fires three setInfo calls. pendingSaves counts those replies down in onSuccess. Only
 * the last reply marks the profile finished, caches grade, name and gender in SPUtil, and closes
 * the screen.
 */
package com.welvafen.greatclass.user.mvp.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.utils.SPUtil;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.user.R;
import com.welvafen.greatclass.user.mvp.contract.UserContract;
import com.welvafen.greatclass.user.mvp.presenter.UserPresenter;
import com.welvafen.greatclass.user.net.response.UserInfo;
import com.welvafen.greatclass.user.view.RollView;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/LeadActivity")
public class LeadActivity extends BaseActivity<UserPresenter> implements View.OnClickListener, UserContract.SetInfoIView {
    private ImageView lead_boy_word, lead_girl_word;
    private EditText lead_username;
    private TextView commit;
    /**
     * 0 selects the boy label; selectGender treats any other value as the girl.
     */
    private int gender = 0;//1-女
    private String realname;
    /**
     * Default that is sent if the picker never reports a selection.
     */
    private String age = "6";
    /**
     * Set to 3 just before the three setInfo calls; each onSuccess takes one off.
     */
    private int pendingSaves = 0;
    private RollView mRollView;
    private List<String> list = new ArrayList<>();
    @Override
    protected void initViews() {
        findViewById(R.id.iv_lead_boy).setOnClickListener(this);
        lead_boy_word = findViewById(R.id.iv_lead_boy_word);
        findViewById(R.id.iv_lead_girl).setOnClickListener(this);
        lead_girl_word = findViewById(R.id.iv_lead_girl_word);
        lead_username = findViewById(R.id.et_lead_username);
        commit = findViewById(R.id.tv_lead_commit);
        commit.setOnClickListener(this);
        //滚动view
        mRollView = findViewById(R.id.lead_scroll_picker);
        //初始化
        selectGender(gender);
        //监听事件
        lead_username.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        ||(null != keyEvent && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && KeyEvent.ACTION_DOWN == keyEvent.getAction())) {
                    // Sends the keyboard action through the commit button so it gets the same name
                    // check and save sequence.
                    commit.performClick();
                }
                // Returning false leaves the event unconsumed, so the editor's own action handling
                // still runs.
                return false;
            }
        });
    }
    @Override
    protected int getContentViewId() {
        return R.layout.activity_lead;
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new UserPresenter(LeadActivity.this);
    }

    @Override
    protected void initData() {
        // Fills the picker with the ages "5" through "15"; the bound is exclusive, so 16 is left
        // out.
        for (int i = 5; i < 16 ; i++){
            list.add(i+"");
        }
        //监听滚动的动作
        mRollView.setSelectItemListener(new RollView.SelectItemListener(){
            @Override
            public void selectItem(int position, String rockItem) {
                age = rockItem;
            }
        });
        mRollView.setDataList(list);
    }

    public  void selectGender(int gender) {
        // Exactly one of the two labels is selected at a time.
        lead_boy_word.setSelected(gender == 0 ? true : false);
        lead_girl_word.setSelected(gender == 0 ? false : true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_lead_boy) {
            gender =0;
        }else if (id == R.id.iv_lead_girl) {
            gender = 1;
        }else if (id == R.id.tv_lead_commit) {
            // Trimmed, so a name made only of spaces counts as empty.
            realname = lead_username.getText().toString().trim();
            if (TextUtils.isEmpty(realname)) {
                Toast.makeText(this,"请输入宝宝的姓名",Toast.LENGTH_SHORT).show();
                return;
            }
            // Set before any call is made, because every reply takes one off the count.
            pendingSaves = 3;
            getPresenter().setInfo(GlobalCache.getToken(), "gender", gender+"");
            getPresenter().setInfo(GlobalCache.getToken(), "realname", ""+realname);
            getPresenter().setInfo(GlobalCache.getToken(), "age", age+"");
        }
        // Runs for every click that gets this far, so the labels follow the latest gender; a
        // commit with an empty name returns before this line.
        selectGender(gender);
    }

    @Override
    public void onSuccess(UserInfo data) {
        // Example: replies one and two lower the count to 2 and then 1 and return; reply three
        // lowers it to 0 and falls through.
        if (--pendingSaves > 0) {
            return;
        }
        //用户录入完成的标志
        getPresenter().setUserFinish(GlobalCache.getToken());
        // The cached values come from whichever reply arrived last.
        SPUtil.saveInt("USER_INFO_GRADE",data.grade);
        SPUtil.saveString("USER_INFO_REALNAME",data.realname);
        SPUtil.saveInt("USER_INFO_GENGER",data.gender);
        finish();
    }
    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return this.bindToLifecycle();
    }
    @Override
    public void onFile(String message) {
    }
}

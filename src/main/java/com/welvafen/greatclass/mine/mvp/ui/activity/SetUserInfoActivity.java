/*
 * Edits one user field in a single text box and returns the text to the calling screen. The caller
 * passes a "title" plus one of the "name", "realname" or "grade" extras, and initViews and
 * initData use that extra to prefill the box and pick a hint. The save button on the custom title
 * bar runs listener, which checks the text is not empty and returns it under a result code and
 * extra key chosen by the title. It then finishes the activity.
 */
package com.welvafen.greatclass.mine.mvp.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.utils.ToastUtils;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.view.iallback.OnFastDoubleClickListener;
import com.welvafen.greatclass.mine.R;

/**
 * 设置用户信息
 */
public class SetUserInfoActivity extends BaseActivity {
    private Intent intent;
    private String user_name;
    private String childname;
    private String grade;
    private String title;
    private EditText et_info;
    private Editable text;
    private TextView userinfo_hint;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_set_user_info;
    }

    /**
     * Attached as the save button in initData. Empty input only shows a toast and keeps the page
     * open.
     */
    private OnFastDoubleClickListener listener = new OnFastDoubleClickListener() {
        @Override
        protected void onFastDoubleClick(View v) {
            text = et_info.getText();
            String str = text.toString();
            if (TextUtils.isEmpty(str)) {
                ToastUtils.show(SetUserInfoActivity.this, "信息不能为空！");
            } else {
                // Shadows the field, but getCustomTitle returns that same field value.
                String title = getCustomTitle();
                Intent intent = new Intent();
                // Maps titles to results: the user-name title returns code 100 with "name", the
                // real-name title returns 101 with "realname", and the grade title returns 102
                // with "grade". Any other non-null title sets no result but still finishes.
                switch (title) {
                    case "修改用户名称":
                        setResult(100, intent.putExtra("name", str));
                        break;
                    case "修改真实姓名":
                        setResult(101, intent.putExtra("realname", str));
                        break;
                    case "修改年级":
                        setResult(102, intent.putExtra("grade", str));
                        break;
                }
                finish();
            }
        }
    };

    @Override
    protected void initViews() {
        //获取intent对象，
        intent = getIntent();
        user_name = intent.getStringExtra("name");
        title = intent.getStringExtra("title");
        childname = intent.getStringExtra("realname");
        grade = intent.getStringExtra("grade");
        et_info = (EditText) findViewById(R.id.activity_set_userinfo_et_info);
        userinfo_hint = (TextView) findViewById(R.id.activity_set_userinfo_hint);
        // Prefill order is name, then grade, then realname; only the first non-null extra is used.
        if (user_name != null) {
            et_info.setText(user_name);
        } else if (grade != null) {
            et_info.setText(grade);
        } else if (childname != null) {
            et_info.setText(childname);
        }
    }

    @Override
    protected void initData() {
        // mCustomTitle comes from BaseActivity; listener becomes the right-hand save button.
        mCustomTitle.setRightBtn("保存", listener);
        // Hint order is grade, then name, then realname, which differs from the prefill order
        // above.
        if (grade != null) {
            userinfo_hint.setText("设置宝宝的年级，看看有没有同年级的朋友吧！");
        } else if (user_name != null) {
            userinfo_hint.setText("用户名称不超过7个字哦！");
        } else if (childname != null) {
            userinfo_hint.setText("昵称不超过7个字哦！");
        }
    }

    @Override
    protected String getCustomTitle() {
        // Comes from the intent's "title" extra; the same value also chooses the result code in
        // listener.
        return title;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}

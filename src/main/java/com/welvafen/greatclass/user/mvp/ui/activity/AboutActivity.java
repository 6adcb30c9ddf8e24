/*
 * Builds an About screen that has no presenter. initViews makes this activity the click handler
 * for five text views and shows the installed version name. onClick branches on the clicked view's
 * id. The two contact entries open a Numberdialog whose copy button puts a fixed account string on
 * the clipboard and then tries to launch an external app. The other three entries start in-app
 * activities.
 */
package com.welvafen.greatclass.user.mvp.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.user.R;
import com.welvafen.greatclass.user.view.Numberdialog;

public class AboutActivity extends BaseActivity implements View.OnClickListener{

    private TextView qqnumber;
    private TextView wxnumber;
    private TextView about_us;
    /**
     * The copy listeners read this field when they run, so they dismiss whichever dialog onClick
     * assigned most recently.
     */
    private Numberdialog dialog;
    private TextView server;
    private TextView protect;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    protected String getCustomTitle() {
        return "关于优课堂";
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter because this screen only reads local package data and starts
        // intents.
        return null;
    }

    @Override
    protected void initViews() {
        qqnumber = findViewById(R.id.activity_about_qqnumber);
        qqnumber.setOnClickListener(this);
        wxnumber = findViewById(R.id.activity_about_wxnumber);
        wxnumber.setOnClickListener(this);
        about_us = findViewById(R.id.activity_about_us);
        about_us.setOnClickListener(this);
        server = findViewById(R.id.activity_about_server);
        protect = findViewById(R.id.activity_about_protect);
        server.setOnClickListener(this);
        protect.setOnClickListener(this);



        //展示版本号
        TextView version  = findViewById(R.id.activity_about_version);
        // This looks up the app's own package by its name. For a versionName of 2.3.1 the view
        // shows "v 2.3.1". If NameNotFoundException is thrown, the exception is only logged and
        // the view keeps its layout text.
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(getPackageName(),0);
            String versionname = info.versionName;
            version.setText("v " + versionname);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        // A fresh dialog and clipboard handle are made on every click, including for the three ids
        // that never use them.
        dialog = new Numberdialog(this);
        final ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        int i = v.getId();
        if (i == R.id.activity_about_qqnumber) {
            dialog.setContent("请点击\"复制并打开QQ\"按钮，再粘贴到QQ->加好友/群->搜索,添加优课堂官方QQ号");
            dialog.setCopy("复制并打开QQ");
            dialog.setOnCLickCopyListener(new Numberdialog.OnClickListener() {
                @Override
                public void onClickCopy() {
                    dialog.dismiss();
                    // The copy runs before the launch attempt, so the account text is already on
                    // the clipboard when the user pastes it in the other app, even if the launch
                    // fails.
                    ClipData clipboardData = ClipData.newPlainText("Label", "100000001");
                    cm.setPrimaryClip(clipboardData);

                    try {
                        // ActivityNotFoundException means no installed app handles this URI
                        // scheme. It is only logged, and the copied text stays on the clipboard.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=100000001")));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            });
            dialog.show();
        } else if (i == R.id.activity_about_wxnumber) {
            dialog.setContent("请点击\"复制并打开微信\"按钮,再粘贴到微信->添加朋友->官方账号,添加优课堂公众号");
            dialog.setCopy("复制并打开微信");
            dialog.setOnCLickCopyListener(new Numberdialog.OnClickListener() {
                @Override
                public void onClickCopy() {
                    dialog.dismiss();
                    ClipData clipboardData = ClipData.newPlainText("Label", "SampleOfficial");
                    cm.setPrimaryClip(clipboardData);

                    // This is an explicit intent to a fixed launcher component of another package.
                    // FLAG_ACTIVITY_NEW_TASK starts that component in its own task.
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        } else if (i == R.id.activity_about_us) {
            Intent intent = new Intent(this, AboutUsActivity.class);
            startActivity(intent);
        } else if (i == R.id.activity_about_server) {//跳转到服务条款页面
            Intent intent = new Intent(this, ServerInfoActivity.class);
            startActivity(intent);

        } else if (i == R.id.activity_about_protect) {//跳转到隐私保护界面
            Intent intent = new Intent(this, InfoProtectActivity.class);
            startActivity(intent);

        }
    }
}

/*
 * Shows and edits a user profile (name, real name, birthday, gender, grade and avatar) for the
 * user identified by the cached token. initData asks the presenter for the profile, and
 * successMineUser copies it into the local userInfo and renders it through updateData. Edits come
 * from dialogs or from SetUserInfoActivity results, and each one is sent as a single field/value
 * pair through setMineUserData; successSetUser and successSetHeader then refresh the local copy
 * and the saved preferences. The avatar is taken with TakePhoto, which must receive this
 * activity's onCreate, onSaveInstanceState, onActivityResult and permission callbacks so it can
 * keep its state and resume pending picks.
 */
package com.welvafen.greatclass.mine.mvp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.welvafen.base.glide.GlideApp;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.utils.DateUtils;
import com.welvafen.base.utils.SPUtil;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.view.iallback.OnFastDoubleClickListener;
import com.welvafen.greatclass.mine.R;
import com.welvafen.greatclass.mine.mvp.contract.MineUserContract;
import com.welvafen.greatclass.mine.mvp.presenter.MineUserPresenter;
import com.welvafen.greatclass.mine.net.response.UserBean;
import com.welvafen.greatclass.mine.net.response.UserInfoHeader;
import com.welvafen.greatclass.mine.view.BottomDialog;
import com.welvafen.greatclass.user.net.response.UserInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.File;
import java.util.Date;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * @Description: 用户信息
 */
public class UserInfoActivity extends BaseActivity<MineUserPresenter> implements
        MineUserContract.MineUserIView, TakePhoto.TakeResultListener, InvokeListener {

    private ImageView mHeader;
    private TextView user_name;
    private TextView childname;
    private TextView childbirthday;
    private TextView childgender;
    private TextView location;
    private TextView childschool;
    private ImageView bigheader;
    /**
     * Local copy of the profile that the row handlers, updateData and finish read; it is created
     * in initData and filled only by the presenter callbacks.
     */
    private UserInfo userInfo;


    /**
     * 拍照获取图片的Java封装类
     */
    private TakePhoto takePhoto;
    /**
     * Pick request that is held while a runtime permission prompt is open, so
     * onRequestPermissionsResult can hand it back to PermissionManager.
     */
    InvokeParam invokeParam;


    /**
     * 防止快速点击的工具类
     */
    private OnFastDoubleClickListener listener = new OnFastDoubleClickListener() {
        @Override
        protected void onFastDoubleClick(View v) {
            // Text rows open SetUserInfoActivity with the current value and a title, using request
            // code 0. The head, gender and birthday rows open local dialogs instead.
            int id = v.getId();
            if (id == R.id.userinfo_listview_rl_head) {
                setHeader();
            } else if (id == R.id.userinfo_listview_rl_username) {

                Intent intent = new Intent(UserInfoActivity.this, SetUserInfoActivity.class);
                intent.putExtra("name", userInfo.name);
                intent.putExtra("title", "修改用户名称");
                startActivityForResult(intent, 0);

            } else if (id == R.id.userinfo_listview_rl_childname) {
                Intent intent = new Intent(UserInfoActivity.this, SetUserInfoActivity.class);
                intent.putExtra("realname", userInfo.realname);
                intent.putExtra("title", "修改真实姓名");

                startActivityForResult(intent, 0);
            } else if (id == R.id.userinfo_listview_rl_childgender) {
                setGender();
            } else if (id == R.id.userinfo_listview_rl_childbirthday) {
                setBirthDay();
            } else if (id == R.id.userinfo_listview_rl_location) {
                setLocation();
            } else if (id == R.id.userinfo_listview_rl_childschool) {
                Intent intent = new Intent(UserInfoActivity.this, SetUserInfoActivity.class);
                // grade is converted with String.valueOf, so the edit screen always receives text
                // even though the field is read as a number here.
                intent.putExtra("grade", String.valueOf(userInfo.grade));
                intent.putExtra("title", "修改年级");
                startActivityForResult(intent, 0);


            }
        }
    };


    /**
     * 设置头像
     */
    private void setHeader() {
        final BottomDialog headerDialog = new BottomDialog(this);
        headerDialog.setItem1Text("相机");
        headerDialog.setItem2Text("从相册获取");
        headerDialog.setOnDeleteItemClickListener(new BottomDialog.OnItemClickListener() {
            @Override
            public void OnItem1Click() {
                headerDialog.dismiss();
                // getUri() is evaluated before getCropOptions(), so compression is configured on
                // takePhoto before the capture starts. takeSuccess relies on that because it reads
                // the compressed path.
                takePhoto.onPickFromCaptureWithCrop(getUri(), getCropOptions());

            }

            @Override
            public void OnItem2Click() {
                headerDialog.dismiss();
                takePhoto.onPickFromGalleryWithCrop(getUri(), getCropOptions());
            }
        });
        headerDialog.getWindow().setGravity(Gravity.BOTTOM);// 显示在底部
        headerDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation); // 添加动画
        headerDialog.show();
    }

    private void setBirthDay() {
        DatePickDialog dialog = new DatePickDialog(this);
        //设置上下年分限制
        dialog.setYearLimt(30);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型
        dialog.setType(DateType.TYPE_YMD);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd");
        //设置选择回调
        dialog.setOnChangeLisener(null);
        //设置点击确定按钮回
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // Only the birthday field is sent, formatted as yyyy-MM-dd. The label changes only
                // after the presenter calls successSetUser back.
                getPresenter().setMineUserData(GlobalCache.getToken(), "birthday",
                        DateUtils.parseDateToStr(date, "yyyy-MM-dd"));

            }
        });
        dialog.show();

    }

    private void setLocation() {
    }

    /**
     * 性别
     */
    private void setGender() {
        final BottomDialog bottomDialog = new BottomDialog(this);
        bottomDialog.setItem1Text("男");
        bottomDialog.setItem2Text("女");
        bottomDialog.setOnDeleteItemClickListener(new BottomDialog.OnItemClickListener() {
            @Override
            public void OnItem1Click() {
                // The gender codes match updateData: 0 is shown as 男, and any other value is shown
                // as 女.
                getPresenter().setMineUserData(GlobalCache.getToken(), "gender", "0");
                bottomDialog.dismiss();
            }

            @Override
            public void OnItem2Click() {
                getPresenter().setMineUserData(GlobalCache.getToken(), "gender", "1");
                bottomDialog.dismiss();
            }
        });
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation); // 添加动画
        bottomDialog.show();
    }

    @Override
    protected void initViews() {
        mHeader = findViewById(R.id.userinfo_listview_header);
        findViewById(R.id.userinfo_listview_rl_head).setOnClickListener(listener);
        user_name = findViewById(R.id.userinfo_listview_user_name);
        findViewById(R.id.userinfo_listview_rl_username).setOnClickListener(listener);
        childname = findViewById(R.id.userinfo_listview_childname);
        findViewById(R.id.userinfo_listview_rl_childname).setOnClickListener(listener);
        childbirthday = findViewById(R.id.userinfo_listview_childbirthday);
        findViewById(R.id.userinfo_listview_rl_childbirthday).setOnClickListener(listener);
        childgender = findViewById(R.id.userinfo_listview_childgender);
        findViewById(R.id.userinfo_listview_rl_childgender).setOnClickListener(listener);
        location = findViewById(R.id.userinfo_listview_location);
        findViewById(R.id.userinfo_listview_rl_location).setOnClickListener(listener);
        childschool = findViewById(R.id.userinfo_listview_childschool);
        findViewById(R.id.userinfo_listview_rl_childschool).setOnClickListener(listener);
        bigheader = findViewById(R.id.userinfo_listview_bighead);
        // getTakePhoto returns the instance already created in onCreate, so this assignment does
        // not build a second one.
        takePhoto = getTakePhoto();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 先交给TakePhoto处理拍照/裁剪结果
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 updates "name", 101 updates "realname" and 102 updates "grade". For
        // example, result 101 with a realname extra of "Li" sends setMineUserData(token,
        // "realname", "Li"). Any other code, such as a cancel, changes nothing.
        if (data != null) {
            if (resultCode == 100) {
                String user_name = data.getExtras().getString("name");
                getPresenter().setMineUserData(GlobalCache.getToken(), "name", user_name);
            } else if (resultCode == 101) {
                String realname = data.getStringExtra("realname");
                getPresenter().setMineUserData(GlobalCache.getToken(), "realname", realname);

            } else if (resultCode == 102) {

                String grade = data.getStringExtra("grade");
                getPresenter().setMineUserData(GlobalCache.getToken(), "grade", grade);
            }
        }

    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new MineUserPresenter(this);
    }

    @Override
    protected void initData() {
        // The empty UserInfo is created before the load request, so updateData and the row
        // handlers have an object to read even when the response carries no bean.
        userInfo = new UserInfo();
        getPresenter().getMineUserData(GlobalCache.getToken());
    }

    @Override
    protected String getCustomTitle() {
        return "用户信息";
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeSuccess(TResult result) {
        // The compressed image file is uploaded; the preview is updated only when successSetHeader
        // returns.
        File file = new File(result.getImage().getCompressPath());
        getPresenter().setMineUserHeader(GlobalCache.getToken(), file);
    }


    @Override
    public void successMineUser(boolean isSuccess, UserBean userBean) {
        // isSuccess is not checked here. A non-null bean is copied field by field, and the screen
        // is redrawn even when the bean is null, which then shows the defaults of the empty
        // UserInfo.
        if (userBean != null) {
            userInfo.name = userBean.userinfo.name;
            userInfo.birthday = userBean.userinfo.birthday;
            userInfo.gender = userBean.userinfo.gender;
            userInfo.photo_url = userBean.userinfo.photo_url;
            userInfo.realname = userBean.userinfo.realname;
            userInfo.grade = userBean.userinfo.grade;
        }
        updateData();
    }

    @Override
    public void successSetUser(boolean isSuccess, UserBean userBean) {
        // The local copy is updated only when the call succeeded and a bean came back. Otherwise
        // updateData redraws the previous values, so a failed edit leaves the labels unchanged.
        if (userBean != null && isSuccess) {
            userInfo.name = userBean.userinfo.name;
            userInfo.birthday = userBean.userinfo.birthday;
            userInfo.gender = userBean.userinfo.gender;
            userInfo.photo_url = userBean.userinfo.photo_url;
            userInfo.realname = userBean.userinfo.realname;
            userInfo.grade = userBean.userinfo.grade;

            // Name, gender and photo URL are also stored in preferences under these keys so they
            // persist beyond this screen.
            SPUtil.saveString("USER_INFO_NAME", userBean.userinfo.name);
            SPUtil.saveInt("USER_INFO_GENGER", userBean.userinfo.gender);
            SPUtil.saveString("USER_INFO_URL", userBean.userinfo.photo_url);

        }
        updateData();
    }

    @Override
    public void successSetHeader(boolean isSuccess, UserInfoHeader userInfoHeader) {
        // Only the photo URL changes, both locally and in the USER_INFO_URL preference. The other
        // fields keep their values.
        if (userInfoHeader != null && isSuccess) {
            userInfo.photo_url = userInfoHeader.userinfo.photo_url;
            SPUtil.saveString("USER_INFO_URL", userInfoHeader.userinfo.photo_url);
        }
        updateData();
    }

    private void updateData() {
        // The same URL is loaded into the large and the small avatar views, with the launcher icon
        // used as both the placeholder and the error image. A null URL therefore shows the icon.
        GlideApp.with(this)
                .load(userInfo.photo_url)
                .placeholder(R.mipmap.common_ic_launcher)
                .error(R.mipmap.common_ic_launcher)
                .into(bigheader);

        GlideApp.with(this)
                .load(userInfo.photo_url)
                .placeholder(R.mipmap.common_ic_launcher)
                .error(R.mipmap.common_ic_launcher)
                .into(mHeader);
        user_name.setText(userInfo.name);
        childname.setText(userInfo.realname);
        childbirthday.setText(userInfo.birthday);
        // Gender 0 is shown as 男 and every other value as 女.
        childgender.setText((userInfo.gender == 0) ? "男" : "女");
        childschool.setText(String.valueOf(userInfo.grade));

    }

    @Override
    public void finish() {
        // The caller receives result code 10 with the current name, real name and photo URL, taken
        // from userInfo as it stands, including edits made on this screen.
        Intent intent = new Intent();
        intent.putExtra("user_name", userInfo.name);
        intent.putExtra("realname", userInfo.realname);
        intent.putExtra("photo_url", userInfo.photo_url);
        setResult(10, intent);
        super.finish();
    }


    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return this.bindToLifecycle();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is mapped to a TakePhoto permission type, and then the pick
        // request saved in invoke is resumed or abandoned.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result, meaning the permission prompt is still showing, stores the request
        // for onRequestPermissionsResult. Other results are returned straight to the proxy.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    private Uri getUri() {
        // Each pick gets a new file named by the current time in milliseconds, inside a header
        // folder under the app's external files directory. The folder is created on first use.
        File file = new File(getExternalFilesDir(""), "/header/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Compression is enabled again on every pick, and this happens before the returned Uri is
        // used by the pick call.
        configCompress(takePhoto);
        return Uri.fromFile(file);
    }

    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // The crop output is a square of 800 by 800 pixels.
        builder.setOutputX(800).setOutputY(800);
        builder.setWithOwnCrop(false); // 可用系统裁剪
        return builder.create();
    }

    private void configCompress(TakePhoto takePhoto) {
        CompressConfig config;
        // 100 * 1024 is 102400 bytes as the quality-compression target, and the sampled size is
        // capped at 800 pixels, which matches the crop output.
        config = new CompressConfig.Builder()
                .setMaxSize(100 * 1024) // 最大尺寸。质量压缩机制
                .setMaxPixel(800) // 最大像素，采样压缩机制
                .enableReserveRaw(true)
                .create();
        takePhoto.onEnableCompress(config, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto is created and restores its state before super.onCreate, so it exists before
        // any view setup in the base class and before a pick result can be delivered.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its pending pick state so that a result still reaches it after the
        // activity is recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}

package com.welvafen.greatclass.mine.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvafen.base.glide.GlideApp;
import com.welvafen.greatclass.common.event.EventUser;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.common.view.iallback.OnFastDoubleClickListener;
import com.welvafen.greatclass.mine.R;
import com.welvafen.greatclass.mine.mvp.ui.activity.AddressActivity;
import com.welvafen.greatclass.mine.mvp.ui.activity.LevelTypeActivity;
import com.welvafen.greatclass.mine.mvp.ui.activity.PointActivity;
import com.welvafen.greatclass.user.UserModuleBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 侧滑菜单：头像、昵称、等级、VIP 状态、签到，以及会员、订单、积分任务、小红花、邀请好友、学情报告、设置入口
 */
public class MenuView extends LinearLayout {
    private Activity mActivity;
    private ImageView mHeader;
    private TextView mName;
    private TextView mLevel;
    private TextView mVip;
    private TextView mSign;
    private View mSignBadge;
    private GoUserInfoOnClickListener goUserInfoListener;
    private CheckinClickListener checkinlistener;

    private final OnFastDoubleClickListener listener = new OnFastDoubleClickListener() {
        @Override
        protected void onFastDoubleClick(View v) {
            int id = v.getId();
            if (id == R.id.mine_menu_header) {
                if (goUserInfoListener != null) {
                    goUserInfoListener.goUserInfo();
                }
            } else if (id == R.id.mine_menu_sign) {
                if (checkinlistener != null) {
                    checkinlistener.checkin();
                }
            } else if (id == R.id.mine_menu_vip_open) {
                ARouter.getInstance().build(ArouterUtils.MODULE_WXPAY_SERVIER).navigation(mActivity);
            } else if (id == R.id.mine_menu_order) {
                ARouter.getInstance().build(ArouterUtils.MODULE_MINE_ORDER).navigation(mActivity);
            } else if (id == R.id.mine_menu_point) {
                mActivity.startActivity(new Intent(mActivity, PointActivity.class));
            } else if (id == R.id.mine_menu_level) {
                mActivity.startActivity(new Intent(mActivity, LevelTypeActivity.class));
            } else if (id == R.id.mine_menu_address) {
                mActivity.startActivity(new Intent(mActivity, AddressActivity.class));
            } else if (id == R.id.mine_menu_report) {
                EventBus.getDefault().post(new EventUser(EventUser.study_report));
            } else if (id == R.id.mine_menu_setting) {
                ArouterUtils.intentSettingActivity();
            }
        }
    };

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.mine_view_menu, this, true);
        mHeader = findViewById(R.id.mine_menu_header);
        mName = findViewById(R.id.mine_menu_name);
        mLevel = findViewById(R.id.mine_menu_level_text);
        mVip = findViewById(R.id.mine_menu_vip);
        mSign = findViewById(R.id.mine_menu_sign);
        mSignBadge = findViewById(R.id.mine_menu_sign_badge);
        int[] ids = {R.id.mine_menu_header, R.id.mine_menu_sign, R.id.mine_menu_vip_open, R.id.mine_menu_order, R.id.mine_menu_point,
                R.id.mine_menu_level, R.id.mine_menu_address, R.id.mine_menu_report, R.id.mine_menu_setting};
        for (int id : ids) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setGoUserInfoListener(GoUserInfoOnClickListener listener) {
        goUserInfoListener = listener;
    }

    public void setCheckinlistener(CheckinClickListener listener) {
        checkinlistener = listener;
    }

    public void update(UserModuleBean.UserInfo userInfo, UserModuleBean.UserInfoVip userInfoVip) {
        GlideApp.with(this).load(userInfo.getUserHeadUrl())
                .placeholder(R.mipmap.common_ic_launcher)
                .error(R.mipmap.common_ic_launcher)
                .into(mHeader);
        mName.setText(userInfo.getUserName());
        mLevel.setText("lv." + userInfo.getUserLevel());
        // is_overdue 为 1 时会员有效
        if (userInfo.isVip() == 1 && userInfoVip.is_overdue() == 1) {
            mVip.setText(getContext().getString(R.string.mine_menu_vip_until, userInfoVip.getVip_dead_line()));
        } else {
            mVip.setText(R.string.mine_menu_not_vip);
        }
        setSignChecked(userInfo.ischeckedin() == 1);
        setSignBadge(userInfo.ischeckedin() == 0);
    }

    /**
     * 未签到时的红点
     */
    public void setSignBadge(boolean show) {
        mSignBadge.setVisibility(show ? VISIBLE : GONE);
    }

    public void setSignChecked(boolean checked) {
        mSign.setSelected(checked);
        mSign.setText(checked ? R.string.mine_menu_signed : R.string.mine_menu_sign);
    }

    public interface GoUserInfoOnClickListener {
        void goUserInfo();
    }

    public interface CheckinClickListener {
        void checkin();
    }
}

/*
 * Main screen. A bottom tab bar drives a non-swipeable pager, a start-side drawer holds the
 * profile menu, and EventBus events from other modules switch pages or refresh data. initData
 * shows the privacy dialog until it has been accepted once. checkLogin then builds the six pages
 * and asks the presenter for user info, the latest version and unpaid orders. Presenter results
 * come back through the contract callbacks: an unfinished profile opens the guide page, a newer
 * server version offers a download, and the first unpaid order offers pay or cancel.
 */
package com.welvafen.greatclass.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.utils.SPUtil;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.event.EventUser;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.common.view.WxpayDialog;
import com.welvafen.greatclass.common.viewpager.BaseFragmentAdapter;
import com.welvafen.greatclass.common.viewpager.NoSlideViewPager;
import com.welvafen.greatclass.coursemmodule.mvp.ui.fragment.OutsideCourseFragment;
import com.welvafen.greatclass.home.mvp.ui.fragment.Home4Fragment;
import com.welvafen.greatclass.lookmodule.mvp.ui.fragment.LookFragment;
import com.welvafen.greatclass.main.ui.contract.MainContract;
import com.welvafen.greatclass.main.ui.net.resoponse.Bound;
import com.welvafen.greatclass.main.ui.net.update.ConfigInfo;
import com.welvafen.greatclass.main.ui.net.update.UpdateInfo;
import com.welvafen.greatclass.main.ui.presenter.MainPresenter;
import com.welvafen.greatclass.main.ui.view.BottomTabView;
import com.welvafen.greatclass.main.ui.view.ProtectDialog;
import com.welvafen.greatclass.main.ui.view.VersionDialog;
import com.welvafen.greatclass.mine.MineFragment;
import com.welvafen.greatclass.situationmodule.mvp.ui.fragment.StudySituationFragment;
import com.welvafen.greatclass.user.DataCache;
import com.welvafen.greatclass.user.UserService;
import com.welvafen.greatclass.user.net.response.UserInfo;
import com.welvafen.greatclass.video.mvp.ui.fragment.VideoFragment;
import com.welvafen.greatclass.xmly.ui.XmlyFragment;
import com.welvafen.greatclass.wxpaymodule.net.response.CloseOrder;
import com.welvafen.greatclass.wxpaymodule.net.response.Order;
import com.welvafen.greatclass.wxpaymodule.net.response.OrderList;
import com.welvafen.greatclass.wxpaymodule.mvp.ui.WXpayActivity;
import com.welvafen.greatclass.wxpaymodule.net.response.Wxpay;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：底部导航 + 不可滑动的页面容器，左侧滑出“我的”菜单；首次启动先同意隐私协议，未登录时进入登录页；
 * 登录后获取用户信息（未设置完毕时进入引导页）、检查新版本和未支付订单
 */
@Route(path = ArouterUtils.MODULE_MAIN)
public class MainActivity extends BaseActivity<MainPresenter> implements MainContract.MainIView,
        MainContract.VersionUpdateIView, MainContract.GetInfoIView, MainContract.PhoneBindIView,
        MainContract.RegistrationIDView, BottomTabView.BottomTabViewListener, Home4Fragment.OpenDrawerLayout,
        LookFragment.OpenDrawerLayout {
    private DrawerLayout mDrawerLayout;
    private NoSlideViewPager mViewPager;
    private BottomTabView mBottomTabView;
    /**
     * Hosts the drawer's profile menu and receives every EventUser passed on from onEvent.
     */
    private MineFragment mMineFragment;
    /**
     * Null until checkLogin runs. The onEvent branches that use this field and the next two rely
     * on login having completed.
     */
    private Home4Fragment mHomeFragment;
    private VideoFragment mVideoFragment;
    private OutsideCourseFragment mCourseFragment;
    // 底部按钮之后的页面：已购课程、学情报告，没有底部按钮
    private static final int COURSE_PAGE = 4;
    /**
     * These indexes match the order pages are added in checkLogin: 0 Home4Fragment, 1
     * VideoFragment, 2 XmlyFragment, 3 LookFragment, 4 OutsideCourseFragment, 5
     * StudySituationFragment.
     */
    private static final int REPORT_PAGE = 5;

    @Override
    protected int getContentViewId() {
        return R.layout.main_activity_main;
    }

    @Override
    protected void initViews() {
        mDrawerLayout = findViewById(R.id.main_activity_main_drawer);
        mViewPager = findViewById(R.id.main_activity_main_viewpager);
        mBottomTabView = findViewById(R.id.main_activity_main_tab);
        mBottomTabView.setListener(this);
        // Marks the first tab before any page exists. The pager shows item 0 once checkLogin sets
        // its adapter.
        mBottomTabView.selectTab(0);
        // 重建时沿用已恢复的菜单页
        mMineFragment = (MineFragment) getSupportFragmentManager().findFragmentById(R.id.main_activity_main_menu);
        // Adding only when none was restored avoids stacking a second menu fragment on the first.
        // commitNow makes it ready before any event reaches its update method.
        if (mMineFragment == null) {
            mMineFragment = new MineFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.main_activity_main_menu, mMineFragment).commitNow();
        }
        // Registered here and unregistered in onDestroy, so events are received for the activity's
        // whole lifetime.
        EventBus.getDefault().register(this);
    }

    /**
     * 用户信息变化时刷新侧滑菜单；支付返回时刷新主界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUser event) {
        // Each branch handles one event type. Every event, matched or not, is then passed to the
        // menu fragment at the end.
        if (event.eventType == EventUser.mainFresh) {
            // 微信支付返回后重新获取用户信息（会员状态）和未支付订单
            getPresenter().getUserInfo(GlobalCache.getToken());
            getPresenter().getUnpaidOrder(GlobalCache.getToken());
        } else if (event.eventType == EventUser.home_update) {
            // Refreshes the home page's header and content in place, without switching pages.
            mHomeFragment.updateHeader();
            mHomeFragment.refreshFragment();
        } else if (event.eventType == EventUser.go_viedeo) {
            // 视频页的对应分类
            mBottomTabView.selectTab(1);
            // onClick moves the pager to the video page, while selectTab updates the tab bar, so
            // both calls are made.
            onClick(1);
            mVideoFragment.update(event.getTabIndex());
        } else if (event.eventType == EventUser.course_chinese) {
            // 打开已购课程页的对应学科
            mBottomTabView.selectTab(-1);
            mViewPager.setCurrentItem(COURSE_PAGE);
            mCourseFragment.subject(event.getTabIndex());
        } else if (event.eventType == EventUser.study_report) {
            // 侧滑菜单打开学情报告页
            mDrawerLayout.closeDrawers();
            mBottomTabView.selectTab(-1);
            mViewPager.setCurrentItem(REPORT_PAGE);
        }
        // Runs after the branch chain for all event types, including the ones already handled
        // above.
        mMineFragment.update(event);
    }

    /**
     * 已购课程页、学情报告页返回首页
     */
    @Override
    public void onBackPressed() {
        // Pages 4 and 5 have no tab, so Back returns to the home page instead of leaving the
        // activity.
        if (mViewPager.getCurrentItem() >= COURSE_PAGE) {
            mBottomTabView.selectTab(0);
            onClick(0);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void openDrawerLayout() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void setCanOpenDrawerLayout(boolean isCan) {
        // Part of the OpenDrawerLayout interfaces defined by the home and look fragments.
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and stops it being swiped open.
        mDrawerLayout.setDrawerLockMode(isCan ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no event is delivered to an activity that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // AGREE_PROTECT is stored once the dialog is accepted, so later launches go straight to
        // the login check.
        if (SPUtil.getBoolean("AGREE_PROTECT", false)) {
            checkLogin();
            return;
        }
        final ProtectDialog dialog = new ProtectDialog(this);
        dialog.setOnClickListener(new ProtectDialog.OnClickListener() {
            @Override
            public void click() {
                // Saved before checkLogin runs, so the dialog is not shown again on the next
                // launch.
                SPUtil.saveBoolean("AGREE_PROTECT", true);
                dialog.dismiss();
                checkLogin();
            }
        });
        dialog.setServerOnClickListener(new ProtectDialog.OnServerClickListener() {
            @Override
            public void clickServer() {
                ARouter.getInstance().build(ArouterUtils.MODULE_USER_SERVERACTIVITY).navigation();
            }
        });
        dialog.setProtectOnClickListener(new ProtectDialog.OnProtectClickListener() {
            @Override
            public void clickProtect() {
                ARouter.getInstance().build(ArouterUtils.MODULE_USER_PROTECTACTIVITY).navigation();
            }
        });
        // The two links open the service and privacy pages without dismissing the dialog.
        dialog.show();
    }

    /**
     * 未登录时 isLogin() 打开登录页，登录成功后登录页重新打开主界面
     */
    private void checkLogin() {
        UserService userService = ArouterUtils.getService(UserService.class);
        // When the user is not logged in, the activity finishes here, and no pages or requests are
        // set up.
        if (!userService.isLogin()) {
            finish();
            return;
        }
        // 各页面随所在模块加入，登录后才加载
        List<Fragment> fragments = new ArrayList<>();
        mHomeFragment = new Home4Fragment();
        mVideoFragment = new VideoFragment();
        mCourseFragment = new OutsideCourseFragment();
        fragments.add(mHomeFragment);
        fragments.add(mVideoFragment);
        fragments.add(new XmlyFragment());
        fragments.add(new LookFragment());
        fragments.add(mCourseFragment);
        fragments.add(new StudySituationFragment());
        // The adapter is created only after login, so until then the pager has no pages.
        mViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), fragments));
        // Three independent requests. Their results return through the contract callbacks further
        // down, in whatever order they arrive.
        getPresenter().getUserInfo(GlobalCache.getToken());
        getPresenter().updateVersion();
        getPresenter().getUnpaidOrder(GlobalCache.getToken());
    }

    /**
     * 服务器版本号是否比当前版本新，如 1.0.10 新于 1.0.9
     */
    private static boolean isNewer(String server, String current) {
        // split takes a regular expression, so the dot must be escaped.
        String[] s = server.split("\\.");
        String[] c = current.split("\\.");
        // Compares the parts as numbers, padding the shorter version with zeros. 1.0.10 against
        // 1.0.9 gives 10 > 9, so true. 1.2 against 1.2.0 is equal throughout, so false.
        for (int i = 0; i < Math.max(s.length, c.length); i++) {
            // A part that is not a plain number, such as 0-beta in 1.0-beta, makes parseInt throw
            // NumberFormatException.
            int a = i < s.length ? Integer.parseInt(s[i].trim()) : 0;
            int b = i < c.length ? Integer.parseInt(c[i].trim()) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    @Override
    public void onClick(int num) {
        // The tab bar's index is used directly as the pager index.
        mViewPager.setCurrentItem(num);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        // Stored first so subscribers to userUpdate can read the new info from DataCache.
        DataCache.setUserInfo(userInfo);
        EventBus.getDefault().post(new EventUser(EventUser.userUpdate));
        // is_set 0 opens the guide page to finish setting up the profile. The main screen is not
        // finished and stays underneath.
        if (userInfo.is_set == 0) {
            ARouter.getInstance().build(ArouterUtils.MODULE_USER_LEADACTIVITY).navigation();
        }
    }

    @Override
    public void onFile(String msg) {
    }

    @Override
    public void successGetUnpaidOrder(boolean success, OrderList orderList) {
        // Nothing is shown if the request failed or there are no orders. Only the first order is
        // offered.
        if (!success || orderList.orders.isEmpty()) {
            return;
        }
        final Order order = orderList.orders.get(0);
        final WxpayDialog dialog = new WxpayDialog(this);
        dialog.setOnItemClickListener(new WxpayDialog.OnItemClickListener() {
            @Override
            public void onPayClick() {
                dialog.dismiss();
                // Paying goes through the presenter. Its result arrives in successPayUnpaidOrder,
                // which starts WeChat payment.
                getPresenter().payUnpaidOrder(GlobalCache.getToken(), order.order_no, "1");
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
                // Cancelling asks the presenter to close the order, and successCloseUnpaidOrder
                // ignores the result.
                getPresenter().closeUnpaidOrder(GlobalCache.getToken(), order.order_no);
            }
        });
        dialog.show();
    }

    @Override
    public void successCloseUnpaidOrder(boolean success, CloseOrder closeOrder) {
    }

    @Override
    public void successPayUnpaidOrder(boolean success, Wxpay wxpay) {
        if (success) {
            // A failed pay request shows nothing. On success the payment parameters are handed to
            // WXpayActivity.
            WXpayActivity.pay(this, wxpay);
        }
    }

    @Override
    public void faileGetUnpaidOrder(String msg) {
    }

    @Override
    public void onGetVersionSuccess(UpdateInfo updateInfo) {
        final ConfigInfo config = updateInfo.config;
        String current;
        try {
            // This app's versionName is the local side of the comparison. If the package lookup
            // fails, no dialog is shown.
            current = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // isNewer parses ANDROID_VER part by part, so a null or non-numeric server version throws
        // here.
        if (!isNewer(config.ANDROID_VER, current)) {
            return;
        }
        final VersionDialog dialog = new VersionDialog(this);
        dialog.setOnclickListener(new VersionDialog.OnClickListener() {
            @Override
            public void cancle() {
                dialog.dismiss();
            }

            @Override
            public void update() {
                dialog.dismiss();
                // Opens the download address with an ACTION_VIEW intent, which is normally handled
                // by a browser.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.ANDROID_DOWNLOAD)));
            }
        });
        dialog.show();
    }

    @Override
    public void onGetVersionFile(String msg) {
    }

    @Override
    public void successIsBind(Bound bound) {
    }

    @Override
    public void faileIsBind(String msg) {
    }

    @Override
    public void successRegistrationID(boolean success, Object data) {
    }
}

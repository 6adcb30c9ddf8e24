/*
 * Runs the home screen: a tab strip bound to a view pager of three subject pages, a grade label,
 * the user avatar and an animated image that opens the camera route. initData asks the presenter
 * for the grade list and the user info. The answers come back through the view callbacks:
 * onGradeSuccess fills gradeArray and shows the user's grade, and onGetInfoSuccess reloads the
 * avatar. Tapping the grade builds a GradeDialog from gradeArray. Picking an item sends setInfo,
 * and on success the grade is saved, the label updated and the math and Chinese pages refreshed. A
 * host activity implementing OpenDrawerLayout gets the drawer requests.
 */
package com.welvafen.greatclass.home.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welvafen.base.glide.GlideApp;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.utils.SPUtil;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseFragment;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.common.view.iallback.OnFastDoubleClickListener;
import com.welvafen.greatclass.common.viewpager.BaseFragmentAdapter;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.mvp.contract.HomeContract;
import com.welvafen.greatclass.home.mvp.presenter.HomePresenter;
import com.welvafen.greatclass.home.net.response.GradeArray;
import com.welvafen.greatclass.home.view.GradeDialog;
import com.welvafen.greatclass.user.UserModuleBean;
import com.welvafen.greatclass.user.UserService;
import com.welvafen.greatclass.user.net.response.LoginRp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Home4Fragment extends BaseFragment<HomePresenter> implements HomeContract.GradeIView, HomeContract.SetInfoIView,HomeContract.GetInfoIView
{

    /**
     * Built in initViews and handed to the adapter in initData, so it must exist before initData
     * runs; its order must match the tab titles.
     */
    private List<Fragment> fragments;
    private XTabLayout home_tab;
    private ViewPager vp_home;
    private ImageView iv_useriocn,iv_gride_change;
    private ImageView pai;
    private TextView tv_gride;
    private Animation animation;
    private BaseFragmentAdapter adapter;

    /**
     * Maps a grade number to its display name. It starts empty rather than null and onGradeSuccess
     * replaces it whole; the dialog is shown only while it has entries.
     */
    private Map<Integer, String> gradeArray = new ArrayMap<>();
    /**
     * Null until the first grade tap, then rebuilt on every tap; kept so the setInfo and grade
     * callbacks can dismiss it.
     */
    private GradeDialog gradeDialog;
    public static BaseFragment getInstance()
    {
        return new Home4Fragment();
    }

    @Override
    protected int getLayoutViewId()
    {
        return R.layout.home_fragment_main4;
    }

    @Override
    protected BasePresenter createPresenter()
    {
        return new HomePresenter(this);
    }

    @Override
    protected String getCustomTitle()
    {
        return null;
    }

    @Override
    protected void initViews(View view)
    {
        home_tab = view.findViewById(R.id.home_tab);
        vp_home = view.findViewById(R.id.home_viewpager);
        iv_useriocn = view.findViewById(R.id.home_usericon);
        tv_gride = view.findViewById(R.id.home_top_gride);
        iv_gride_change = view.findViewById(R.id.home_top_gride_change);

        // One listener serves the avatar and both grade views and tells them apart by view id.
        iv_useriocn.setOnClickListener(listener);
        iv_gride_change.setOnClickListener(listener);
        tv_gride.setOnClickListener(listener);

        fragments = getFragments();
        pai = view.findViewById(R.id.pai);
        // Started once here and cleared in onDestroy.
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.pai_anim);
        pai.startAnimation(animation);
    }

    /**
     * Page order: index 0 math, 1 English, 2 Chinese, matching the three titles added in initData.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new MathFragment());
        fragmentList.add(new EnglishFragment());
        fragmentList.add(new ChineseFragment());
        return fragmentList;
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // Both requests are asynchronous; their results arrive through onGradeSuccess/onGradefaile
        // and onGetInfoSuccess/onGetInfoFaile.
        getPresenter().getGrade(GlobalCache.getToken());

        getPresenter().getInfo(GlobalCache.getToken());

        List<String> titles = new ArrayList<>();
        titles.add("数学");
        titles.add("英语");
        titles.add("语文");


        // Tabs are added in the same order as the fragments, so tab i selects page i.
        for (String str : titles)
        {
            home_tab.addTab(home_tab.newTab().setText(str));
        }

        adapter = new BaseFragmentAdapter(getChildFragmentManager(), fragments);

        // Two-way binding: swiping the pager moves the tab indicator, and tapping a tab moves the
        // pager.
        vp_home.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(home_tab));

        home_tab.setOnTabSelectedListener(new XTabLayout.ViewPagerOnTabSelectedListener(vp_home));

        vp_home.setAdapter(adapter);

        // A limit of 4 exceeds the three pages, so every page stays created once loaded and
        // refreshFragment can find them in the child fragment manager.
        vp_home.setOffscreenPageLimit(4);

        // Opens on index 1, the second tab.
        vp_home.setCurrentItem(1);


        pai.setOnClickListener(new View.OnClickListener()
        {
            //跳转相机
            @Override
            public void onClick(View v)
            {
                ARouter.getInstance().build("/HomeworkModule/CameraActivity").navigation();
            }
        });

    }

    /**
     * Runs on every visibility change, shown or hidden, and always passes true to a host that
     * implements OpenDrawerLayout.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(getActivity() instanceof OpenDrawerLayout){
            ((OpenDrawerLayout)getActivity()).setCanOpenDrawerLayout(true);
        }
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return bindToLifecycle();
    }


    /**
     * Looks up the label by the user's stored grade. For example, grade 3 shows gradeArray.get(3);
     * a grade with no entry gives null text.
     */
    @Override
    public void onGradeSuccess(GradeArray gradeArray) {
        // 获取年级数组
        this.gradeArray = gradeArray.gradeArray;

        // 获取用户信息
        UserService service = ArouterUtils.getService(UserService.class);
        UserModuleBean.UserInfo userInfo = service.getUserInfo();

        // 显示用户年级
        tv_gride.setText(this.gradeArray.get(userInfo.grade()));

    }

    /**
     * Only reloads the avatar; the returned data itself is not read.
     */
    @Override
    public void onGetInfoSuccess(LoginRp data) {

        updateHeader();

    }

    /**
     * The avatar URL comes from preferences with an empty default. Memory and disk caching are
     * both skipped, so the same URL is fetched fresh each time.
     */
    public void updateHeader(){
        UserService service = ArouterUtils.getService(UserService.class);
        UserModuleBean.UserInfo userInfo = service.getUserInfo();
        String logo = SPUtil.getString("USER_INFO_URL","");
        GlideApp.with(getContext())
                .load(logo)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv_useriocn);
    }

    /**
     * Shows the error and closes an open grade dialog so the user can retry.
     */
    @Override
    public void onGradefaile(String data) {
        Toast.makeText(getContext(), data,Toast.LENGTH_SHORT).show();

        if (gradeDialog != null) {
            if (gradeDialog.isShowing())
            {
                gradeDialog.dismiss();
            }
        }

    }

    /**
     * Closes the dialog, then persists the new grade. The label is updated only if gradeArray has
     * entries, and the child pages are refreshed afterwards.
     */
    @Override
    public void onSetInfoSuccess(LoginRp data) {

        if(gradeDialog.isShowing()){
            gradeDialog.dismiss();
        }

        // 保存用户年级
        SPUtil.saveInt("USER_INFO_GRADE",data.userinfo.grade);
        if(this.gradeArray !=null && this.gradeArray.size() !=0){
            tv_gride.setText(this.gradeArray.get(data.userinfo.grade));
        }

        refreshFragment();

    }

    /**
     * Walks every child fragment currently attached and re-runs the data load of the Chinese and
     * math pages; English pages are left as they are.
     */
    public void refreshFragment(){
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> list = fragmentManager.getFragments();
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i) instanceof ChineseFragment){
                ((ChineseFragment) list.get(i)).refresh();
            }
            if(list.get(i) instanceof MathFragment){
                ((MathFragment) list.get(i)).refresh();
            }
        }
    }

    @Override
    public void onSetInfoFaile(String data) {
        Toast.makeText(getContext(), data,Toast.LENGTH_SHORT).show();

        if (gradeDialog != null && gradeDialog.isShowing()) {
            gradeDialog.dismiss();
        }

    }

    @Override
    public void onGetInfoFaile(String data) {

    }


    /**
     * 按钮点击
     */
    private OnFastDoubleClickListener listener = new OnFastDoubleClickListener()
    {

        // Avatar taps ask the host to open the drawer; taps on either grade view open the grade
        // picker.
        @Override
        protected void onFastDoubleClick(View v)
        {
            final int id = v.getId();
            if (id == R.id.home_usericon)// 用户头像
            {
                if(getActivity() instanceof OpenDrawerLayout){
                    ((OpenDrawerLayout)getActivity()).openDrawerLayout();
                }
            } else if (id == R.id.home_top_gride_change | id == R.id.home_top_gride) // 年级更改
            {
                // A fresh dialog is built on each tap, so it always reflects the current
                // gradeArray.
                if (gradeArray != null)
                {
                    gradeDialog = new GradeDialog(getContext(), gradeArray);

                    gradeDialog.setOnItemClickListener(new GradeDialog.OnItemClickListener() {
                        // The picked position is sent as text, so position 2 is sent as "2".
                        @Override
                        public void clickItem(int position) {
                            // 提交年级
                            getPresenter().setInfo(GlobalCache.getToken(),"grade",position+"");
                        }
                    });
                }

                if (gradeDialog != null) {
                    // The dialog is only shown when it is not already visible and there are grades
                    // to list.
                    if (!gradeDialog.isShowing() && gradeArray != null && gradeArray.size() !=0)
                    {
                        gradeDialog.show();
                    }
                }
            }
        }
    };

    /**
     * Implemented by the hosting activity; the fragment calls it only after an instanceof check.
     */
    public interface OpenDrawerLayout{
        void openDrawerLayout();
        void setCanOpenDrawerLayout(boolean isCan);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the looping animation started in initViews.
        pai.clearAnimation();
    }
}

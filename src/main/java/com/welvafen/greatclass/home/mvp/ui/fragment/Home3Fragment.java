/*
 * Builds a home screen from the home_fragment_main3 layout: a tab strip linked to a pager of Math,
 * English and Chinese pages, a user avatar and a grade label whose tap opens a grade dialog.
 * initViews must run before initData, because initData hands the page list it builds to the
 * adapter and uses the tab and pager views it finds. initData asks the HomePresenter for the grade
 * list and user info, and the presenter replies through the view callbacks, which share the
 * gradeArray map and the gradeDialog field. A confirmed grade change is saved, shown in the label
 * and passed on to the Math and Chinese pages.
 */
package com.welvafen.greatclass.home.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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

public class Home3Fragment extends BaseFragment<HomePresenter> implements HomeContract.GradeIView, HomeContract.SetInfoIView,HomeContract.GetInfoIView {

    private XTabLayout home_tab;
    private ViewPager vp_home;
    /**
     * Pages in tab order Math, English, Chinese, matching the titles added in initData.
     */
    private List<Fragment> fragments;
    private BaseFragmentAdapter adapter;
    private ImageView iv_useriocn,iv_gride_change;
    private TextView tv_gride;
    /**
     * Created on each grade tap while gradeArray is non-null; onSetInfoSuccess uses it directly,
     * since setInfo is only sent from this dialog's item listener.
     */
    private GradeDialog gradeDialog;
    /**
     * Grade id to display name; empty until onGradeSuccess, so the dialog cannot show before the
     * grade list arrives.
     */
    private Map<Integer, String> gradeArray = new ArrayMap<Integer, String>();

    public static BaseFragment getInstance() {
        return new Home3Fragment();
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.home_fragment_main3;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void initViews(View view) {
        home_tab = view.findViewById(R.id.home_tab);
        vp_home = view.findViewById(R.id.home_viewpager);
        iv_useriocn = view.findViewById(R.id.home_usericon);
        tv_gride = view.findViewById(R.id.home_top_gride);
        iv_gride_change = view.findViewById(R.id.home_top_gride_change);
        iv_useriocn.setOnClickListener(listener);
        iv_gride_change.setOnClickListener(listener);
        tv_gride.setOnClickListener(listener);
        // Prepared here for initData, which passes this list to the pager adapter.
        fragments = getFragments();
    }

    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MathFragment());
        fragments.add(new EnglishFragment());
        fragments.add(new ChineseFragment());

        return fragments;
    }

    /**
     * Shared by the avatar, the grade label and the grade-change icon; the view id decides the
     * action.
     */
    private OnFastDoubleClickListener listener = new OnFastDoubleClickListener() {
        @Override
        protected void onFastDoubleClick(View v) {
            int id = v.getId();
            // The check names this class's own nested OpenDrawerLayout, a different type from the
            // interface of the same name in Home2Fragment, so the host activity must implement
            // this one for the drawer to open.
            if (id == R.id.home_usericon) {
                //打开侧滑
                if(getActivity() instanceof com.welvafen.greatclass.home.mvp.ui.fragment.Home3Fragment.OpenDrawerLayout){
                    ((com.welvafen.greatclass.home.mvp.ui.fragment.Home3Fragment.OpenDrawerLayout) getActivity()).openDrawerLayout();
                }
            } else if (id == R.id.home_top_gride || id == R.id.home_top_gride_change) {
                // A new dialog is built from the current map on each tap, so a list that loaded
                // after an earlier tap is picked up.
                if (gradeArray != null){
                    gradeDialog = new GradeDialog(getContext(),gradeArray);
                    gradeDialog.setOnItemClickListener(new GradeDialog.OnItemClickListener() {
                        @Override
                        public void clickItem(int gride) {
                            // Posts the picked grade id as text under the field "grade", e.g. id 5
                            // becomes "5"; the presenter answers through onSetInfoSuccess or
                            // onSetInfoFaile.
                            getPresenter().setInfo(GlobalCache.getToken(),"grade",gride+"");
                        }
                    });
                }
                // Shows only when it is not already open and the map is non-empty; taps while the
                // map is still the empty initial one build a dialog that stays hidden.
                if (gradeDialog!= null && !gradeDialog.isShowing()){
                    if (gradeArray == null || gradeArray.size()==0){

                    }else {
                        gradeDialog.show();
                    }
                }
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Grade list and user info are both requested with the cached token; their replies land in
        // onGradeSuccess and onGetInfoSuccess.
        getPresenter().getGrade(GlobalCache.getToken());
        getPresenter().getInfo(GlobalCache.getToken());
        List<String> titles = new ArrayList<>();
        titles.add("数学");
        titles.add("英语");
        titles.add("语文");
        // Adding titles in the same order as getFragments keeps tab i and page i paired.
        for (String title : titles) {
            home_tab.addTab(home_tab.newTab().setText(title));
        }
        adapter = new BaseFragmentAdapter(getChildFragmentManager(), fragments);
        // The pager moves the tab selection and the tab selection moves the pager, so either can
        // drive the other.
        vp_home.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(home_tab));
        home_tab.setOnTabSelectedListener(new XTabLayout.ViewPagerOnTabSelectedListener(vp_home));
        vp_home.setAdapter(adapter);
        // With a limit of 4 and only three pages, every page stays attached, which refreshFragment
        // depends on to find them.
        vp_home.setOffscreenPageLimit(4);
        // Starts on the second page, English.
        vp_home.setCurrentItem(1);
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Called on each visibility change regardless of the flag, and each time re-enables the
        // host activity's drawer.
        if (getActivity() instanceof OpenDrawerLayout){
            ((OpenDrawerLayout) getActivity()).setCanOpenDrawerLayout(true);
        }
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void onGetInfoSuccess(LoginRp gradeArray) {

        // Ignores the response body and reloads the avatar from the saved URL.
        updateHeader();
    }

    @Override
    public void onGetInfoFaile(String msg) {

    }

    @Override
    public void onGradeSuccess(GradeArray gradeArray) {
        // Swaps in the server's map, which enables the grade dialog on later taps.
        this.gradeArray = gradeArray.gradeArray;
        UserModuleBean.UserInfo userInfo = ArouterUtils.getService(UserService.class).getUserInfo();
        // Shows the name stored for the user's grade; with the map {4: "Four"} and grade 4 the
        // label reads "Four".
        tv_gride.setText(this.gradeArray.get(userInfo.grade()));
    }

    @Override
    public void onGradefaile(String msg) {
        Toast.makeText(getContext(),msg, Toast.LENGTH_SHORT).show();
        // Dismisses any open dialog so it does not remain after the error toast.
        if (gradeDialog!=null && gradeDialog.isShowing()){
            gradeDialog.dismiss();
        }
    }

    @Override
    public void onSetInfoSuccess(LoginRp gradeArray) {
        if (gradeDialog.isShowing()){
            gradeDialog.dismiss();
        }
        // Saves the grade from the server response, not the clicked value, under USER_INFO_GRADE.
        SPUtil.saveInt("USER_INFO_GRADE", gradeArray.userinfo.grade);
        // The label is only rewritten once a grade list is loaded; before that it keeps its
        // previous text.
        if (this.gradeArray != null && this.gradeArray.size()!=0) {
            tv_gride.setText(this.gradeArray.get(gradeArray.userinfo.grade));
        }

        refreshFragment();
    }

    /**
     * 刷新Fragment
     */
    public void refreshFragment(){
         // Uses the fragments the child manager currently holds rather than the fragments field;
         // the Chinese and Math pages get refresh().
         List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof ChineseFragment) {
                ((ChineseFragment)fragments.get(i)).refresh();
            }
            if (fragments.get(i) instanceof MathFragment) {
                ((MathFragment)fragments.get(i)).refresh();
            }
            if (fragments.get(i) instanceof EnglishFragment) {
            }
        }
    }

    @Override
    public void onSetInfoFaile(String msg) {
        Toast.makeText(getContext(),msg, Toast.LENGTH_SHORT).show();
        if (gradeDialog!=null && gradeDialog.isShowing()){
            gradeDialog.dismiss();
        }
    }

    /**
     * Implemented by the host activity to let this fragment open the side drawer and enable it.
     */
    public interface OpenDrawerLayout{
        void openDrawerLayout();
        void setCanOpenDrawerLayout(boolean can);
    }


    public void updateHeader(){
        UserModuleBean.UserInfo userInfo = ArouterUtils.getService(UserService.class).getUserInfo();
        // Avatar URL read from shared preferences, empty if never saved; caching in memory and on
        // disk is bypassed so an updated image at an unchanged URL is downloaded again.
        String url = SPUtil.getString("USER_INFO_URL", "");
        //刷新头部信息
        GlideApp.with(getContext()).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_useriocn);
    }

}

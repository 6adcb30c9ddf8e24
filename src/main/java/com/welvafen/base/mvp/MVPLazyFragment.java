/*
 * Fragment for pagers that keeps its root view across view recreation and defers initData until
 * the page is first visible after inflation. setUserVisibleHint loads data once the page is both
 * visible and inflated. onActivityCreated replays the current hint to cover a page made visible
 * before its view existed. The presenter is rebuilt on each onCreateView and detached in
 * onDestroyView.
 */
package com.welvafen.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class MVPLazyFragment<P extends BasePresenter> extends RxFragment {

    protected P IPresenter;
    protected View mRootView;
    /**
     * Set true once initData has been triggered, so data loads once per fragment instance even if
     * visibility toggles.
     */
    public Boolean mHaveLoadData = false;//判断是否已经加载了数据
    /**
     * Becomes true only through the base initData body.
     */
    public Boolean mLoadDataFinished = false;
    public Boolean mViewInflateFinished = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mRootView survives onDestroyView, so the cached view is returned without inflating it or
        // calling initView again; only the presenter needs recreating.
        if (mRootView != null) {
            // 视图重建时 onDestroyView 已释放 P，重新配置
            initPresenter();
            return mRootView;
        }
        //子类要求有相应的
        //onAttach,onCreate,onCreateView
        mRootView =
                inflater.inflate(getLayoutViewId(), container, false);
        initView(mRootView);
        //配置P
        initPresenter();
        // Set last, so a visibility hint that arrives earlier does not load data against unbound
        // views.
        mViewInflateFinished = true;
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: the pager sets the hint to true before onCreateView, the inflate flag is still
        // false, and loading is skipped. onActivityCreated then replays true and data loads once.
        // If the hint later goes false and then true again, mHaveLoadData is already true, so
        // nothing reloads.
        if (!mHaveLoadData && isVisibleToUser && mViewInflateFinished) {
            /**
             * 变量mHaveLoadData为布尔型，表示数据是否已经加载的布尔型变量，默认值为false
             变量mLoadDataFinished为布尔型，表示数据是否加载完毕的布尔型变量，默认值为false
             变量mViewInflateFinished也是布尔型，表示视图是否加载完毕的布尔型变量，默认值为false
             只有在方法onCreateView执行完成之后mViewInflateFinished才为true，然后再进行数据加载操作。
             */
            initData();
            //表示数据已经加载完毕
            mHaveLoadData = true;
        }

    }

    protected abstract void initView(View view);

    protected abstract int getLayoutViewId();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 视图加载前已设为可见（如 ViewPager 创建时的当前页）时，在此加载数据
        setUserVisibleHint(getUserVisibleHint());
    }

    /**
     * 创建子类要求的P
     */
    private void initPresenter() {
        IPresenter = createPresenter();
    }

    /**
     * 不同的P的实现类，通过时机实现P的获取
     */
    protected abstract P createPresenter();


    /**
     * 页面首次可见时加载数据，只会调用一次
     */
    protected void initData() {
        mLoadDataFinished = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (IPresenter != null) {
            IPresenter.detachView();
            IPresenter = null;
        }
    }
}

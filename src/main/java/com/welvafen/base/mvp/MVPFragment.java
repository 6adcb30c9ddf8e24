/*
 * Base fragment that inflates its layout and binds views in onCreateView. It creates the presenter
 * and loads data in onActivityCreated, and detaches the presenter when the view is destroyed.
 */
package com.welvafen.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class MVPFragment<P extends BasePresenter> extends RxFragment {

    protected P IPresenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //子类要求有相应的
        //onAttach,onCreate,onCreateView
        View inflate = inflater.inflate(getLayoutViewId(), container, false);
        // The view is inflated with attachToRoot false; the fragment manager adds it to the
        // container.
        initView(inflate);
        return inflate;
    }

    protected abstract void initView(View view);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Presenter creation waits for the host activity, so it follows initView and precedes
        // initData.
        super.onActivityCreated(savedInstanceState);
        //创建P
        initPresenter();
        // savedInstanceState is passed through so subclasses can restore state; it is null on
        // first creation.
        initData(savedInstanceState);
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

    protected abstract void initData(Bundle savedInstanceState);


    protected abstract int getLayoutViewId();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (IPresenter != null) {
            IPresenter.detachView();
            IPresenter = null;
        }
    }
}

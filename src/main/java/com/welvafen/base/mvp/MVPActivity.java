/*
 * Base activity that registers itself in the activity container and runs a fixed start-up order:
 * set the layout, initView, createPresenter, then initData. In onDestroy the presenter is detached
 * and the field is dropped.
 */
package com.welvafen.base.mvp;

import android.os.Bundle;
import android.view.View;

import com.welvafen.base.utils.AtyContainer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * MVP只关注了业务逻辑的实现
 * 与用户交互还是在*Activity里面实现
 */
public abstract class MVPActivity<P extends BasePresenter> extends RxAppCompatActivity {
    protected P IPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        //如果有子类复写，就取getContentView
        //如果没子类复写，就取ContextViewId
        if (getContentViewId() == 0) {
            // A layout id of 0 means the subclass supplies its View through getContentView
            // instead.
            setContentView(getContentView());
        } else {
            setContentView(getContentViewId());//首先加载布局
        }
        initView();
        // The presenter is created after initView, so views are bound before its constructor calls
        // attachModel. It is also created before initData, which can then use it.
        initPresenter();
        initData();
    }

    private void initPresenter() {
        IPresenter = createPresenter();//创建子类实现的P
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //如果IPresenter不为空
        if (IPresenter != null) {
            //因为在MVP中，Presenter在构造函数中调用
            //所以，有创建就有销毁
            IPresenter.detachView();
            // Clearing the field keeps the activity from holding a detached presenter.
            IPresenter = null;
        }
    }

    protected View getContentView() {
        return null;
    }

    protected abstract int getContentViewId();
    protected abstract void initView();
    protected abstract void initData();


    /**
     * 不同的P的实现类，通过时机实现P的获取
     */
    protected abstract P createPresenter();

}

/*
 * Base presenter that holds its view only through a weak reference and brackets the model's setup
 * and teardown. The constructor attaches the view, then calls attachModel. detachView calls
 * detachModel before dropping the reference.
 */
package com.welvafen.base.mvp;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends IBaseView> {
    private Reference<V> mViewRef;

    public BasePresenter(V view) {
        // attachModel runs inside this constructor, so fields that subclasses assign in their own
        // constructors are not yet set when it runs.
        attachView(view);
        attachModel();
    }

    private void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    /**
     * Presenter通知Model层调用相关的框架代码
     */
    protected abstract void attachModel();

    /**
     * Presenter通知Model层解除相关框架代码的调用
     */
    protected abstract void detachModel();

    public boolean isViewAttached() {
        // False once detachView has run, or once the view has been garbage collected.
        return mViewRef != null && mViewRef.get() != null;
    }


    protected V getIView() {
        if (mViewRef == null) {
            return null;
        }
        return mViewRef.get();
    }


    public void detachView() {
        // Returns early when the view is already gone or detached; because detaching nulls the
        // reference, detachModel runs at most once per presenter.
        if (!isViewAttached()) {
            return;
        }
        detachModel();
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }
}

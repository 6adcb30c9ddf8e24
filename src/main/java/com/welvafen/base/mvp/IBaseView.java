package com.welvafen.base.mvp;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * MVP:V(View):对应的View，IView
 */
public interface IBaseView {

    <T> LifecycleTransformer<T> getBindLifecycle();
}

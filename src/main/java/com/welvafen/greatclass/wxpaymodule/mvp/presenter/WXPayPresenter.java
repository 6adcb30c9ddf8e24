/*
 * Presenter that runs goods-list and WeChat-pay requests through WXPayModel and reports results to
 * the view. Each call composes the Observable with the view's lifecycle binding, subscribes an
 * RxObserver, and casts the single IBaseView to VIPGoodsListIView or WXPayIView depending on the
 * request. The view passed in must therefore implement the interface of every method it triggers.
 * The model field is set only between attachModel and detachModel.
 */
package com.welvafen.greatclass.wxpaymodule.mvp.presenter;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.mvp.IBaseView;
import com.welvafen.base.net.HttpException;
import com.welvafen.base.rxjava.RxObserver;
import com.welvafen.greatclass.wxpaymodule.mvp.contract.WXPayContract;
import com.welvafen.greatclass.wxpaymodule.net.WXPayModel;
import com.welvafen.greatclass.wxpaymodule.net.WXPayModelImpl;
import com.welvafen.greatclass.wxpaymodule.net.response.Pay;
import com.welvafen.greatclass.wxpaymodule.net.response.Wxpay;

public class WXPayPresenter extends BasePresenter<IBaseView> implements WXPayContract.IPresenter {

    private WXPayModel model;

    public WXPayPresenter(IBaseView iView) {
        super(iView);
    }

    @Override
    protected void attachModel() {
        // The model is null before this runs and after detachModel, so a request method called
        // outside that window throws NullPointerException.
        model = new WXPayModelImpl();
    }

    @Override
    protected void detachModel() {
        model = null;
    }


    @Override
    public void getGoodsList(String type) {
        // compose applies the view's lifecycle transformer before subscribing, so the subscription
        // follows the view's lifecycle.
        model.getGoodsList(type).compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<Pay>(true) {
                    @Override
                    public void onSuccess(Pay goodsList) {

                        // A detached view gets no callback at all; a null body is reported as a
                        // failure with a null message.
                        if (!isViewAttached()) return;
                        if (getIView() != null) {
                            if (goodsList != null) {
                                ((WXPayContract.VIPGoodsListIView) getIView()).successGetGoodsList(goodsList);
                            } else {
                                ((WXPayContract.VIPGoodsListIView) getIView()).faileGetGoodsList(null);
                            }
                        }
                    }

                    // Unlike onSuccess, this calls the view without the attached check and passes
                    // the exception's displayMsg.
                    @Override
                    public void onFailure(HttpException e) {
                        ((WXPayContract.VIPGoodsListIView) getIView()).faileGetGoodsList(e.displayMsg);
                    }
                });
    }

    @Override
    public void wxpay(String type, String num, String channel, int id) {
        // Same flow as getGoodsList, but with WXPayIView callbacks; the four arguments go to the
        // model unchanged.
        model.wxpay(type, num, channel, id).compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<Wxpay>(true) {
                    @Override
                    public void onSuccess(Wxpay wxpay) {

                        if (!isViewAttached()) return;
                        if (getIView() != null) {
                            if (wxpay != null) {
                                ((WXPayContract.WXPayIView) getIView()).successwxpay(wxpay);
                            } else {
                                ((WXPayContract.WXPayIView) getIView()).failewxpay(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        ((WXPayContract.WXPayIView) getIView()).failewxpay(e.displayMsg);
                    }
                });
    }
}

/*
 * Turns the four VideoContract requests into calls on the model from VideoModelImp.getInstance()
 * and hands each result back to the attached view. Each request method checks that a model is
 * attached, binds the observable to the view's lifecycle through getBindLifecycle, and subscribes
 * an RxObserver whose callbacks drop the result if isViewAttached() is false. A non-null body goes
 * to the view's success callback. A null body goes to its failure callback with a null message,
 * and an HttpException goes there with the exception's displayMsg. One view field serves all
 * requests, so the cast target depends on which method was called.
 */
package com.welvafen.greatclass.video.mvp.presenter;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.mvp.IBaseView;
import com.welvafen.base.net.HttpException;
import com.welvafen.base.rxjava.RxObserver;
import com.welvafen.greatclass.video.mvp.contract.VideoContract;
import com.welvafen.greatclass.video.net.VideoModel;
import com.welvafen.greatclass.video.net.VideoModelImp;
import com.welvafen.greatclass.video.net.response.CartoonGroups;
import com.welvafen.greatclass.video.net.response.CartoonMoreListItem;
import com.welvafen.greatclass.video.net.response.Categorys;

public class VideoPresenter extends BasePresenter<IBaseView> implements VideoContract.IPresenter {
    /**
     * Set in attachModel and cleared in detachModel; while it is null, every request method
     * returns without doing anything.
     */
    private VideoModel model;

    public VideoPresenter(IBaseView iView) {
        super(iView);
    }

    @Override
    protected void attachModel() {
        model = VideoModelImp.getInstance();
    }

    @Override
    protected void detachModel() {
        model = null;
    }

    @Override
    public void noParamsCartooncategorys() {
        // With no model attached the request is skipped, and the view gets neither callback.
        if (model!=null){
            // compose applies the transformer the view supplies, which binds this request to the
            // screen's lifecycle.
            model.cartooncategorys()
                .compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<Categorys>(true) {
                    @Override
                    public void onSuccess(Categorys categorys) {
                        // Returns before any cast of the view once the view is reported detached.
                        if (!isViewAttached()){
                            return;
                        }
                        if (getIView()!=null){
                            // A null body is reported as a failure with a null message rather than
                            // passed on as success. The view must implement
                            // NoParamsCartooncategorysView or the cast throws ClassCastException.
                            if (categorys!=null){
                                // 将返回的参数返回到Activity/fragment中去
                                ((VideoContract.NoParamsCartooncategorysView)getIView()).onNoParamsSuccess(categorys);
                            }else {
                                ((VideoContract.NoParamsCartooncategorysView)getIView()).onNoParamsFile(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        // Failures use the same view callback as an empty body, but carry the
                        // exception's displayMsg.
                        if (!isViewAttached()){
                            return;
                        }
                        if (getIView()!=null){
                            ((VideoContract.NoParamsCartooncategorysView)getIView()).onNoParamsFile(e.displayMsg);
                        }
                    }
                });
        }
    }

    @Override
    public void cartooncategorys(String categorys){
        if (model!=null){
            // Same flow as noParamsCartooncategorys, but passes the category string to the model
            // and reports to CartooncategorysView.
            model.cartooncategorys(categorys)
                .compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<Categorys>(true) {
                    @Override
                    public void onSuccess(Categorys categorys) {
                        if (!isViewAttached()){
                            return;
                        }
                        if (getIView()!=null){
                            // A null body reaches onFile(null), so an implementing screen must
                            // accept a null message.
                            if (categorys!=null){
                                // 将返回的参数返回到Activity/fragment中去
                                ((VideoContract.CartooncategorysView)getIView()).onSuccess(categorys);
                            }else {
                                ((VideoContract.CartooncategorysView)getIView()).onFile(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        if (!isViewAttached()){
                            return;
                        }
                        if (getIView()!=null){
                            ((VideoContract.CartooncategorysView)getIView()).onFile(e.displayMsg);
                        }
                    }
                });
        }
    }

    @Override
    public void getCartoonGroups(String cartoonGroups) {
        if (model!=null){
            // Requests groups for the given string and reports to GetCartoonGroupsView, with the
            // same null and failure handling.
            model.getcartoongroups(cartoonGroups)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<CartoonGroups>(true) {
                        @Override
                        public void onSuccess(CartoonGroups cartoonGroups) {
                            if (!isViewAttached()){
                                return;
                            }
                            if (getIView()!=null){
                                if (cartoonGroups!=null){
                                    // 将返回的参数返回到Activity/fragment中去
                                    ((VideoContract.GetCartoonGroupsView)getIView()).onGetCartoonGroupsSuccess(cartoonGroups);
                                }else {
                                    ((VideoContract.GetCartoonGroupsView)getIView()).onGetCartoonGroupsFile(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()){
                                return;
                            }
                            if (getIView()!=null){
                                ((VideoContract.GetCartoonGroupsView)getIView()).onGetCartoonGroupsFile(e.displayMsg);
                            }
                        }
                    });
        }
    }

    @Override
    public void getallCartoonoFlist(int group_id, int category_id) {
        if (model!=null){
            // Passes both ids unchanged; VideoDetailsListActivity supplies a language value from
            // its intent as category_id.
            model.getallcartoonoflist(group_id,category_id)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<CartoonMoreListItem>(true) {
                        @Override
                        public void onSuccess(CartoonMoreListItem cartoonMoreListItem) {
                            if (!isViewAttached()){
                                return;
                            }
                            if (getIView()!=null){
                                // Both outcomes go to GetallcartoonoflistView; a null body arrives
                                // as onGetallcartoonoflistFile(null).
                                if (cartoonMoreListItem!=null){
                                    // 将返回的参数返回到Activity/fragment中去
                                    ((VideoContract.GetallcartoonoflistView)getIView()).onGetallcartoonoflistSuccess(cartoonMoreListItem);
                                }else {
                                    ((VideoContract.GetallcartoonoflistView)getIView()).onGetallcartoonoflistFile(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()){
                                return;
                            }
                            if (getIView()!=null){
                                ((VideoContract.GetallcartoonoflistView)getIView()).onGetallcartoonoflistFile(e.displayMsg);
                            }
                        }
                    });
        }
    }
}

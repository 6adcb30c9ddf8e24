/*
 * Serves four contracts from one presenter, all through a single OtherModel: order list, point
 * tasks, level types and check-in. Each method sends the token to the model and binds the call to
 * the view's lifecycle transformer. When a result arrives, it casts the view to the matching
 * contract's view interface, so a view can use only the requests whose interface it implements. On
 * success a null body is reported as false with null, and an error also gives false with null. The
 * model exists only between attachModel and detachModel.
 */
package com.welvafen.greatclass.mine.mvp.presenter;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.mvp.IBaseView;
import com.welvafen.base.net.HttpException;
import com.welvafen.base.rxjava.RxObserver;
import com.welvafen.greatclass.mine.mvp.contract.CheckInContract;
import com.welvafen.greatclass.mine.mvp.contract.LevelTypesContract;
import com.welvafen.greatclass.mine.mvp.contract.OtherContract;
import com.welvafen.greatclass.mine.mvp.contract.PointContract;
import com.welvafen.greatclass.mine.net.OtherModel;
import com.welvafen.greatclass.mine.net.OtherModelImpl;
import com.welvafen.greatclass.mine.net.response.HasSignCheck;
import com.welvafen.greatclass.mine.net.response.LevelTypes;
import com.welvafen.greatclass.mine.net.response.OrderList;
import com.welvafen.greatclass.mine.net.response.PointTaskList;
import com.welvafen.greatclass.mine.net.response.SignCheck;

public class OtherPresenter extends BasePresenter<IBaseView> implements
        OtherContract.IPrensenter,
        PointContract.IPrensenter,
        LevelTypesContract.IPrensenter,
        CheckInContract.IPrensenter {
    /**
     * Created in attachModel and set to null in detachModel. The request methods below call it
     * without a null check, so they require an attached model.
     */
    private OtherModel model;

    public OtherPresenter(IBaseView iBaseView) {
        super(iBaseView);
    }

    @Override
    protected void attachModel() {
        model = new OtherModelImpl();
    }

    @Override
    protected void detachModel() {
        model = null;
    }


    public void getOrderList(String token) {
        model.getOrderList(token).compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<OrderList>(true) {
                    @Override
                    public void onSuccess(OrderList data) {
                        // Results that arrive after the view detached are dropped before the cast.
                        if (!isViewAttached()) return;
                        if (getIView() != null) {
                            if (data != null) {
                                ((OtherContract.OtherIView) getIView()).successGetOrderList(true, data);
                            } else {
                                ((OtherContract.OtherIView) getIView()).successGetOrderList(false, null);
                            }
                        }
                    }

                    // On error the view receives (false, null) without the attachment and null
                    // checks that onSuccess makes, so getIView() must still return a view of this
                    // type at that point.
                    @Override
                    public void onFailure(HttpException e) {
                        ((OtherContract.OtherIView) getIView()).successGetOrderList(false, null);
                    }
                });
    }

    @Override
    public void getPointTaskList(String token) {
        // Follows the same flow as getOrderList, calling the model's getPointTask and delivering
        // the PointTaskList to PointContract.OtherIView.
        model.getPointTask(token).compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<PointTaskList>(true) {
                    @Override
                    public void onSuccess(PointTaskList data) {
                        if (!isViewAttached()) return;
                        if (getIView() != null) {
                            if (data != null) {
                                ((PointContract.OtherIView) getIView()).successGetPointTaskList(true, data);
                            } else {
                                ((PointContract.OtherIView) getIView()).successGetPointTaskList(false, null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        ((PointContract.OtherIView) getIView()).successGetPointTaskList(false, null);
                    }
                });
    }

    @Override
    public void getLevelTypes(String token) {
        // Follows the same flow, delivering LevelTypes to LevelTypesContract.OtherIView, with null
        // data or an error reported as false.
        model.getLevelTypes(token).compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<LevelTypes>(true) {
                    @Override
                    public void onSuccess(LevelTypes data) {
                        if (!isViewAttached()) return;
                        if (getIView() != null) {
                            if (data != null) {
                                ((LevelTypesContract.OtherIView) getIView()).successGetLevelTypes(true, data);
                            } else {
                                ((LevelTypesContract.OtherIView) getIView()).successGetLevelTypes(false, null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        ((LevelTypesContract.OtherIView) getIView()).successGetLevelTypes(false, null);
                    }
                });
    }

    @Override
    public void checkin(String token) {
        // MineFragment calls this when the cached ischeckedin is 0. The SignCheck answer goes to
        // successCheckin, which drives the check-in dialog there.
        model.checkin(token).compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<SignCheck>(true) {
                    @Override
                    public void onSuccess(SignCheck data) {
                        if (!isViewAttached()) return;
                        if (getIView() != null) {
                            if (data != null) {
                                ((CheckInContract.OtherIView) getIView()).successCheckin(true, data);
                            } else {
                                ((CheckInContract.OtherIView) getIView()).successCheckin(false, null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        ((CheckInContract.OtherIView) getIView()).successCheckin(false, null);
                    }
                });
    }

    @Override
    public void hasCheckin(String token) {
        // MineFragment calls this for a user already marked as checked in. There a HasSignCheck
        // answer opens CheckinActivity, and a false flag shows a toast.
        model.hasCheckin(token).compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<HasSignCheck>(true) {
                    @Override
                    public void onSuccess(HasSignCheck data) {
                        if (!isViewAttached()) return;
                        if (getIView() != null) {
                            if (data != null) {
                                ((CheckInContract.OtherIView) getIView()).successHasCheckin(true, data);
                            } else {
                                ((CheckInContract.OtherIView) getIView()).successHasCheckin(false, null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        ((CheckInContract.OtherIView) getIView()).successHasCheckin(false, null);
                    }
                });
    }
}

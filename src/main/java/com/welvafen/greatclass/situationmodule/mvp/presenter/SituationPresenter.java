/*
 * Fetches error logs from the model and turns each response into exactly one view callback,
 * success or failure. The model exists only between attachModel and detachModel, so a request made
 * outside that window does nothing. Both overloads apply the view's lifecycle transformer to the
 * stream and check that the view is still attached before calling back. The view passed in must
 * also implement SituationContract.ErrorLogsIView, because results reach it through a cast to that
 * interface.
 */
package com.welvafen.greatclass.situationmodule.mvp.presenter;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.mvp.IBaseView;
import com.welvafen.base.net.HttpException;
import com.welvafen.base.rxjava.RxObserver;
import com.welvafen.greatclass.situationmodule.mvp.contract.SituationContract;
import com.welvafen.greatclass.situationmodule.net.SituationModel;
import com.welvafen.greatclass.situationmodule.net.SituationModelImp;
import com.welvafen.greatclass.situationmodule.net.response.ErrorLog;

public class SituationPresenter extends BasePresenter<IBaseView> implements SituationContract.IPresenter {

    /**
     * Null outside the attachModel/detachModel window; both request methods test it before use.
     */
    private SituationModel model;

    public SituationPresenter(IBaseView iBaseView) {
        super(iBaseView);
    }

    @Override
    protected void attachModel() {
        model = new SituationModelImp();
    }

    @Override
    protected void detachModel() {
        model = null;
    }

    @Override
    public void getErrorLogs(String token,int course) {
        if (model != null){
            // The view's lifecycle transformer is applied before subscribing, so the request is
            // bound to that view's lifecycle.
            model.getErrorlogs(token,course)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<ErrorLog>(true) {
                        @Override
                        public void onSuccess(ErrorLog data) {
                            // Skips the callback when the view detached while the request was in
                            // flight.
                            if (!isViewAttached()) return;
                            if (getIView() != null){
                                // A null body is reported as a failure with a null message, so the
                                // view still gets one callback for the response.
                                if (data != null){
                                    ((SituationContract.ErrorLogsIView)getIView()).onErrorLogsSuccess(data);
                                }else {
                                    ((SituationContract.ErrorLogsIView)getIView()).onErrorLogsFaile(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            // Failures hand the exception's displayMsg to the view, after the same
                            // attach check as the success path.
                            if (!isViewAttached()) return;
                            if(getIView() != null) {
                                ((SituationContract.ErrorLogsIView)getIView())
                                        .onErrorLogsFaile(e.displayMsg);
                            }
                        }
                    });
        }
    }

    @Override
    public void getErrorLogs(String token, int course, int page, int limit) {
        if (model != null){
            // Same flow as the two-argument overload, but asks the model for a single page of
            // limit entries; the fragments call this one, with page starting at 1.
            model.getErrorlogs(token,course,page,limit)
                    .compose(getIView().getBindLifecycle())
                    .subscribe(new RxObserver<ErrorLog>(true) {
                        @Override
                        public void onSuccess(ErrorLog data) {
                            if (!isViewAttached()) return;
                            if (getIView() != null){
                                if (data != null){
                                    ((SituationContract.ErrorLogsIView)getIView()).onErrorLogsSuccess(data);
                                }else {
                                    ((SituationContract.ErrorLogsIView)getIView()).onErrorLogsFaile(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (!isViewAttached()) return;
                            if(getIView() != null) {
                                ((SituationContract.ErrorLogsIView)getIView())
                                        .onErrorLogsFaile(e.displayMsg);
                            }
                        }
                    });
        }
    }
}

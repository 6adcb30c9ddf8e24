/*
 * Adapts a reactive stream of HttpResult envelopes into two callbacks. A successful envelope's
 * data goes to onSuccess. Failed envelopes, null envelopes and stream errors all become an
 * HttpException, which is logged through printLogErrMsg and then passed to onFailure. Subclasses
 * supply only onSuccess and onFailure, since every Observer method except onComplete is final.
 */
package com.welvafen.base.rxjava;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.base.net.HttpException;
import com.welvafen.base.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class RxObserver<T> implements Observer<HttpResult<T>> {
    private boolean showExToast = false;

    public RxObserver(boolean showExToast) {
        this.showExToast = showExToast;
    }

    @Override
    final public void onSubscribe(Disposable d) {

    }

    @Override
    final public void onNext(HttpResult<T> resultEntity) {
        if (resultEntity != null) {
            // Success is signalled only by the exact string "1". Any other value, including null,
            // sends the server's error_code and error_info to onFailure.
            if ("1".equals(resultEntity.is_success)) {
                onSuccess(resultEntity.data);
            } else {
                handleError(new HttpException(resultEntity.error_code, resultEntity.error_info));
            }
        } else {
            // A null envelope is reported as code -5 with an empty message.
            handleError(new HttpException(-5, ""));
        }
    }

    @Override
    final public void onError(Throwable e) {
        LogUtil.e("---------错误日志-------：" + e.getLocalizedMessage() + " : " + e.getMessage() + " : " + e.getStackTrace());
        if (e instanceof HttpException) {
            handleError((HttpException) e);
        } else {
            handleError(new HttpException(e));
        }
    }

    @Override
    public void onComplete() {

    }

    private void handleError(HttpException exception) {
        exception.printLogErrMsg();
        onFailure(exception);

    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(HttpException exception);

}

/*
 * Implements SituationModel by forwarding each call unchanged to the shared SituationApi from
 * ApiHelp. It then composes RxSchedulersHelper.io_main() onto the returned Observable.
 */
package com.welvafen.greatclass.situationmodule.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.base.net.HBaseRequest;
import com.welvafen.base.rxjava.RxSchedulersHelper;
import com.welvafen.greatclass.situationmodule.net.response.ErrorLog;

import io.reactivex.Observable;

public class SituationModelImp extends HBaseRequest implements SituationModel {
    @Override
    public Observable<HttpResult<ErrorLog>> getErrorlogs(String token, int limit) {
        // No request goes out until the returned Observable is subscribed, because Retrofit's
        // RxJava observables are cold.
        return ApiHelp.getSituationApi().getErrorlogs(token, limit).compose(RxSchedulersHelper.io_main());
    }

    @Override
    public Observable<HttpResult<ErrorLog>> getErrorlogs(String token, int subject, int page, int limit) {
        return ApiHelp.getSituationApi().getErrorlogs(token, subject, page, limit).compose(RxSchedulersHelper.io_main());
    }
}

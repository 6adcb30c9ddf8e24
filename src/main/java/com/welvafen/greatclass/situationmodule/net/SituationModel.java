/*
 * Declares the two error-log fetches, which mirror SituationApi's overloads argument for argument;
 * SituationModelImp implements them.
 */
package com.welvafen.greatclass.situationmodule.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.situationmodule.net.response.ErrorLog;

import io.reactivex.Observable;

public interface SituationModel {
    Observable<HttpResult<ErrorLog>> getErrorlogs(String token, int limit);

    Observable<HttpResult<ErrorLog>> getErrorlogs(String token, int subject, int page, int limit);
}

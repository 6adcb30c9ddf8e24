/*
 * Implements VideoModel by forwarding each call to the shared VideoApi from ApiHelp. Before
 * returning each Observable it applies the io_main transformer from RxSchedulersHelper, so callers
 * get the request already composed. getInstance builds a new model object every time, but all of
 * them share the one cached Retrofit service.
 */
package com.welvafen.greatclass.video.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.base.net.HBaseRequest;
import com.welvafen.base.rxjava.RxSchedulersHelper;
import com.welvafen.greatclass.video.net.response.CartoonGroups;
import com.welvafen.greatclass.video.net.response.CartoonMoreListItem;
import com.welvafen.greatclass.video.net.response.Categorys;

import io.reactivex.Observable;

public class VideoModelImp extends HBaseRequest implements VideoModel {

    /**
     * Not cached: each call makes a new VideoModelImp, which is cheap because ApiHelp holds the
     * actual service.
     */
    public static VideoModel getInstance() {
        VideoModel videoModel = new VideoModelImp();
        return videoModel;
    }

    @Override
    public Observable<HttpResult<Categorys>> cartooncategorys(String token) {
        // The explicit type argument makes the io_main transformer's type match the upstream
        // HttpResult<Categorys>, so compose keeps the element type.
        return ApiHelp.getUserApiService().cartooncategorys(token).compose(RxSchedulersHelper.<HttpResult<Categorys>>io_main());
    }
    @Override
    public Observable<HttpResult<Categorys>> cartooncategorys() {
        // The no-argument overload goes to the GET endpoint, which sends no token.
        return ApiHelp.getUserApiService().noParamsCartooncategorys().compose(RxSchedulersHelper.<HttpResult<Categorys>>io_main());
    }
    @Override
    public Observable<HttpResult<CartoonGroups>> getcartoongroups(String category) {
        return ApiHelp.getUserApiService().getcartoongroups(category).compose(RxSchedulersHelper.<HttpResult<CartoonGroups>>io_main());
    }
    @Override
    public Observable<HttpResult<CartoonMoreListItem>> getallcartoonoflist(int cartoon_group_id, int language) {
        return ApiHelp.getUserApiService().getallcartoonoflist(cartoon_group_id,language).compose(RxSchedulersHelper.<HttpResult<CartoonMoreListItem>>io_main());
    }
}

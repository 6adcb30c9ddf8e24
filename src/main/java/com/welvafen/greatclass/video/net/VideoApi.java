/*
 * Declares the Retrofit endpoints of the video module. Each one returns an RxJava Observable of a
 * HttpResult-wrapped body, and the @Query values are added to the URL even on POST.
 */
package com.welvafen.greatclass.video.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.video.net.response.CartoonGroups;
import com.welvafen.greatclass.video.net.response.CartoonMoreListItem;
import com.welvafen.greatclass.video.net.response.Categorys;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VideoApi {
    @GET("cartoon/cartooncategorys")
    Observable<HttpResult<Categorys>> noParamsCartooncategorys();

    /**
     * Same path as noParamsCartooncategorys, but sent as POST with a token query parameter.
     */
    @POST("cartoon/cartooncategorys")
    Observable<HttpResult<Categorys>> cartooncategorys(@Query("token") String token);

    @POST("cartoon/getcartoongroups")
    Observable<HttpResult<CartoonGroups>> getcartoongroups(@Query("category") String category);

    @POST("cartoon/getallcartoonoflist")
    Observable<HttpResult<CartoonMoreListItem>> getallcartoonoflist(@Query("cartoon_group_id") int cartoon_group_id, @Query("language") int language);

}

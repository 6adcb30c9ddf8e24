/*
 * Gives callers the video requests without exposing Retrofit. The no-argument and token overloads
 * of cartooncategorys match the GET and POST endpoints of VideoApi.
 */
package com.welvafen.greatclass.video.net;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.greatclass.video.net.response.CartoonGroups;
import com.welvafen.greatclass.video.net.response.CartoonMoreListItem;
import com.welvafen.greatclass.video.net.response.Categorys;

import io.reactivex.Observable;

public interface VideoModel {
    Observable<HttpResult<Categorys>> cartooncategorys();

    Observable<HttpResult<Categorys>> cartooncategorys(String token);

    Observable<HttpResult<CartoonGroups>> getcartoongroups(String category);

    Observable<HttpResult<CartoonMoreListItem>> getallcartoonoflist(int cartoon_group_id, int language);

}

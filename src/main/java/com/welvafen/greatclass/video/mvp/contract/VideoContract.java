/*
 * Groups the video module's presenter contract with four view callback interfaces, one for each
 * presenter request. Each view pairs a success callback that takes the parsed response with a
 * failure callback that takes a message. VideoPresenter casts its one attached view to the
 * interface matching the request, so a screen must implement every view whose request it triggers.
 * The failure message is null when the reply parsed to nothing.
 */
package com.welvafen.greatclass.video.mvp.contract;

import com.welvafen.base.mvp.IBaseView;
import com.welvafen.greatclass.video.net.response.CartoonGroups;
import com.welvafen.greatclass.video.net.response.CartoonMoreListItem;
import com.welvafen.greatclass.video.net.response.Categorys;

public final class VideoContract {

    public interface IPresenter{

        /**
         * 无参数的分类
         */
        void noParamsCartooncategorys();

        /**
         * 带参数的分类
         */
        void cartooncategorys(String categorys);

        /**
         * 获取视频分组
         */
        void getCartoonGroups(String cartoonGroups);

        /**
         * 获取视频专辑详情
         */
        void getallCartoonoFlist(int group_id, int category_id);
    }

    public interface NoParamsCartooncategorysView extends IBaseView {

        void onNoParamsSuccess(Categorys categorys);

        void onNoParamsFile(String message);
    }

    public interface CartooncategorysView extends IBaseView {

        void onSuccess(Categorys categorys);

        void onFile(String message);
    }

    public interface GetCartoonGroupsView extends IBaseView {

        void onGetCartoonGroupsSuccess(CartoonGroups cartoonGroups);

        void onGetCartoonGroupsFile(String message);
    }

    public interface GetallcartoonoflistView extends IBaseView {

        void onGetallcartoonoflistSuccess(CartoonMoreListItem cartoonMoreListItem);

        void onGetallcartoonoflistFile(String message);
    }

}

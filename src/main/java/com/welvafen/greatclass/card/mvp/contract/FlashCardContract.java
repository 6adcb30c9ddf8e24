/*
 * Declares the callbacks and requests shared by the flash card screens. Each of the three view
 * interfaces gets a FlashCardRes typed to its own item kind on success, or a message string on
 * failure. IPresenter lists the four requests that views can ask for by user, grade, sort and
 * group.
 */
package com.welvafen.greatclass.card.mvp.contract;

import com.welvafen.base.mvp.IBaseView;
import com.welvafen.greatclass.card.net.response.FlashCardGroupItem;
import com.welvafen.greatclass.card.net.response.FlashCardGroupListItem;
import com.welvafen.greatclass.card.net.response.FlashCardItem;
import com.welvafen.greatclass.card.net.response.FlashCardRes;

/**
 * 闪卡
 */
public class FlashCardContract{
    /**
     * 闪卡分类
     */
    public interface GetFlashCardListView extends IBaseView {
        /**
         * Gets the whole response wrapper; FlashCardListActivity unwraps it with getRes() and
         * copies the items into its list.
         */
        void onSuccess(FlashCardRes<FlashCardItem> flashCardRes);
        void onFailure(String msg);
    }

    public interface GetFlashCardGroupListView extends IBaseView {
        void onSuccess(FlashCardRes<FlashCardGroupItem> flashCardGroupRes);
        void onFailure(String msg);
    }

    public interface GroupOfFlashCardView extends IBaseView {
        void onSuccess(FlashCardRes<FlashCardGroupListItem> flashCardGroupListRes);
        void onFailure(String msg);
    }

    public interface IPresenter {
        void getFlashCardListView(String userId);
        void getFlashCardGroupList(String grade,String card_sort);
        void getFlashCardGroupGrade(String userId);
        void groupOfFlashCard(String userId, String groupGrade, String groupName);
    }
}

/*
 * Fetches flash card categories, groups and the cards within a group, and passes each result to
 * the view. Each public request runs only while a model is attached and goes through load, which
 * ties it to the view's lifecycle and drops results once the view is detached. It then passes
 * through a Result that casts the view to the contract interface for that request. The view must
 * therefore implement the interface that matches each call it makes.
 */
package com.welvafen.greatclass.card.mvp;

import com.welvafen.base.entity.HttpResult;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.mvp.IBaseView;
import com.welvafen.base.net.HttpException;
import com.welvafen.base.rxjava.RxObserver;
import com.welvafen.greatclass.card.mvp.contract.FlashCardContract;
import com.welvafen.greatclass.card.net.FlashCardModel;
import com.welvafen.greatclass.card.net.FlashCardModelImp;
import com.welvafen.greatclass.card.net.response.FlashCardGroupItem;
import com.welvafen.greatclass.card.net.response.FlashCardGroupListItem;
import com.welvafen.greatclass.card.net.response.FlashCardItem;
import com.welvafen.greatclass.card.net.response.FlashCardRes;

import io.reactivex.Observable;

/**
 * 闪卡：分类、分组与分组内的卡片
 */
public class FlashCardPresenter extends BasePresenter<IBaseView> implements FlashCardContract.IPresenter {

    private FlashCardModel model;

    public FlashCardPresenter(IBaseView iBaseView) {
        super(iBaseView);
    }

    @Override
    protected void attachModel() {
        // The requests below check this for null, so a call made after detachModel does nothing.
        model = FlashCardModelImp.getInstance();
    }

    @Override
    protected void detachModel() {
        model = null;
    }

    /**
     * 闪卡分类
     */
    @Override
    public void getFlashCardListView(String url) {
        if (model != null) {
            load(model.flashcardlist(url), new Result<FlashCardItem>() {
                @Override
                public void onSuccess(FlashCardRes<FlashCardItem> res) {
                    ((FlashCardContract.GetFlashCardListView) getIView()).onSuccess(res);
                }

                @Override
                public void onFailure(String msg) {
                    ((FlashCardContract.GetFlashCardListView) getIView()).onFailure(msg);
                }
            });
        }
    }

    /**
     * 某一分类的分组
     */
    @Override
    public void getFlashCardGroupList(String token, String card_sort) {
        if (model != null) {
            // The model takes the sort before the token, the reverse of this method's parameter
            // order.
            load(model.flashcardgrouplist(card_sort, token), groupListResult());
        }
    }

    /**
     * 用户所在年级的分组
     */
    @Override
    public void getFlashCardGroupGrade(String token) {
        if (model != null) {
            load(model.flashcardgroupGrade(token), groupListResult());
        }
    }

    /**
     * 分组内的卡片
     */
    @Override
    public void groupOfFlashCard(String cardGroupName, String token, String url) {
        if (model != null) {
            load(model.groupofflashcard(cardGroupName, token, url), new Result<FlashCardGroupListItem>() {
                @Override
                public void onSuccess(FlashCardRes<FlashCardGroupListItem> res) {
                    ((FlashCardContract.GroupOfFlashCardView) getIView()).onSuccess(res);
                }

                @Override
                public void onFailure(String msg) {
                    ((FlashCardContract.GroupOfFlashCardView) getIView()).onFailure(msg);
                }
            });
        }
    }

    /**
     * Both group requests report through the same GetFlashCardGroupListView callbacks, so the view
     * cannot tell from the callback which request answered.
     */
    private Result<FlashCardGroupItem> groupListResult() {
        return new Result<FlashCardGroupItem>() {
            @Override
            public void onSuccess(FlashCardRes<FlashCardGroupItem> res) {
                ((FlashCardContract.GetFlashCardGroupListView) getIView()).onSuccess(res);
            }

            @Override
            public void onFailure(String msg) {
                ((FlashCardContract.GetFlashCardGroupListView) getIView()).onFailure(msg);
            }
        };
    }

    private <T> void load(Observable<HttpResult<FlashCardRes<T>>> request, final Result<T> result) {
        request.compose(getIView().getBindLifecycle())
                .subscribe(new RxObserver<FlashCardRes<T>>(true) {
                    @Override
                    public void onSuccess(FlashCardRes<T> data) {
                        if (!isViewAttached()) return;
                        // A success with no data is reported as a failure with a null message, so
                        // the view's onFailure must accept null.
                        if (data != null) {
                            result.onSuccess(data);
                        } else {
                            result.onFailure(null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        // A failure that arrives after the view has detached is dropped, not cast
                        // and delivered.
                        if (!isViewAttached()) return;
                        result.onFailure(e.displayMsg);
                    }
                });
    }

    /**
     * Adapts the generic observer to the typed view callbacks, so that one load method can serve
     * every response type.
     */
    private interface Result<T> {
        void onSuccess(FlashCardRes<T> res);

        void onFailure(String msg);
    }
}

/*
 * Builds the home list from Home entries using two view types: type 1 shows a banner block (image
 * carousel, a row of function cards and group recommendations) and type 2 shows one recommendation
 * list. Each bind feeds the child views their data and wires their taps either to ARouter
 * navigation or to an EventUser posted on the default EventBus. List rows assume the banner rows
 * come first, so a row's position minus bannerCount gives its tab index.
 */
package com.welvafen.greatclass.home.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvafen.greatclass.common.event.EventUser;
import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.entity.Home;
import com.welvafen.greatclass.home.mvp.ui.view.HomeBannerView;
import com.welvafen.greatclass.home.mvp.ui.view.HomeCardView;
import com.welvafen.greatclass.home.mvp.ui.view.HomeGroupRecommendView;
import com.welvafen.greatclass.home.mvp.ui.view.HomeItemView;
import com.welvafen.greatclass.home.net.response.Banner;
import com.welvafen.greatclass.home.net.response.GroupRecommend;
import com.welvafen.greatclass.home.net.response.HomeButtons;
import com.welvafen.greatclass.home.net.response.Recommend;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeAdapter extends BaseAdapter<Home, BViewHolder> {

    /**
     * Number of banner rows ahead of the list rows, used to turn an adapter position into a tab
     * index.
     */
    private int bannerCount = 1;

    public HomeAdapter(List<Home> data) {
        super(data);
        // Maps each view type to its layout; bindData branches on the same two values, so a row of
        // any other type binds nothing.
        addLayoutResId(1, R.layout.home_fragment_main_item_banner);
        addLayoutResId(2, R.layout.home_fragment_main_item_list);
    }

    @Override
    protected void bindData(BViewHolder holder, Home home, final int position) {
        if (holder.getItemViewType() == 1) {
            HomeBannerView view = holder.getViewById(R.id.home_fragment_main_item_banner_banner);
            // Only the advert image URLs are passed to the carousel, in the order the response
            // lists them.
            List<String> imgs = new ArrayList<>();
            for (Banner b : home.getItemBanner().adv) {
                imgs.add(b.imageurl);
            }
            view.updateImgs(imgs);
            HomeCardView cardView = holder.getViewById(R.id.home_fragment_main_item_banner_card);
            // The card listener is set again on every bind of this row, before the cards are
            // updated.
            cardView.registerItemClickListener(new HomeCardView.OnItemClickListener() {
                @Override
                public void onItemClick(HomeButtons item) {
                    // Type 0 opens the flash card screen with the button's URL as "GetUrl", type 1
                    // opens the book screen, and types 2 and 3 post EventUser with codes 10 and
                    // 20; any other type does nothing.
                    switch (item.button_type) {
                        case 0:
                            ARouter.getInstance().build("/flashcard/FlashCardGroupActivity").withString("GetUrl", item.button_url).navigation();
                            break;
                        case 1:
                            ARouter.getInstance().build("/bookmodule/BookActivity").navigation();
                            break;
                        case 2:
                            EventBus.getDefault().post(new EventUser(10));
                            break;
                        case 3:
                            EventBus.getDefault().post(new EventUser(20));
                            break;
                    }
                }
            });
            cardView.update(home.getItemBanner().home_buttons);
            HomeGroupRecommendView recommendView = holder.getViewById(R.id.home_fragment_main_item_banner_recommend);
            recommendView.update(home.getItemBanner().cartoonGroupRecommend);
            recommendView.registerItemClickListener(new GroupRecommendAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(GroupRecommend item) {
                    // An item without a name is ignored; otherwise the nested group's id, name,
                    // description, large image URL and language are passed to the see-more video
                    // screen.
                    if (!TextUtils.isEmpty(item.cartoon_recommend_name)) {
                        ARouter.getInstance().build("/video/VideoSeeMoreActivity").withInt("group_id", item.recommend_cartoon_group.getGroup_id())
                                .withString("cartoon_group_name", item.recommend_cartoon_group.getCartoon_group_name())
                                .withString("cartoon_content_info", item.recommend_cartoon_group.getCartoon_content_info())
                                .withString("cartoon_group_url_large", item.recommend_cartoon_group.getCartoon_group_url_large())
                                .withInt("cartoon_group_language", item.recommend_cartoon_group.getCartoon_group_language()).navigation();
                    }
                }
            });
        } else if (holder.getItemViewType() == 2) {
            HomeItemView itemView = holder.getViewById(R.id.home_fragment_main_item_list_view);
            itemView.setItemMoreOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUser event = new EventUser(20);
                    // For example, with one banner row the list row at position 3 posts tab index
                    // 2; the position is the one captured at bind time.
                    event.setTabIndex(position - bannerCount);
                    EventBus.getDefault().post(event);
                }
            });
            itemView.setItemClickListener(new HomeItemView.ItemClickListener() {
                @Override
                public void itemOnClick(Recommend.Item item, int itemIndex) {
                    // Same route and extras as a group recommendation tap, but read straight from
                    // the list item; unnamed items are ignored.
                    if (!TextUtils.isEmpty(item.cartoon_group_name)) {
                        ARouter.getInstance().build("/video/VideoSeeMoreActivity").withInt("group_id", item.group_id)
                                .withString("cartoon_group_name", item.cartoon_group_name)
                                .withString("cartoon_content_info", item.cartoon_content_info)
                                .withString("cartoon_group_url_large", item.cartoon_group_url_large)
                                .withInt("cartoon_group_language", item.cartoon_group_language).navigation();
                    }
                }
            });
            itemView.update(home.getItem());
        }
    }

}

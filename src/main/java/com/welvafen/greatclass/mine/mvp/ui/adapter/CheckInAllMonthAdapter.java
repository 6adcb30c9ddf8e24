/*
 * Binds one check-in record per row. The row's picture is loaded through Glide with rounded
 * corners, and the month and day labels are cut out of fixed character positions in the record's
 * created_at string.
 */
package com.welvafen.greatclass.mine.mvp.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welvafen.base.glide.GlideApp;
import com.welvafen.base.glide.GlideRequest;
import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.mine.R;
import com.welvafen.greatclass.mine.net.response.HasSignCheck;

import java.util.List;

public class CheckInAllMonthAdapter extends BaseAdapter<HasSignCheck.CheckIn, BViewHolder> {

    private Context context;

    public CheckInAllMonthAdapter(List<HasSignCheck.CheckIn> dates, Context context) {
        super(dates, R.layout.item_checkin_all_month);
        this.context = context;
    }

    @Override
    protected void bindData(BViewHolder helper, final HasSignCheck.CheckIn item, int position) {
        // skipMemoryCache(true) together with DiskCacheStrategy.ALL keeps these images out of the
        // memory cache but stores them on disk. RoundedCorners(20) rounds every corner with a
        // radius of 20 pixels.
        GlideRequest<Drawable> request = GlideApp.with(context).load(item.picture);
        request.skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into((ImageView) helper.getViewById(R.id.checkin_item_all_image));

        // created_at is expected in a "YYYY-MM-DD..." shape, and characters 5 to 6 are the month
        // digits, so "03" there gives "Mar.". The string needs at least 10 characters, or this
        // line or the day substring below throws StringIndexOutOfBoundsException.
        String a = item.created_at.substring(5, 7);
        // Any other two characters match no case, so setText is not called for the month view on
        // that bind.
        switch (a) {
            case "01":
                helper.setText(R.id.checkin_item_all_month, "Jan.");
                break;
            case "02":
                helper.setText(R.id.checkin_item_all_month, "Feb.");
                break;
            case "03":
                helper.setText(R.id.checkin_item_all_month, "Mar.");
                break;
            case "04":
                helper.setText(R.id.checkin_item_all_month, "Apr.");
                break;
            case "05":
                helper.setText(R.id.checkin_item_all_month, "May.");
                break;
            case "06":
                helper.setText(R.id.checkin_item_all_month, "Jun.");
                break;
            case "07":
                helper.setText(R.id.checkin_item_all_month, "Jul.");
                break;
            case "08":
                helper.setText(R.id.checkin_item_all_month, "Aug.");
                break;
            case "09":
                helper.setText(R.id.checkin_item_all_month, "Sep.");
                break;
            case "10":
                helper.setText(R.id.checkin_item_all_month, "Oct.");
                break;
            case "11":
                helper.setText(R.id.checkin_item_all_month, "Nov.");
                break;
            case "12":
                helper.setText(R.id.checkin_item_all_month, "Dec.");
                break;
        }
        // Characters 8 to 9 are the day of the month, shown with a leading slash, for example "07"
        // becomes "/07".
        String day=item.created_at.substring(8, 10);

        helper.setText(R.id.checkin_item_all_day, "/" + day);
    }

}

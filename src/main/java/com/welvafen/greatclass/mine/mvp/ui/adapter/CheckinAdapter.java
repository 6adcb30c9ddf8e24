/*
 * Binds rows where each item is a whole list of check-in records. The month, year, first day and
 * first picture all come from element 0, and a second day and picture appear only when element 1
 * exists. Tapping the row opens CheckInMonthActivity and passes it the entire list.
 */
package com.welvafen.greatclass.mine.mvp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welvafen.base.glide.GlideApp;
import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.mine.R;
import com.welvafen.greatclass.mine.mvp.ui.activity.CheckInMonthActivity;
import com.welvafen.greatclass.mine.net.response.HasSignCheck;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The element type is List<HasSignCheck.CheckIn>, so one row stands for one list of records, not
 * one record.
 */
public class CheckinAdapter extends BaseAdapter<List<HasSignCheck.CheckIn>, BViewHolder> {

    private Context context;

    public CheckinAdapter(ArrayList<List<HasSignCheck.CheckIn>> dates, Context context) {
        super(dates, R.layout.layout_checkin_item);
        this.context = context;
    }

    @Override
    protected void bindData(BViewHolder helper, final List<HasSignCheck.CheckIn> item, int position) {
        (helper.getViewById(R.id.item_checkin_all)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is put under the extra key "data" and is cast to Serializable when the
                // tap happens. A runtime list type that does not implement Serializable would
                // throw ClassCastException at that point.
                Intent intent = new Intent(context, CheckInMonthActivity.class);
                intent.putExtra("data", (Serializable) item);
                context.startActivity(intent);
            }
        });

        TextView month1 = (TextView) helper.getViewById(R.id.checkin_item_month1);
        TextView month2 = (TextView) helper.getViewById(R.id.checkin_item_month2);
        // The month is taken from the first record only. An empty list makes get(0) throw
        // IndexOutOfBoundsException.
        String a = item.get(0).created_at.substring(5, 7);
        // The same month label is written to three views: the row header and both day blocks. For
        // example, month digits "11" put "Nov." in all three.
        switch (a) {
            case "01":
                helper.setText(R.id.item_checkin_month, "Jan.");
                month1.setText("Jan.");
                month2.setText("Jan.");
                break;
            case "02":
                helper.setText(R.id.item_checkin_month, "Feb.");
                month1.setText("Feb.");
                month2.setText("Feb.");
                break;
            case "03":
                helper.setText(R.id.item_checkin_month, "Mar.");
                month1.setText("Mar.");
                month2.setText("Mar.");
                break;
            case "04":
                helper.setText(R.id.item_checkin_month, "Apr.");
                month1.setText("Apr.");
                month2.setText("Apr.");
                break;
            case "05":
                helper.setText(R.id.item_checkin_month, "May.");
                month1.setText("May.");
                month2.setText("May.");
                break;
            case "06":
                helper.setText(R.id.item_checkin_month, "Jun.");
                month1.setText("Jun.");
                month2.setText("Jun.");
                break;
            case "07":
                helper.setText(R.id.item_checkin_month, "Jul.");
                month1.setText("Jul.");
                month2.setText("Jul.");
                break;
            case "08":
                helper.setText(R.id.item_checkin_month, "Aug.");
                month1.setText("Aug.");
                month2.setText("Aug.");
                break;
            case "09":
                helper.setText(R.id.item_checkin_month, "Sep.");
                month1.setText("Sep.");
                month2.setText("Sep.");
                break;
            case "10":
                helper.setText(R.id.item_checkin_month, "Oct.");
                month1.setText("Oct.");
                month2.setText("Oct.");
                break;
            case "11":
                helper.setText(R.id.item_checkin_month, "Nov.");
                month1.setText("Nov.");
                month2.setText("Nov.");
                break;
            case "12":
                helper.setText(R.id.item_checkin_month, "Dec.");
                month1.setText("Dec.");
                month2.setText("Dec.");
                break;
        }
        // Characters 0 to 3 of the first record's created_at are the year, shown as "/YYYY".
        // Characters 8 to 9 are its day, shown as "/DD".
        String y = item.get(0).created_at.substring(0, 4);
        String first = item.get(0).created_at.substring(8, 10);
        helper.setText(R.id.checkin_item_day1, "/" + first);

        helper.setText(R.id.item_checkin_year, "/" + y);
        GlideApp.with(context).load(item.get(0).picture).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into((ImageView) helper.getViewById(R.id.checkin_item_image1));
        // The second block is hidden unconditionally first, so whether it shows depends only on
        // this item and not on whatever visibility the view had before.
        helper.getViewById(R.id.checkin_item_second).setVisibility(View.GONE);
        // Only index 1 is read, so any records after the second are not shown in the row.
        if (item.size() > 1) {
            // A null second element leaves the second block hidden, just as a one-element list
            // does.
            if (item.get(1) != null) {
                String second = item.get(1).created_at.substring(8, 10);
                helper.setText(R.id.checkin_item_day2, "/" + second);
                GlideApp.with(context).load(item.get(1).picture).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into((ImageView) helper.getViewById(R.id.checkin_item_image2));
                helper.getViewById(R.id.checkin_item_second).setVisibility(View.VISIBLE);
            }
        }
    }


}

/*
 * Bottom sheet for a sleep timer that pauses playback after a chosen number of minutes, picked
 * from the track_timer string array. The chosen duration and the time it was set are saved with
 * SPUtil under XmlyTimerDuration and XmlyTimerTime, so a later dialog can restore the highlight.
 * initData treats a saved timer whose end has passed as no timer. Picking a positive value
 * schedules the pause in XmPlayerManager and saves both values, while zero or less cancels the
 * pause and clears them.
 */
package com.welvafen.greatclass.xmly.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.base.utils.SPUtil;
import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.xmly.R;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.Arrays;
import java.util.List;

public class VoiceTimerDialog extends Dialog implements View.OnClickListener {

    RecyclerView recycler_view;
    View dialog_close;
    Context mContext;
    BaseAdapter speedAdapter;
    XmPlayerManager playerManager;
    List<String> timerData;
    /**
     * Minutes of the active timer, or 0 when none is running; it decides which row is highlighted.
     */
    int durationTime = 0;

    public VoiceTimerDialog(Context context) {
        this(context, R.style.ActionDialogStyle);
    }

    public VoiceTimerDialog(Context context, int themeId) {
        super(context, themeId);
        initView(context);
        initWindow();
        initData();
    }

    private void initView(Context context) {
        this.mContext = context;
        setContentView(R.layout.dialog_track_timer);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        dialog_close = findViewById(R.id.dialog_close);
        dialog_close.setOnClickListener(this);
    }

    private void initData() {
        playerManager = XmPlayerManager.getInstance(mContext);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        timerData = Arrays.asList(mContext.getResources().getStringArray(R.array.track_timer));
        long saveTime = SPUtil.getLong("XmlyTimerTime", 0L);
        durationTime = SPUtil.getInt("XmlyTimerDuration", 0);
        // a timer that has already run out counts as no timer
        if (System.currentTimeMillis() >= (saveTime + durationTime * 60 * 1000L)) {
            durationTime = 0;
        }
        updateRecyclerData();
    }

    private void initWindow() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.DialogWindowAnim);
        }
    }

    private void updateRecyclerData() {
        if (speedAdapter == null) {
            speedAdapter = new BaseAdapter<String, BViewHolder>(timerData, R.layout.item_track_recycler) {

                @Override
                protected void bindData(BViewHolder holder, String o, int position) {
                    TextView title_views = (TextView) holder.itemView;
                    // The last entry gets a fixed label as the off choice instead of a minutes
                    // label, whatever its value is.
                    if (position != (timerData.size() - 1)) {
                        title_views.setText(o + "(分钟)");
                    } else {
                        title_views.setText("不开启");
                    }

                    try {
                        int index = Integer.parseInt(timerData.get(position));
                        // With no active timer the last row is highlighted; otherwise the row
                        // whose parsed minutes equal durationTime is.
                        if (durationTime == 0) {
                            holder.itemView.setSelected(position == (timerData.size() - 1));
                        } else {
                            holder.itemView.setSelected(index == durationTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The raw entry string is the tag that onClick parses into minutes.
                    holder.itemView.setTag(o);
                    holder.itemView.setOnClickListener(VoiceTimerDialog.this);
                }
            };
            recycler_view.setAdapter(speedAdapter);
        } else {
            speedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(dialog_close)) {
            dismiss();
        } else if (v.getTag() instanceof String) {
            String o = (String) v.getTag();
            try {
                int duration = Integer.parseInt(o);
                // A tap on the highlighted row does nothing and leaves the dialog open.
                if (!v.isSelected()) {
                    updateRecyclerData();
                    if (duration > 0) {
                        // The pause time is absolute: now plus the minutes in milliseconds. For
                        // example, 15 minutes adds 900,000 ms.
                        long timer = System.currentTimeMillis() + duration * 60 * 1000L;
                        SPUtil.saveInt("XmlyTimerDuration", duration);
                        // Saving the start time lets initData later work out whether the timer has
                        // run out.
                        SPUtil.saveLong("XmlyTimerTime", System.currentTimeMillis());
                        playerManager.pausePlayInMillis(timer);
                    } else {
                        // Zero or negative entries cancel the scheduled pause and remove both
                        // saved values.
                        playerManager.pausePlayInMillis(0L);
                        SPUtil.clearDataByKey("XmlyTimerDuration", "XmlyTimerTime");
                    }
                    dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

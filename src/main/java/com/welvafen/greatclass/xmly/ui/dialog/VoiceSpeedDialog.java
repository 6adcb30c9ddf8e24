/*
 * Bottom sheet for picking a playback speed from the track_speed string array. On creation it
 * reads the current tempo from XmPlayerManager. Each row shows its value with an X suffix and is
 * highlighted when that value, parsed as a float, equals the tempo. Tapping a different speed
 * updates the local tempo, refreshes the highlight, applies the speed to the player and closes the
 * dialog.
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

import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.xmly.R;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.Arrays;
import java.util.List;

public class VoiceSpeedDialog extends Dialog implements View.OnClickListener {

    RecyclerView recycler_view;
    View dialog_close;
    Context mContext;
    BaseAdapter speedAdapter;
    XmPlayerManager playerManager;
    List<String> speedData;
    /**
     * A copy of the player's tempo taken at creation and updated on each change; it drives the row
     * highlight.
     */
    float tempo;

    public VoiceSpeedDialog(Context context) {
        this(context, R.style.ActionDialogStyle);
    }

    public VoiceSpeedDialog(Context context, int themeId) {
        super(context, themeId);
        initView(context);
        initWindow();
        initData();
    }

    private void initView(Context context) {
        this.mContext = context;
        setContentView(R.layout.dialog_track_speed);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        dialog_close = findViewById(R.id.dialog_close);
        dialog_close.setOnClickListener(this);
    }

    private void initData() {
        playerManager = XmPlayerManager.getInstance(mContext);
        tempo = playerManager.getTempo();
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        // Entries are expected to be numeric strings. One that fails to parse is still listed, but
        // it is skipped by the highlight check, and onClick ignores it.
        speedData = Arrays.asList(mContext.getResources().getStringArray(R.array.track_speed));
        updateSpeed();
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

    private void updateSpeed() {
        if (speedAdapter == null) {
            speedAdapter = new BaseAdapter<String, BViewHolder>(speedData, R.layout.item_track_recycler) {

                @Override
                protected void bindData(BViewHolder holder, String o, int position) {
                    TextView title_views = (TextView) holder.itemView;
                    // For example, the entry 1.5 is shown as 1.5X.
                    title_views.setText(o + "X");
                    try {
                        float speed = Float.parseFloat(o);
                        holder.itemView.setSelected(speed == tempo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The raw entry string is the tag that onClick parses.
                    holder.itemView.setTag(o);
                    holder.itemView.setOnClickListener(VoiceSpeedDialog.this);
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
                float speed = Float.parseFloat(o);
                // A tap on the highlighted row, or on a value equal to the current tempo, does
                // nothing and leaves the dialog open.
                if (!v.isSelected() && speed != tempo) {
                    tempo = speed;
                    // tempo is set before rebinding so that the newly chosen row gets the
                    // highlight.
                    updateSpeed();
                    playerManager.setTempo(tempo);
                    dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

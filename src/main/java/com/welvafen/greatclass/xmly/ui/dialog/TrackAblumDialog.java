/*
 * Bottom sheet that lists the player's current play queue and highlights the playing track. The
 * constructor builds the view and sizes the window. It then reads the play list and current index
 * from XmPlayerManager once, so the rows show the queue as it was when the dialog was created.
 * Tapping a row starts playback of the queue at that row's index and closes the dialog.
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
import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.xmly.R;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.List;

public class TrackAblumDialog extends Dialog implements View.OnClickListener {

    RecyclerView recycler_view;
    View dialog_close;
    Context mContext;
    BaseAdapter speedAdapter;
    XmPlayerManager xmPlayerManager;
    List<Track> trackList;
    int selectIndex = 0;

    public TrackAblumDialog(Context context) {
        this(context, R.style.ActionDialogStyle);
    }

    public TrackAblumDialog(Context context, int themeId) {
        super(context, themeId);
        // Order matters: initView stores mContext, which initWindow needs for the screen height,
        // and it finds recycler_view, which initData fills.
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
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        xmPlayerManager = XmPlayerManager.getInstance(mContext);
        trackList = xmPlayerManager.getPlayList();
        // The index read here is the starting highlight; it is only changed afterwards by a row
        // tap.
        selectIndex = xmPlayerManager.getCurrentIndex();
        updateRecycler();
    }

    private void initWindow() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // The height is 60 percent of the screen; for example, a 2000 px screen gives a 1200
            // px sheet.
            int height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.6);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.DialogWindowAnim);
        }
    }

    private void updateRecycler() {
        if (speedAdapter == null) {
            speedAdapter = new BaseAdapter<Track, BViewHolder>(trackList, R.layout.item_dialog_ablum) {
                @Override
                protected void bindData(BViewHolder holder, Track o, int position) {
                    TextView title_name = (TextView) holder.getViewById(R.id.title_name);
                    title_name.setText(o.getTrackTitle());
                    // A row is highlighted when its bound position equals selectIndex. The
                    // position is stored as an Integer tag so onClick can read the index back.
                    holder.itemView.setSelected(position == selectIndex);
                    holder.itemView.setTag(position);
                    holder.itemView.setOnClickListener(TrackAblumDialog.this);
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
        } else if (v.getTag() instanceof Integer) {
            selectIndex = (int) v.getTag();
            updateRecycler();
            dismiss();
            // Plays the list fetched again from the manager at the tapped index, not the copy held
            // in trackList.
            xmPlayerManager.playList(xmPlayerManager.getPlayList(), selectIndex);
        }
    }
}

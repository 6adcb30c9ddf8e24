/*
 * BaseAdapter that gives each user id in a shared list a tile from item_video. It puts a new
 * renderer view in the tile in place of any old one and binds it through the RtcEngine passed in.
 * The constructor's userId marks the local tile, which gets the local preview and triggers the
 * channel join once; every other id is bound as remote video in channel "100".
 */
package com.welvafen.greatclass.main.ui.view.rtc;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.welvafen.greatclass.main.R;

import java.util.ArrayList;

import org.ar.rtc.RtcEngine;
import org.ar.rtc.video.VideoCanvas;

public class VideoListAdopter extends BaseAdapter {
    Context context;
    ArrayList<String> userIdVideoList;//现在是先用id
    RtcEngine mRtcEngine;
    String userId;
    private boolean channelJoined;
    /********************** 分页相关开始 *********************/
    //普通
    private final int TYPE_NORMAL = 101;
    //加载更多

    private final int TYPE_LOAD_MORE = 100;

    private boolean isLoading;

    private int visibleThreshold = 5;

    public interface ButtonInterface {
        void onclick(View view, int position);
    }


    /**
     * Keeps references to the caller's list and engine, so changes the caller makes to the list
     * show up on the next getView.
     */
    public VideoListAdopter(Context context, ArrayList<String> userIdVideoList, RtcEngine mRtcEngine, String userId) {
        this.context = context;
        this.userIdVideoList = userIdVideoList;
        this.mRtcEngine = mRtcEngine;
        this.userId = userId;
    }

    @Override
    public int getCount() {
        // Reports the list size, so every id gets a tile.
        return userIdVideoList.size();
    }

    @Override
    public String getItem(int position) {
        if (userIdVideoList != null) {
            return userIdVideoList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
                // item_video is inflated only when no recycled view is passed in. The holder is
                // stored with setTag, so reused rows skip findViewById.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_video, parent, false);
                    holder.rlRemoteVideo1 = convertView.findViewById(R.id.rl_remote_video_item);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                Log.e("any","----------------------------------");
                Log.e("any","position:"+position);
                Log.e("any","id:"+userIdVideoList.get(position));
                Log.e("any","size:"+userIdVideoList.size());
                Log.e("any","----------------------------------");
                // The local user's tile shows the preview and joins the channel; others show remote video
                holder.rlRemoteVideo1.removeAllViews();
                if (userIdVideoList.get(position).equals(userId)) {
                    TextureView textureView = RtcEngine.CreateRendererView(context);
                    holder.rlRemoteVideo1.addView(textureView);
                    mRtcEngine.setupLocalVideo(new VideoCanvas(textureView, 2, userId));
                    if (!channelJoined) {
                        mRtcEngine.joinChannel("", "100", "Extra Optional Data", userId);
                        channelJoined = true;
                    }
                } else {
                    TextureView textureView = RtcEngine.CreateRendererView(context);
                    holder.rlRemoteVideo1.addView(textureView);
                    // Remote tiles name channel "100" in the canvas, the same channel the local
                    // tile joins.
                    mRtcEngine.setupRemoteVideo(new VideoCanvas(textureView, 2, "100", userIdVideoList.get(position), 2));
                }
        return convertView;
    }

    /**
     * Caches the tile's video container for the row's view.
     */
    private class ViewHolder {
        RelativeLayout rlRemoteVideo1;
    }
}

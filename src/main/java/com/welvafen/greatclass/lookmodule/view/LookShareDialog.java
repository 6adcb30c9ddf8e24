/*
 * Share sheet at the bottom of the screen with three target buttons and a close button. Each
 * target button calls the matching ShareListener method. The dialog does no sharing itself and
 * stays open after a target is tapped. The listener is read on each click, so it may be set at any
 * time after construction.
 */
package com.welvafen.greatclass.lookmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.lookmodule.R;
import com.welvafen.greatclass.lookmodule.mvp.ui.adapter.CommentAdapter;

/**
 * 视频分享
 */
public class LookShareDialog extends Dialog {
    private Context mContext;
    private TextView dialog_comment_count;
    private CommentAdapter adapter;
    private ShareListener listener;

    public LookShareDialog(Context context) {
        super(context, R.style.dialog_comment);
        mContext = context;

        initView();
    }

    private void initView() {
        View mParentView = LayoutInflater.from(mContext).inflate(R.layout.look_dialog_share, null);
        setContentView(mParentView);
        // A tap outside the sheet closes it, and so does the close button.
        setCanceledOnTouchOutside(true);
        mParentView.findViewById(R.id.dialog_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mParentView.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on any target button is ignored.
                if(listener!=null){
                    listener.shareWeixin();
                }
            }
        });
        mParentView.findViewById(R.id.share_pengyouquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.sharePengyouquan();
                }
            }
        });
        mParentView.findViewById(R.id.share_douyin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.shareDouyin();
                }
            }
        });

        Window dialogWindow = getWindow();
        // The width is the full screen width and the height fits the layout's content.
        dialogWindow.setLayout(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    public void setOnShareListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Has one callback per target button, so an implementation must handle all three.
     */
    public interface ShareListener {
        void shareWeixin();
        void sharePengyouquan();
        void shareDouyin();
    }
}

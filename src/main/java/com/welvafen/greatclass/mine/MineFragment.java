/*
 * Hosts the "mine" menu screen and runs the daily check-in flow on top of it. initViews wires the
 * MenuView callbacks. The user-info entry opens UserInfoActivity for a result. The check-in entry
 * asks the OtherPresenter either to check in or to fetch an existing check-in, depending on the
 * cached user info. The presenter answers through successCheckin, which updates the menu, prepares
 * the check-in audio in a MediaPlayer held in fields and offers WeChat sharing, or through
 * successHasCheckin, which opens CheckinActivity. onDestroy stops and releases that player.
 */
package com.welvafen.greatclass.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.utils.SPUtil;
import com.welvafen.base.utils.ToastUtils;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.event.EventUser;
import com.welvafen.greatclass.common.mvp.BaseFragment;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.mine.R;
import com.welvafen.greatclass.mine.mvp.contract.CheckInContract;
import com.welvafen.greatclass.mine.mvp.presenter.OtherPresenter;
import com.welvafen.greatclass.mine.mvp.ui.activity.CheckinActivity;
import com.welvafen.greatclass.mine.mvp.ui.activity.UserInfoActivity;
import com.welvafen.greatclass.mine.net.response.HasSignCheck;
import com.welvafen.greatclass.mine.net.response.SignCheck;
import com.welvafen.greatclass.mine.view.CheckinDialog;
import com.welvafen.greatclass.mine.view.MenuView;
import com.welvafen.greatclass.mine.view.ShareCheckInView;
import com.welvafen.greatclass.user.DataCache;
import com.welvafen.greatclass.user.UserModuleBean;
import com.welvafen.greatclass.user.UserService;
import com.welvafen.greatclass.user.net.response.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends BaseFragment<OtherPresenter>implements
        CheckInContract.OtherIView {
    //微信
    IWXAPI iwxapi;
    /**
     * A new player is created on each successful check-in and released in onDestroy.
     * playerPrepared tells whether the current instance has finished async preparation, so the
     * dialog's read action knows whether start() may be called.
     */
    private MediaPlayer player;
    private boolean playerPrepared;
    private MenuView mMenuView;

    /**
     * Looked up through ArouterUtils in initViews. update reads user and VIP info from it, so
     * update relies on initViews having already run.
     */
    private UserService userService;

    @Override
    protected void initViews(View view) {
        userService = (UserService) ArouterUtils.getService(UserService.class);
        mMenuView = (MenuView) view.findViewById(R.id.main_activity_main_menu_content);
        mMenuView.setActivity(getActivity());
        mMenuView.setGoUserInfoListener(new MenuView.GoUserInfoOnClickListener() {
            @Override
            public void goUserInfo() {
                Intent intent = new Intent(getContext(), UserInfoActivity.class);
                // Request code 10 is matched in onActivityResult, which also requires result code
                // 10 and non-null data before posting the refresh event.
                startActivityForResult(intent, 10);
            }
        });
        mMenuView.setCheckinlistener(new MenuView.CheckinClickListener() {
            @Override
            public void checkin() {
                // The cached ischeckedin value picks the call: 0 sends a new check-in, and any
                // other value fetches the existing check-in through hasCheckin. Both calls pass
                // the global token, and their answers return to successCheckin or
                // successHasCheckin.
                UserInfo userInfo = DataCache.getUserInfo();
                if (userInfo.ischeckedin == 0) {//未进行签到
                    getPresenter().checkin(GlobalCache.getToken());
                } else {
                    getPresenter().hasCheckin(GlobalCache.getToken());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == 10 && data != null) {
            // Posts an EventUser of type 1 on the default EventBus. update refreshes the menu only
            // for that type.
            EventBus.getDefault().post(new EventUser(1));
        }
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.main_activity_main_menu;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter gets this fragment as its view. Its callbacks cast the view to the
        // contract interface they report to. This class implements only
        // CheckInContract.OtherIView, so only checkin and hasCheckin can be used from here.
        return new OtherPresenter(this);
    }

    /**
     * Any event type other than 1 is ignored. For type 1 it re-reads user and VIP info from
     * userService and pushes both into the menu.
     */
    public void update(EventUser event) {
        if (event.eventType == 1) {
            UserModuleBean.UserInfo userInfo = userService.getUserInfo();
            UserModuleBean.UserInfoVip userInfoVip = userService.getUserInfoVip();
            mMenuView.update(userInfo, userInfoVip);
        }
    }

    @Override
    public void successCheckin(boolean isSuccess, SignCheck data) {
        // A failed or empty check-in leaves the menu badge, the checked state and the stored flag
        // untouched.
        if (!isSuccess) {
            return;
        }
        // Marks the menu as checked in and stores 1 under USER_INFO_CHECK before any audio setup,
        // so these changes hold even when setDataSource throws.
        mMenuView.setSignBadge(false);
        mMenuView.setSignChecked(true);
        SPUtil.saveInt("USER_INFO_CHECK",1);
        final CheckinDialog dialog = new CheckinDialog(getContext());
        dialog.setContent(data.checkin.content);
        dialog.setTranslate(data.checkin.translate);
        dialog.setPictrue(data.checkin.picture);
        dialog.setDate(data.checkin.created_at);
        dialog.setPoint("+" + data.checkin.scoreaddaward);
        dialog.setLevel("+" + data.checkin.leveladdaward);
        // Each call builds a fresh player and resets playerPrepared. The listeners below compare
        // mp with the current player, so callbacks from an earlier instance cannot change the
        // flag.
        player = new MediaPlayer();
        playerPrepared = false;
        try {
            player.setDataSource(data.checkin.audio);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp == player) {
                        playerPrepared = true;
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp == player) {
                        playerPrepared = false;
                        ToastUtils.show(getContext(), "音频加载失败");
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call an OnCompletionListener.
                    return true;
                }
            });
            // Preparation runs in the background. Until onPrepared fires, tapping read shows a
            // toast instead of starting playback.
            player.prepareAsync();
            dialog.setReadListener(new CheckinDialog.OnReadListener() {

                @Override
                public void read() {
                    if (playerPrepared) {
                        player.start();
                    } else {
                        ToastUtils.show(getContext(), "音频暂不可用");
                    }
                }
            });
        } catch (IOException e) {
            // When setDataSource throws, prepareAsync and the read listener are both skipped. The
            // dialog still opens with sharing wired, but no audio.
            e.printStackTrace();
            ToastUtils.show(getContext(), "音频加载失败");
        }

        dialog.setShareListener(new CheckinDialog.OnShareListener() {

            @Override
            public void share() {
                // Shares the same SignCheck the dialog displays, captured from the enclosing
                // method.
                shareWeiXin(data);
            }
        });
        dialog.show();
    }

    /**
     * Renders the check-in content into an off-screen ShareCheckInView, turns it into a bitmap and
     * sends it to WeChat as an image message. A null bitmap stops the method with a toast before
     * any SDK object is built or called.
     */
    private void shareWeiXin(SignCheck data) {
        ShareCheckInView shareCheckInView = new ShareCheckInView(getContext());
        shareCheckInView.initShareView(data.checkin.content, data.checkin.translate, data.checkin.picture, data.checkin.created_at);
        Bitmap b = shareCheckInView.viewToBitmap();
        if (b == null) {
            ToastUtils.show(getContext(), "分享图加载失败");
            return;
        }
        WXImageObject imageObject = new WXImageObject(b);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the image to a chat session rather than to moments or favorites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // The API object is created on the first share and reused for every later share.
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", true);
        }
        iwxapi.sendReq(req);
    }

    private byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {
        int i = bitmap.getWidth();
        int j = bitmap.getHeight();
        Bitmap localBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(localBitmap);

        while (true) {
            localCanvas.drawBitmap(bitmap, new Rect(0, 0, i, j),
                    new Rect(0, 0, i, j), null);
            if (needRecycle)
                bitmap.recycle();
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            localBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    localByteArrayOutputStream);
            localBitmap.recycle();
            byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
            try {
                localByteArrayOutputStream.close();
                return arrayOfByte;
            } catch (Exception e) {
            }
            i = bitmap.getHeight();
            j = bitmap.getHeight();
        }
    }

    @Override
    public void successHasCheckin(boolean isSuccess, HasSignCheck data) {
        if (isSuccess) {
            // HasSignCheck is passed under the key "data", so it must be one of the object types
            // putExtra accepts, such as Serializable or Parcelable.
            Intent ci = new Intent(getContext(), CheckinActivity.class);
            ci.putExtra("data", data);
            startActivity(ci);
        } else {
            ToastUtils.show(getContext(), "签到失败！！");
        }
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        // Presenters compose every request with this transformer, so their subscriptions end with
        // this fragment's lifecycle.
        return this.bindToLifecycle();
    }

    @Override
    public void onDestroy() {
        // player stays null until the first successful check-in. stop is called only while it is
        // playing, and release frees the player before the fragment is torn down.
        if (player != null) {
            if (player.isPlaying())
                player.stop();
            player.release();
        }
        super.onDestroy();
    }
}

/*
 * Shows a dialog with the user's name and avatar, an evaluation text and a card image, and shares
 * a composed picture to WeChat chat or Moments. updateEvaluationData fills the views and stores
 * the evaluation and user info that sharing later reuses, so it should run before any share click.
 * A share click fills EvlationShareView from the drawables in the two ImageViews and turns that
 * view into a bitmap. That bitmap is then re-encoded as JPEG bytes and sent through an IWXAPI
 * instance that is created once and kept.
 */
package com.welvafen.greatclass.card.mvp.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.example.flashmodule.R;
import com.welvafen.base.glide.CornerTransform;
import com.welvafen.base.utils.ToastUtils;
import com.welvafen.greatclass.card.mvp.ui.view.EvlationShareView;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.common.utils.Utils;
import com.welvafen.greatclass.user.UserModuleBean;
import com.welvafen.greatclass.user.UserService;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class EvlationDialog extends Dialog implements View.OnClickListener{
    Context mContext;
    ImageView user_icon;
    ImageView flash_img;
    TextView user_name;
    TextView speed_value;
    View weixin_share;
    View circle_share;
    EvlationShareView evlationShareView;
    /**
     * Stays null until updateEvaluationData runs, or if the user service returns none; it is
     * passed unchanged to initShareView.
     */
    UserModuleBean.UserInfo userInfo;
    IWXAPI iwxapi; // IWXAPI 是第三方app和微信通信的openapi接口
    String flashImg;
    String speedValue;
    public EvlationDialog(Context context) {
        // setContentView must come before initViews, because findViewById only finds views after
        // the layout is inflated.
        super(context, R.style.ActionDialogStyle);
        setContentView(R.layout.dialog_evalation);
        mContext = context;
        initViews();
        initWindow();
    }

    private void initViews(){
        speed_value = findViewById(R.id.speed_value);
        user_name = findViewById(R.id.user_name);
        user_icon = findViewById(R.id.user_icon);
        flash_img = findViewById(R.id.flash_img);
        weixin_share = findViewById(R.id.weixin_share);
        weixin_share.setOnClickListener(this);
        circle_share = findViewById(R.id.circle_share);
        circle_share.setOnClickListener(this);
    }

    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            // The width is 80% of the screen and the height is twice that, so a 1080 px wide
            // screen gives an 864 x 1728 window.
            int screenw = (int) (ScreenUtils.getScreenWidth()*0.8);
            window.setLayout(screenw,screenw*2);
            window.setWindowAnimations(com.welvafen.greatclass.xmly.R.style.DialogWindowAnim);
        }
    }

    public void updateEvaluationData(String evaluation,String flashImg){
        speed_value.setText(evaluation);
        this.flashImg = flashImg;
        speedValue = evaluation;
        // User info is fetched fresh on every call, so a later call shows the current user.
        userInfo = ArouterUtils.getService(UserService.class).getUserInfo();
        if (userInfo != null){
            user_name.setText(userInfo.getUserName());
            Glide.with(mContext).load(userInfo.getUserHeadUrl())
                    .placeholder(com.welvafen.greatclass.xmly.R.mipmap.defaultphoto)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new CornerTransform(mContext, Utils.dp2px(74)))
                    .into(user_icon);
        }
        // A null or empty URL skips loading, so flash_img keeps whatever drawable it already had.
        if (!TextUtils.isEmpty(flashImg)){
            Glide.with(mContext).load(flashImg)
                    .placeholder(com.welvafen.greatclass.xmly.R.mipmap.defaultphoto)
                    .transform(new RoundedCorners((int)Utils.dp2px(20)))
                    .into(flash_img);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(circle_share)){
            // Both buttons send an empty description; the only difference is the target scene.
            shareWeixin("",true);
        }else if (view.equals(weixin_share)){
            shareWeixin("",false);
        }
    }

    private void shareWeixin(String text, boolean toCircle) {
        // The share view is built once and reused; initShareView refills it on each click so it
        // holds the latest data.
        if (evlationShareView == null){
            evlationShareView = new EvlationShareView(mContext);
        }
        // The drawables are read from the ImageViews at click time, so a click before Glide
        // finishes loading captures the placeholder image.
        evlationShareView.initShareView(userInfo,speedValue,"ssss",drawableToBitmap(user_icon.getDrawable()),drawableToBitmap(flash_img.getDrawable()));
        Bitmap b = evlationShareView.viewToBitmap();
        // If the share view cannot be rendered, the user sees a toast and no WeChat request is
        // sent.
        if (b == null){
            ToastUtils.show(mContext,"分享图加载失败");
            return;
        }
        WXImageObject imgObj = new WXImageObject();
        imgObj.imageData = bmpToByteArray(b, true);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that identifies this
        // request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // toCircle true selects the Moments timeline; false selects a one-to-one chat session.
        if (toCircle)
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        else req.scene = SendMessageToWX.Req.WXSceneSession;

        // The API object is created on the first share with signature checking enabled, then
        // reused for later shares.
        if (iwxapi == null){
            iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        }

        iwxapi.sendReq(req);
    }

    //压缩图片，返回字节数组
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // Copies the input into an RGB_565 bitmap before encoding. That format has no alpha
        // channel and uses 2 bytes per pixel, so any transparency is lost.
        Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(output);
        Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        canvas.drawBitmap(bmp,rect,rect,null);
        ByteArrayOutputStream output2 = new ByteArrayOutputStream();
        // Uses JPEG at the highest quality setting, 100. The bytes go into the stream, so both
        // bitmaps can be recycled right after.
        output.compress(Bitmap.CompressFormat.JPEG, 100, output2);
        // The input is recycled only on request, but the RGB_565 copy is always recycled because
        // it is no longer needed.
        if (needRecycle) {
            bmp.recycle();
        }
        output.recycle();
        byte[] result = output2.toByteArray();
        try {
            output2.close();
        } catch (Exception localException) {
            bmp.getHeight();
        }
        return result;
    }

    private final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;

        // Callers must pass a drawable that reports a positive intrinsic size, since the bitmap
        // takes exactly those dimensions.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables that are not fully opaque get ARGB_8888 so their alpha is kept; opaque ones
        // use the smaller RGB_565.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the bitmap size so the drawable fills the canvas exactly.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}

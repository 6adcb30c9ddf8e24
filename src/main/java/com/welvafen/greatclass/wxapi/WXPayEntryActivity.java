/*
 * Activity that receives WeChat Open SDK callbacks. Both onCreate and onNewIntent hand the
 * incoming Intent to the shared IWXAPI, which then calls onReq or onResp on this handler. On a
 * response it posts an EventUser built with 11, opens the main activity route and finishes.
 */
package com.welvafen.greatclass.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvafen.base.AppContext;
import com.welvafen.greatclass.common.event.EventUser;
import com.welvafen.greatclass.wxpaymodule.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wxpay_entry);
        // The API instance is taken from AppContext, so AppContext must already hold it before
        // this activity starts.
        api = AppContext.context().getWXApi();
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Runs for every response whatever its result code, so subscribers get the same event for
        // success, failure or cancellation.
        EventBus.getDefault().post(new EventUser(11));
        ARouter.getInstance().build("/mainmodule/MainActivity").navigation();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs first so that later getIntent calls see the new Intent and not the one
        // that started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
}

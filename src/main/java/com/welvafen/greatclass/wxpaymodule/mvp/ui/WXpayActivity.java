/*
 * Runs the VIP membership screen: it loads the user's VIP status and the purchasable plans through
 * the presenter, then shows either a two-column plan grid for non-members or a member card with an
 * expiry date and a renew button. Both purchase paths, a grid item or the renewal dialog, call
 * `wxpay` with a goods type string and an empty id. A successful order goes to the static `pay`,
 * which turns the server's fields into a `PayReq` for the WeChat SDK and can be called from other
 * screens. A loading dialog is shown before each request and dismissed in each result callback.
 * `onNewIntent` clears the plans and fetches them again.
 */
package com.welvafen.greatclass.wxpaymodule.mvp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvafen.base.AppContext;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.utils.ToastUtils;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.wxpaymodule.R;
import com.welvafen.greatclass.wxpaymodule.adapter.WxPayAdapter;
import com.welvafen.greatclass.wxpaymodule.mvp.contract.WXPayContract;
import com.welvafen.greatclass.wxpaymodule.mvp.presenter.WXPayPresenter;
import com.welvafen.greatclass.wxpaymodule.net.response.Good;
import com.welvafen.greatclass.wxpaymodule.net.response.Pay;
import com.welvafen.greatclass.wxpaymodule.net.response.VipInfo;
import com.welvafen.greatclass.wxpaymodule.net.response.Wxpay;
import com.welvafen.greatclass.wxpaymodule.view.WxpayGoOnDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

@Route(path = ArouterUtils.MODULE_WXPAY_SERVIER)
public class WXpayActivity extends BaseActivity<WXPayPresenter> implements WXPayContract.WXPayIView, WXPayContract.VIPGoodsListIView {
    private RecyclerView mRecycler;
    private WxPayAdapter adapter;
    /**
     * The adapter is built over this list, and `successGetGoodsList` appends to it. It is cleared
     * before each refetch so plans do not accumulate.
     */
    private List<Good> goodsList = new ArrayList<>();
    /**
     * Set only when the server reports a member with `vip_info`; while it is null the renew button
     * does nothing.
     */
    private VipInfo vipInfo;
    private ImageView vip_tops_bg;
    private RelativeLayout wxpay_notvip,wxpay_vip;
    private TextView vip_dead_line,tv_vip,gopay_now;
    @Override
    protected String getCustomTitle() {
        return "优课堂VIP";
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wxpay;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new WXPayPresenter(this);
    }

    @Override
    protected void initData() {
        showLoadingDialog();
        getPresenter().getGoodsList(GlobalCache.getToken());
    }

    @Override
    protected void initViews() {
        mRecycler = findViewById(R.id.layout_recycler_pay);
        vip_tops_bg = (ImageView) findViewById(R.id.vip_tops_bg);
        wxpay_notvip = (RelativeLayout) findViewById(R.id.layout_wxpay_notvip);
        wxpay_vip = (RelativeLayout) findViewById(R.id.layout_wxpay_vip);
        vip_dead_line = (TextView)findViewById(R.id.vip_dead_line);
        tv_vip = (TextView)findViewById(R.id.tv_vip);
        gopay_now = (TextView)findViewById(R.id.layout_wxpay_vip_gopay_now);

        gopay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vipInfo != null){
                    final WxpayGoOnDialog dialog = new WxpayGoOnDialog(WXpayActivity.this);
                    // The monthly title is the default, so `vip_type` 0 and any value outside 0..3
                    // both show it.
                    String titleStr = "续费优课堂VIP月会员";
                    if(vipInfo.vip_type ==0){
                        titleStr = "续费优课堂VIP月会员";
                    }else if(vipInfo.vip_type ==1){
                        titleStr = "续费优课堂VIP季会员";
                    }else if(vipInfo.vip_type ==2){
                        titleStr = "续费优课堂VIP半年会员";
                    }else if(vipInfo.vip_type ==3){
                        titleStr = "续费优课堂VIP年会员";
                    }
                    dialog.setTitle(titleStr);
                    dialog.setOnItemClickListener(new WxpayGoOnDialog.OnItemClickListener() {
                        @Override
                        public void onPayClick() {
                            dialog.dismiss();
                            showLoadingDialog();
                            // Renewal buys the plan type the member already has; for `vip_type` 2
                            // it sends "2" with an empty id.
                            getPresenter().wxpay(GlobalCache.getToken(),""+vipInfo.vip_type,"",1);
                        }
                    });
                    dialog.show();
                }
            }
        });
        // Two columns, so six plans fill three rows.
        GridLayoutManager manager = new GridLayoutManager(this,2);
        mRecycler.setLayoutManager(manager);
        adapter = new WxPayAdapter(goodsList,R.layout.layout_wxpay_item);
        adapter.setItemOnClickListener(new WxPayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Good good) {
                showLoadingDialog();
                // A plan is ordered by its `goods_type`, not its `id`; the id argument stays
                // empty, as in renewal.
                getPresenter().wxpay(GlobalCache.getToken(),""+good.goods_type,"",1);
            }
        });
        mRecycler.setAdapter(adapter);
    }

    /**
     * 用服务器返回的支付参数调起微信支付（未支付订单、课程购买也用它）
     */
    public static void pay(Context context, Wxpay wxpay){
        PayReq request = new PayReq();
        request.appId = wxpay.info.appid;
        request.partnerId = wxpay.info.partnerid;
        request.prepayId= wxpay.info.prepayid;
        // This fixed package value is what the WeChat SDK expects for app payment. The other
        // fields are copied from the server's signed order.
        request.packageValue = "Sign=WXPay";
        request.nonceStr= wxpay.info.noncestr;
        request.timeStamp= wxpay.info.timestamp;
        request.sign= wxpay.info.sign;
        IWXAPI api = AppContext.context().getWXApi();
        // minimum WeChat API level that supports payment
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        // On an older WeChat only a toast appears and no request is sent.
        if(isPaySupported) {
            api.sendReq(request);
        }else {
            ToastUtils.show(context,"该微信版本不支持支付！");
        }
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Result code 1000 is set for whichever screen is waiting on this one.
        setResult(1000);
        // The list is emptied first because `successGetGoodsList` only appends.
        goodsList.clear();
        getPresenter().getGoodsList(GlobalCache.getToken());
    }

    @Override
    public void failewxpay(String msg) {
        dissmisLoadingDialog();
        ToastUtils.show(this,msg);
    }

    @Override
    public void successwxpay(Wxpay wxpay) {
        dissmisLoadingDialog();
        Intent intent = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        pay(this, wxpay);
    }

    @Override
    public void successGetGoodsList(Pay pay) {
        dissmisLoadingDialog();
        // is_vip: 0-不是vip  1-是vip
        vip_tops_bg.setImageDrawable(getResources().getDrawable(pay.is_vip==0?R.mipmap.vip_tops_gray_bg:R.mipmap.vip_top_bg));
        // Each layout checks its own value, so an `is_vip` other than 0 or 1 hides both.
        wxpay_notvip.setVisibility(pay.is_vip==0?View.VISIBLE:View.GONE);
        wxpay_vip.setVisibility(pay.is_vip==1?View.VISIBLE:View.GONE);
        if(pay.is_vip==1&&pay.vip_info!=null){
            // An `is_overdue` of 0 selects the gray style with "VIP已过期"; any other value selects
            // the orange active style.
            if(pay.vip_info.is_overdue ==0){
                vip_tops_bg.setImageResource(R.mipmap.vip_tops_gray_bg);
                wxpay_vip.setBackgroundResource(R.mipmap.vip_bg_gray);
                tv_vip.setText("VIP已过期");
                tv_vip.setTextColor(Color.parseColor("#646464"));
                vip_dead_line.setTextColor(Color.parseColor("#646464"));
                gopay_now.setTextColor(Color.parseColor("#646464"));
            }else {
                vip_tops_bg.setImageResource(R.mipmap.vip_top_bg);
                wxpay_vip.setBackgroundResource(R.mipmap.vip_card_bg);
                tv_vip.setText("优课堂VIP");
                tv_vip.setTextColor(Color.parseColor("#F57A41"));
                vip_dead_line.setTextColor(Color.parseColor("#F57A41"));
                gopay_now.setTextColor(Color.parseColor("#F57A41"));
            }
            // The expiry text reads from `vip_data` inside `vip_info`, which the check above does
            // not test for null.
            vip_dead_line.setText("到期时间:"+pay.vip_info.vip_data.vip_dead_line);
            // A fresh object holding only the plan type is stored on each load, which is all the
            // renew click reads.
            vipInfo = new VipInfo();
            vipInfo.vip_type = pay.vip_info.vip_data.vip_type;
        }
        // Each server plan is copied field by field into a new `Good` and appended, so four plans
        // from the server add four entries.
        for(Good good:pay.goods){
            Good good1 = new Good();
            good1.goods_name = good.goods_name;
            good1.goods_of_validity = good.goods_of_validity;
            good1.goods_price = good.goods_price;
            good1.goods_type = good.goods_type;
            good1.id = good.id;
            good1.goods_serial = good.goods_serial;
            good1.goods_info = good.goods_info;
            goodsList.add(good1);
        }
        // The adapter is refreshed with the same list instance it was created over.
        adapter.updateData(goodsList);
    }

    @Override
    public void faileGetGoodsList(String msg) {
        dissmisLoadingDialog();
        ToastUtils.show(this,msg);
    }
}

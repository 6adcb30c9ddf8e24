/*
 * Shows one course for purchase and starts a WeChat payment for it. The goods type, id, price and
 * intro image come from the launching intent. `initData` writes into the price text and the intro
 * image, so the view lookups in `initViews` must already have run. Tapping buy sends the token,
 * type and id to the presenter, and a successful order is handed to `WXpayActivity.pay`, which
 * opens WeChat.
 */
package com.welvafen.greatclass.wxpaymodule.mvp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvafen.base.glide.GlideApp;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.wxpaymodule.R;
import com.welvafen.greatclass.wxpaymodule.mvp.contract.WXPayContract;
import com.welvafen.greatclass.wxpaymodule.mvp.presenter.WXPayPresenter;
import com.welvafen.greatclass.wxpaymodule.net.response.Wxpay;
import com.trello.rxlifecycle2.LifecycleTransformer;

@Route(path = ArouterUtils.MODULE_WXPAY_BUY_COURSE)
public class CourseBuyActivity extends BaseActivity<WXPayPresenter> implements WXPayContract.WXPayIView{
    private int goods_type;
    private int goods_id;
    private float goods_price;
    private String goods_info_img;
    private ImageView course_introduce;
    private TextView tv_price;

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_course_buy;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new WXPayPresenter(this);
    }

    @Override
    protected void initData() {
        // Missing extras fall back to 0 for the type, id and price, and to null for the image URL.
        goods_type = getIntent().getIntExtra("goods_type",0);
        goods_id = getIntent().getIntExtra("goods_id",0);
        goods_price = getIntent().getFloatExtra("goods_price",0);
        goods_info_img = getIntent().getStringExtra("goods_info_img");
        // The float is appended as Java prints it: 9.9f shows "合计：￥ 9.9" and 10f shows "合计：￥
        // 10.0".
        tv_price.setText("合计：￥ "+goods_price);

        GlideApp.with(this).load(goods_info_img).into(course_introduce);
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    protected void initViews() {
         course_introduce = (ImageView)findViewById(R.id.course_introduce);
         tv_price = (TextView)findViewById(R.id.goods_price);
        View view_0 = findViewById(R.id.buy_course);
        view_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type and id are sent as strings, so type 3 and id 42 become "3" and "42"; the
                // last argument 1 is passed through unchanged.
                getPresenter().wxpay(GlobalCache.getToken(),goods_type+"",""+goods_id,1);
            }
        });

    }

    @Override
    public void successwxpay(Wxpay wxpay) {
        dissmisLoadingDialog();
        // The static pay helper builds the WeChat request from the returned order fields, and this
        // screen stays open underneath.
        WXpayActivity.pay(this, wxpay);
    }

    @Override
    public void failewxpay(String msg) {

    }
}

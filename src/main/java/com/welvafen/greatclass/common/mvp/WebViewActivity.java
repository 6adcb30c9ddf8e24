/*
 * Screen that shows one web page and uses no presenter. initViews finds the WebView, and initData
 * reads the "Url" and "Title" intent extras, loads the URL and sets the title.
 */
package com.welvafen.greatclass.common.mvp;

import android.view.View;
import android.webkit.WebView;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.R;

/**
 * 自定义WebView
 */
public class WebViewActivity extends BaseActivity {


    String title;
    String url;

    WebView webview;

    @Override
    protected void initViews() {
        webview = (WebView) findViewById(R.id.webview);
    }

    @Override
    public View.OnClickListener getCustomLeftClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("Url");
        title = getIntent().getStringExtra("Title");
        // Relies on initViews having already assigned webview.
        webview.loadUrl(url);
        getmCustomTitle().setTitle(title);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_webview;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getCustomTitle() {
        // Null during setup; the real title comes from the intent in initData.
        return null;
    }
}

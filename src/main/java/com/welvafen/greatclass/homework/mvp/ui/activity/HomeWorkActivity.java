/*
 * Searches for the question in a cropped photo and shows the solutions, one tab per question, in a
 * bundled web page. initData builds the OCR parameters, previews the image and calls
 * searchQuestion. That method shrinks the JPEG until its Base64 text is at most 512 KB, sends it
 * to SearchingImageQuestion, and has the listener post results back through handler.
 * showQuestionResult parses the JSON into list, adds one numbered tab per question and pushes the
 * current question to JavaScript. Selecting a tab then swaps mQuestionEntity, restyles the tabs
 * and resends, so list, titles and mQuestionEntity must stay in step.
 */
package com.welvafen.greatclass.homework.mvp.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.homework.R;
import com.welvafen.greatclass.homework.entity.QuestionEntity;
import com.welvafen.greatclass.homework.net.response.SearchQuestionResult;
import com.welvafen.greatclass.homework.util.ImageUtils;
import com.youdao.ocr.question.OCRListener;
import com.youdao.ocr.question.OCRParameters;
import com.youdao.ocr.question.OcrErrorCode;
import com.youdao.ocr.question.SearchingImageQuestion;
import com.youdao.sdk.app.EncryptHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析界面
 */
public class HomeWorkActivity extends BaseActivity {

    private ImageView cropImage;
    private NestedScrollView scrollview;
    private LinearLayout no_answer;//没有拍到题目
    /**
     * Created along with the activity, so Runnables posted from the OCR callbacks run on the main
     * thread, where views may be changed.
     */
    Handler handler = new Handler();
    private Gson gson;
    private SearchQuestionResult searchQuestionResult;
    private QuestionEntity mQuestionEntity;
    private Uri cropFile;//图片地址

    private TabLayout tabLayout;
    private List<String> titles;
    /**
     * 题目相关内容集合，对应每一道题的答案
     */
    private List<QuestionEntity> list = new ArrayList<>();

    private BridgeWebView webView;


    //网易搜题参数
    private OCRParameters tps;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_home_work;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    protected void initData() {
        // The 200000 timeout is handed to the OCR SDK unchanged. initViews must already have run,
        // because cropImage is used on the next lines.
        tps = new OCRParameters.Builder().timeout(200000).packageName(getPackageName()).build();
        cropFile = getIntent().getData();
        Glide.with(this).load(cropFile).into(cropImage);
        searchQuestion(ImageUtils.getRealPathFromUri(this, cropFile));

    }

    @Override
    protected void initViews() {
        findViewById(R.id.homework_camera_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.homework_chongpai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        no_answer = findViewById(R.id.homework_not_have_answer);
        cropImage = findViewById(R.id.homework_camera_iv_cropImage);
        scrollview = findViewById(R.id.homework_scroll);
        tabLayout = findViewById(R.id.homework_tab_layout);

        webView = findViewById(R.id.web_view);
        // Stays hidden until a search result arrives; showQuestionResult makes it visible.
        webView.setVisibility(View.GONE);
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        });
        // Loads the bundled page that receives question data through its getQuestionData handler.
        webView.loadUrl("file:///android_asset/dist/index.html");

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a custom view are skipped, since the styling below needs their
                // tab_layout_text view.
                if (tab == null || tab.getCustomView() == null) {return;}
                TextView textView = tab.getCustomView().findViewById(R.id.tab_layout_text);

                textView.setTextColor(Color.WHITE);
                int position = tab.getPosition();
                if (titles != null && titles.size() != 0) {
                    // The selected tab reads "解析" plus its number, e.g. "解析2" at position 1;
                    // onTabUnselected restores the bare number.
                    textView.setText("解析" + titles.get(position));
                }

                // The list.get(position) below needs an entry in list for every tab position. Tabs
                // are only built from list in showQuestionResult, so their positions match.
                textView.setBackgroundResource(R.drawable.tablayout_item_pressed);
                //切换当前题目
                mQuestionEntity = list.get(position);
                scrollview.smoothScrollTo(0, 0);//重置scrollview
                sendDataToJS();//更改解析内容
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null || tab.getCustomView() == null) {return;}
                TextView textView = tab.getCustomView().findViewById(R.id.tab_layout_text);
                textView.setTextColor(getResources().getColor(android.R.color.black));
                int position = tab.getPosition();
                if (titles != null && titles.size() != 0) {
                    textView.setText(titles.get(position));
                }
                textView.setBackgroundResource(R.drawable.tablayout_item_normal);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void searchQuestion(String imgPath) {
        //压缩
        Bitmap readBitmapFromFile = ImageUtils.readBitmapFromFile(imgPath);
        ByteArrayOutputStream outputstream = new ByteArrayOutputStream();// 初始化一个流对象
        readBitmapFromFile.compress(Bitmap.CompressFormat.JPEG, 100, outputstream);// 把bitmap100%高质量压缩
        // 到 output对象
        String encode = EncryptHelper.getBase64(outputstream.toByteArray());

        int length = encode.length();
        int quality = 100;
        // The limit is 512 * 1024 = 524288 Base64 characters. Each pass re-encodes the original
        // bitmap at a quality 10 lower; for example, a 700000-character string at quality 100 is
        // retried at 90, then at 80, and so on until it fits.
        while (length > 512 * 1024) {//512kb
            // 重置output即清空output
            quality -= 10;
            outputstream = new ByteArrayOutputStream();
            readBitmapFromFile.compress(Bitmap.CompressFormat.JPEG, quality, outputstream);
            encode = EncryptHelper.getBase64(outputstream.toByteArray());
            length = encode.length();
        }

        // Both callbacks post their work to handler, so view changes run on the main thread
        // whichever thread the SDK calls them from.
        SearchingImageQuestion.getInstance(tps).startSearching(encode, new OCRListener() {
            @Override
            public void onError(OcrErrorCode ocrErrorCode) {
                // An error only shows the no-answer panel; the web view stays hidden.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        no_answer.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onResult(String s) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty response is dropped and nothing is shown.
                        if (!TextUtils.isEmpty(s)) {//做保护，不会出现null
                            showQuestionResult(s);
                        }
                    }
                });
            }
        });
    }

    private void showQuestionResult(String s) {
        webView.setVisibility(View.VISIBLE);

        gson = new Gson();
        searchQuestionResult = gson.fromJson(s, SearchQuestionResult.class);
        // list is replaced by the parsed questions and may be null; in that case mQuestionEntity
        // keeps its earlier value.
        list = searchQuestionResult.getQuestions();

        if (list != null && list.size() > 0) {
            mQuestionEntity = list.get(0);//修改解析内容
        }

        titles = new ArrayList<>();
        // titles run "1" to "n" for n questions. They are empty when list is null, and then no
        // tabs are added.
        for (int i = 1; list != null && i <= list.size(); i++) {
            titles.add(i + "");
        }
        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(R.layout.tab_layout_item);
            View tabCustomView = tab.getCustomView();
            if (tabCustomView != null) {
                TextView text = tabCustomView.findViewById(R.id.tab_layout_text);
                // The first tab is styled as selected by hand, with the same colour, text and
                // background that onTabSelected sets.
                if (i == 0) {
                    text.setTextColor(Color.WHITE);
                    text.setText("解析" + titles.get(i));
                    text.setBackgroundResource(R.drawable.tablayout_item_pressed);
                } else {
                    text.setText(titles.get(i));
                }
            }
            tabLayout.addTab(tab);
        }

        // Sends the first question, or an empty object if no question was set.
        sendDataToJS();

    }

    /**
     * 给js发送答案
     */
    private void sendDataToJS() {
        // Calls the page's getQuestionData handler with the JSON text; the page's reply is not
        // used.
        webView.callHandler("getQuestionData", getJsonObject(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });

    }

    /**
     * Returns "{}" when no question is selected. subject and comment are always empty strings; the
     * other fields come from the current QuestionEntity.
     */
    public String getJsonObject() {
        JsonObject entitys = new JsonObject();
        if (mQuestionEntity != null) {
            entitys.addProperty("id", mQuestionEntity.getId());                         //题目ID
            entitys.addProperty("question", mQuestionEntity.getContent());             //题目内容
            entitys.addProperty("answer", mQuestionEntity.getAnswer());                  //参考答案
            entitys.addProperty("subject", "");                                          //话题
            entitys.addProperty("comment", "");                                          //点评
            entitys.addProperty("analysis", mQuestionEntity.getAnalysis());                //解析内容
            entitys.addProperty("knowledge", mQuestionEntity.getKnowledge());                //知识点
        }

        return entitys.toString();

    }

}

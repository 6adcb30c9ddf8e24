/*
 * Shows a cropped arithmetic photo and, once a correction response arrives as an EventUser event,
 * lists each graded expression and stamps a mark on the photo over its region. initData loads the
 * image from the intent Uri and starts the request through YoudaoCorrect. initViews must run
 * before it, because it assigns the views initData uses and registers with EventBus; onDestroy
 * unregisters. onEventMainThread parses the JSON with Gson and fills the RecyclerView from the
 * first data entry's results. It shows the no-answer panel with a message instead when the
 * response fails or holds no results.
 */
package com.welvafen.greatclass.homework.mvp.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvafen.base.glide.GlideApp;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.event.EventUser;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.homework.R;
import com.welvafen.greatclass.homework.mvp.ui.adapter.CalculationAdapter;
import com.welvafen.greatclass.homework.net.response.Calculation;
import com.welvafen.greatclass.homework.net.response.CalculationData;
import com.welvafen.greatclass.homework.util.ImageUtils;
import com.welvafen.greatclass.homework.util.YoudaoCorrect;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalculationActivity extends BaseActivity {
    /**
     * 图片地址
     */
    private Uri cropFile;
    private TextView no_answer_text;
    private LinearLayout no_answer;
    private ImageView imageview;
    private Gson gson;

    private RecyclerView mRecyclerView;
    /**
     * 绘制文字之后的bitmap
     */
    private Bitmap textOnBitmap;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_correct;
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
        cropFile = getIntent().getData();

        GlideApp.with(this).load(cropFile).into(imageview);

        try {
            // Only an IOException thrown here is reported on screen. The graded result is not read
            // from this call but later in onEventMainThread.
            YoudaoCorrect.getCalculationResult(cropFile.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            mRecyclerView.setVisibility(View.GONE);
            no_answer_text.setText("批改失败，请检查网络后重试");
            no_answer.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initViews() {
        findViewById(R.id.homework_camera_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EventBus.getDefault().register(this);//注册EventBus

        imageview = findViewById(R.id.homework_camera_iv_cropImage);
        mRecyclerView = findViewById(R.id.homework_camera_recyclerView);

        findViewById(R.id.homework_chongpai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        no_answer = findViewById(R.id.homework_not_have_answer);
        no_answer_text = findViewById(R.id.homework_not_have_answer_text);

    }

    /**
     * Runs on the main thread because it changes views. errorCode 0 counts as success; any other
     * code, or a body that Gson turns into null, shows the network-failure message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUser eventUser) {
        String data = eventUser.getResponse();
        gson = new Gson();
        CalculationData correctResult = gson.fromJson(data, CalculationData.class);
        // Only the first entry of data is read; results in any later entries are not shown.
        if (correctResult != null && correctResult.errorCode == 0) {
            //解析批改算式结果
            List<Calculation.CalculationResult> resultList = correctResult.data.get(0).result;
            if (resultList != null && resultList.size() != 0) {
                LinearLayoutManager llm = new LinearLayoutManager(CalculationActivity.this, RecyclerView.VERTICAL, false);
                mRecyclerView.setLayoutManager(llm);
                CalculationAdapter mCalculationAdapter = new CalculationAdapter(resultList);
                mRecyclerView.setAdapter(mCalculationAdapter);

                //加载原图，在其上逐题绘制批改标记
                Bitmap bitmap = ImageUtils.getImageLoadBitmap(cropFile.getPath());
                String mulText = "";
                String mulTextColor = "";//校勘文字颜色

                // Each pass feeds the bitmap returned by drawTextOnBitmap into the next one, so
                // the marks of all items end up on the single image shown afterwards.
                for (int i = 0; i < resultList.size(); i++) {
                    int judge = resultList.get(i).judge;
                    // -1 (unrecognised) gives a blue ?, 1 (correct) a green tick and 0 (wrong) a
                    // red X. Any other value falls to default and keeps the previous item's mark
                    // and colour, or empty strings for the first item.
                    switch (judge) {
                        case -1://不能识别，蓝色？
                            mulText = "?";
                            mulTextColor = "#0000FF";
                            break;
                        case 1://正确
                            mulText = "√";
                            mulTextColor = "#00ff00";
                            break;
                        case 0://错误
                            mulText = "X";
                            mulTextColor = "#ff0000";
                            break;
                        default:
                            break;
                    }
                    // region holds four comma-separated integers: left, top, right, bottom. For
                    // "10,20,110,60", i1=2 gives L=10; searching from index 3 finds the next comma
                    // at 5, so T=20; from 6 it finds the one at 9, so R=110; the rest from index
                    // 10 gives B=60.
                    String region = resultList.get(i).region;
                    int i1 = region.indexOf(",");
                    int distanceL = Integer.parseInt(region.substring(0, i1));
                    int i2 = region.indexOf(",", ++i1);
                    int distanceT = Integer.parseInt(region.substring(i1, i2));
                    int i3 = region.indexOf(",", ++i2);
                    int distanceR = Integer.parseInt(region.substring(i2, i3));
                    int distanceB = Integer.parseInt(region.substring(++i3));

                    // Text size is 50 dp converted to pixels, and the four parsed edges are passed
                    // along as this item's box.
                    bitmap = ImageUtils.drawTextOnBitmap(this, bitmap, mulText, ScreenUtils.dp2px(50), mulTextColor,
                            distanceL, distanceT, distanceR, distanceB);
                }
                // The marked bitmap replaces the plain photo that initData loaded.
                GlideApp.with(this).load(bitmap).into(imageview);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                no_answer_text.setText("请对准口算题裁剪");
                no_answer.setVisibility(View.VISIBLE);
            }
        } else {
            mRecyclerView.setVisibility(View.GONE);
            no_answer_text.setText("批改失败，请检查网络后重试");
            no_answer.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Reads the cropped image Uri from the launching intent and passes its file path to
 * YoudaoCorrect.getCorrectResult, showing the activity_correct layout with a back button that
 * closes the screen.
 */
package com.welvafen.greatclass.homework.mvp.ui.activity;

import android.net.Uri;
import android.view.View;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.homework.R;
import com.welvafen.greatclass.homework.util.YoudaoCorrect;
import com.welvafen.greatclass.homework.util.ZoomMoveImageView;

import java.io.File;
import java.io.IOException;

public class CorrectActivity extends BaseActivity {



    private File mTempCropImageSavePath;

    /**
     * 图片地址
     */
    private Uri cropFile;

    private ZoomMoveImageView zoomimageview;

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

        //图片路径
        String imgPath = cropFile.getPath();
        try {
            // An IOException is only printed; nothing on screen changes.
            YoudaoCorrect.getCorrectResult(imgPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initViews() {

        findViewById(R.id.homework_camera_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

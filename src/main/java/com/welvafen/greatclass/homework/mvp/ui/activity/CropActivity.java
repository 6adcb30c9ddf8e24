/*
 * Lets the user frame a region of a photo and writes it as a JPEG to the output Uri the caller
 * supplied. initViews must run before initData, because initData uses the prompt TextView and the
 * CropImageView that initViews assigns. initData loads the photo from the intent data Uri, turns
 * it by the degree ImageUtils reads for its real file path, and sets the prompt from the
 * "homework" extra. The save button crops the image and hands it to saveOutput, which reports the
 * Uri back and finishes.
 */
package com.welvafen.greatclass.homework.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.homework.R;
import com.welvafen.greatclass.homework.util.ImageUtils;
import com.welvafen.greatclass.homework.view.CropImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 裁剪图片的Activity
 */

public class CropActivity extends BaseActivity {
    private static final int GUIDELINES_ON = 2;
    private CropImageView cropImageView;
    private TextView prompting;//提示文案
    private int degree;
    /**
     * the content Uri of the original photo
     */
    private Uri originalUri;

    private Uri saveUri;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_crop;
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
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        if (null != extras) {
            // MediaStore.EXTRA_OUTPUT carries where the crop is written. Without extras, saveUri
            // stays null and saving only closes the screen.
            saveUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
        }
        // A missing extra defaults to 0, which shows the single-question prompt; any non-zero
        // value shows the oral-calculation prompt.
        int fromWhere = intent.getIntExtra("homework", 0);
        if (fromWhere == 0) {//单题
            prompting.setText("请框选单题区域");
        } else {//口算
            prompting.setText("请框选口算区域");
        }

        originalUri = intent.getData();
        String realPathFromUri = ImageUtils.getRealPathFromUri(this, originalUri);
        int bitmapDegree = ImageUtils.getBitmapDegree(realPathFromUri);
        try {
            // The photo is decoded through the content resolver rather than the file path. Only
            // FileNotFoundException is caught; it is printed and the image is never set.
            final Bitmap sourceBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(originalUri));
            cropImageView.setImageBitmap(sourceBitmap);
            cropImageView.rotateImage(bitmapDegree);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);

        final ImageView saveButton = (ImageView) findViewById(R.id.Button_crop);
        prompting = (TextView) findViewById(R.id.crop_prompting);

        cropImageView.setFixedAspectRatio(false);
        cropImageView.setGuidelines(GUIDELINES_ON);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Bitmap croppedImage = cropImageView.getCroppedImage();
                saveOutput(croppedImage);
            }
        });

        findViewById(R.id.Button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.Button_rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press passes a fixed 90 to rotateImage, not a running total.
                degree = 90;
                cropImageView.rotateImage(degree);
            }
        });
    }

    /**
     * Helper method that saves a Bitmap to the output Uri specified in the Intent.
     *
     * @param croppedImage The Bitmap to be saved.
     */
    private void saveOutput(Bitmap croppedImage) {
        // With no output Uri, nothing is written and no result is set, so the caller gets the
        // default canceled result when the activity finishes.
        if (saveUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(saveUri);
                if (outputStream != null) {
                    // Writes at JPEG quality 90. An IOException from opening or writing is caught
                    // without action, and the code still goes on to report saveUri.
                    croppedImage.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException e) {
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The caller receives saveUri as the data of the result intent.
            setResult(RESULT_OK, new Intent().setData(saveUri));
        }

        finish();
    }
}

/** Stand-in for the TakePhoto library (org.devio.takephoto), which no registry here serves: written for this app. Camera/gallery pick, centre crop and JPEG compression. */
package org.devio.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_CAPTURE = 0x3a01;
    private static final int REQUEST_GALLERY = 0x3a02;
    private static final int MIN_QUALITY = 10;
    private static final String KEY = "org.devio.takephoto.";

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;
    private String tempPath;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        try {
            File temp = File.createTempFile("capture_", ".jpg", activity.getCacheDir());
            tempPath = temp.getAbsolutePath();
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", temp);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (IOException | ActivityNotFoundException | IllegalArgumentException | SecurityException e) {
            deleteTemp();
            listener.takeFail(new TResult(null), "无法打开相机: " + e.getMessage());
        }
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        deleteTemp();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
            } catch (ActivityNotFoundException e2) {
                listener.takeFail(new TResult(null), "没有可用的相册应用");
            }
        }
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        outPutUri = savedInstanceState.getParcelable(KEY + "outPutUri");
        tempPath = savedInstanceState.getString(KEY + "tempPath");
        if (savedInstanceState.containsKey(KEY + "outputX")) {
            cropOptions = new CropOptions.Builder()
                    .setOutputX(savedInstanceState.getInt(KEY + "outputX"))
                    .setOutputY(savedInstanceState.getInt(KEY + "outputY"))
                    .create();
        }
        if (savedInstanceState.containsKey(KEY + "maxSize")) {
            compressConfig = new CompressConfig.Builder()
                    .setMaxSize(savedInstanceState.getInt(KEY + "maxSize"))
                    .setMaxPixel(savedInstanceState.getInt(KEY + "maxPixel"))
                    .enableReserveRaw(savedInstanceState.getBoolean(KEY + "reserveRaw"))
                    .create();
            showCompressDialog = savedInstanceState.getBoolean(KEY + "showDialog");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY + "outPutUri", outPutUri);
        outState.putString(KEY + "tempPath", tempPath);
        if (cropOptions != null) {
            outState.putInt(KEY + "outputX", cropOptions.getOutputX());
            outState.putInt(KEY + "outputY", cropOptions.getOutputY());
        }
        if (compressConfig != null) {
            outState.putInt(KEY + "maxSize", compressConfig.getMaxSize());
            outState.putInt(KEY + "maxPixel", compressConfig.getMaxPixel());
            outState.putBoolean(KEY + "reserveRaw", compressConfig.isEnableReserveRaw());
            outState.putBoolean(KEY + "showDialog", showCompressDialog);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            deleteTemp();
            listener.takeCancel();
            return;
        }
        final Uri source;
        final File capture = requestCode == REQUEST_CAPTURE && tempPath != null ? new File(tempPath) : null;
        if (requestCode == REQUEST_CAPTURE) {
            source = capture != null ? Uri.fromFile(capture) : null;
        } else {
            source = data != null ? data.getData() : null;
        }
        if (source == null || outPutUri == null) {
            listener.takeFail(new TResult(null), "没有获取到图片");
            return;
        }
        tempPath = null;
        final Uri out = outPutUri;
        final CropOptions crop = cropOptions;
        final CompressConfig compress = compressConfig;
        final ProgressDialog dialog = compress != null && showCompressDialog && !activity.isFinishing()
                ? ProgressDialog.show(activity, null, "正在处理图片...", true, false) : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                TImage image = null;
                String error = null;
                try {
                    image = process(source, out, crop, compress);
                } catch (IOException | RuntimeException | OutOfMemoryError e) {
                    error = "图片处理失败: " + e.getMessage();
                } finally {
                    if (capture != null) {
                        capture.delete();
                    }
                }
                final TImage result = image;
                final String message = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            try {
                                dialog.dismiss();
                            } catch (IllegalArgumentException ignored) {
                                // window already gone
                            }
                        }
                        if (result != null) {
                            listener.takeSuccess(new TResult(result));
                        } else {
                            listener.takeFail(new TResult(null), message);
                        }
                    }
                });
            }
        }, "TakePhoto").start();
    }

    private TImage process(Uri source, Uri out, CropOptions crop, CompressConfig compress) throws IOException {
        if (!"file".equals(out.getScheme()) || out.getPath() == null) {
            throw new IOException("输出地址必须是 file:// Uri: " + out);
        }
        int outX = crop != null ? crop.getOutputX() : 0;
        int outY = crop != null ? crop.getOutputY() : 0;
        // This stub shows no crop screen, unlike the TakePhoto library, which lets the user choose
        // the crop region. Here the centred region with the outputX:outputY aspect is cut out in
        // code and scaled to that size.
        Bitmap bitmap = cropAndScale(decode(source, Math.max(Math.max(outX, outY), 1)), outX, outY);

        File outFile = new File(out.getPath());
        File parent = outFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("无法创建目录: " + parent);
        }
        if (compress == null || compress.isEnableReserveRaw()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            write(bytes, outFile);
        }
        if (compress == null) {
            return new TImage(outFile.getPath(), outFile.getPath());
        }

        int maxPixel = compress.getMaxPixel();
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxPixel > 0 && longer > maxPixel) {
            float scale = maxPixel / (float) longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (compress.getMaxSize() > 0 && bytes.size() > compress.getMaxSize() && quality > MIN_QUALITY) {
            quality = Math.max(MIN_QUALITY, quality - 10);
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File compressed = compress.isEnableReserveRaw()
                ? new File(activity.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg")
                : outFile;
        write(bytes, compressed);
        return new TImage(outFile.getPath(), compressed.getPath());
    }

    /** Decodes, sub-sampling while the shorter side stays at least {@code need}, and applies the EXIF rotation. */
    private Bitmap decode(Uri source, int need) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = open(source);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("无法识别的图片");
        }
        int shorter = Math.min(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (shorter / (options.inSampleSize * 2) >= need || shorter / options.inSampleSize > 4096) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        in = open(source);
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("图片解码失败");
        }
        int degrees = 0;
        in = open(source);
        try {
            degrees = new ExifInterface(in).getRotationDegrees();
        } catch (IOException | RuntimeException ignored) {
            // no usable EXIF data
        } finally {
            in.close();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Cuts the centred region with the outX:outY aspect and scales it to outX x outY. */
    private static Bitmap cropAndScale(Bitmap src, int outX, int outY) {
        if (outX <= 0 || outY <= 0) {
            return src;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int cropW = w;
        int cropH = h;
        if ((long) w * outY > (long) h * outX) {
            cropW = Math.max(1, Math.round(h * (outX / (float) outY)));
        } else {
            cropH = Math.max(1, Math.round(w * (outY / (float) outX)));
        }
        Matrix matrix = new Matrix();
        matrix.setScale(outX / (float) cropW, outY / (float) cropH);
        return Bitmap.createBitmap(src, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH, matrix, true);
    }

    private InputStream open(Uri uri) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("无法打开 " + uri);
        }
        return in;
    }

    private static void write(ByteArrayOutputStream bytes, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            bytes.writeTo(out);
        } finally {
            out.close();
        }
    }

    private void deleteTemp() {
        if (tempPath != null) {
            new File(tempPath).delete();
            tempPath = null;
        }
    }
}

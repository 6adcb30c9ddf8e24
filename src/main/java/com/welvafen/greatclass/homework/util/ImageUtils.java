/*
 * Static helpers for homework photos. They turn a picked Uri into a file path, read the photo's
 * EXIF rotation, decode it as a mutable full-size bitmap, and stamp a coloured mark beside a
 * question's region. Decoding and EXIF reading both work on file paths, so a caller resolves the
 * path first. Marks are then drawn in place onto the mutable bitmap returned by
 * getImageLoadBitmap.
 */
package com.welvafen.greatclass.homework.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * 作业图片的读取、方向与批改标记
 */
public class ImageUtils {

    /**
     * 图片 Uri 对应的文件路径：file:// 取其路径，相册的 content:// 查 MediaStore 的 DATA 列，查不到时为 null
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        // Any scheme other than content, such as file, returns the Uri's path directly without a
        // query.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor. A null cursor is allowed there and is handled by
        // the null check on the next line.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Bitmap readBitmapFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 照片的拍摄方向（EXIF），需要转过的角度
     */
    public static int getBitmapDegree(String path) {
        // A null path, which getRealPathFromUri can return, means no rotation is needed.
        if (path == null) {
            return 0;
        }
        try {
            // A missing orientation tag reads as ORIENTATION_NORMAL and so gives 0. Flipped and
            // transposed orientations also fall to the default and give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * 原尺寸、可在其上绘制的图片
     */
    public static Bitmap getImageLoadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inMutable lets a Canvas draw on the result, as drawTextOnBitmap needs. decodeFile
        // returns null when the file can't be decoded.
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 在区域（左、上、右、下）的右侧画上文字，画不下时画在区域内的右端
     */
    public static Bitmap drawTextOnBitmap(Context context, Bitmap bitmap, String text, int size, String color,
                                          int left, int top, int right, int bottom) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor(color));
        paint.setTextSize(size);
        paint.setFakeBoldText(true);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // x starts at the region's right edge but is pulled left so the whole text fits. With a
        // 1000 px wide bitmap, text 40 px wide and right = 980, x becomes 960.
        float x = Math.min(right, bitmap.getWidth() - paint.measureText(text));
        // Centres the text vertically on the region. Ascent is negative, so subtracting half of
        // ascent plus descent moves the baseline down from the region's midpoint.
        float y = (top + bottom) / 2f - (metrics.ascent + metrics.descent) / 2;
        // Draws straight into the passed bitmap, which must be mutable, and returns that same
        // bitmap.
        new Canvas(bitmap).drawText(text, x, y, paint);
        return bitmap;
    }
}

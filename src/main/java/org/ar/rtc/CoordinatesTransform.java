/*
 * Maps rectangles between camera-driver coordinates and view coordinates with
 * android.graphics.Matrix. normalizedFaceRect mirrors and rotates a detected rectangle, then maps
 * the driver's -1000..1000 range onto 0..1. sensorToNormalizedPreview goes the other way: it fits
 * the sensor's aspect ratio inside a preview rectangle and maps that fitted area onto -1000..1000,
 * rounding the result to an integer Rect.
 */
package org.ar.rtc;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public class CoordinatesTransform {
    public static RectF normalizedFaceRect(Rect detected,
                                           int imageAngle, boolean needMirror)
    {

        Matrix frameToCameraMatrix = new Matrix();
        prepareMatrix(frameToCameraMatrix, needMirror, imageAngle);

        RectF box = new RectF(detected);
        // mapRect returns the bounding box of the mapped corners, so a rotated rectangle stays
        // axis-aligned.
        frameToCameraMatrix.mapRect(box);
        return box;
    }
    private static void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation) {
        // Mirror horizontally when requested.
        matrix.setScale(mirror ? -1 : 1, 1);
        // The post calls apply after earlier steps, so mirroring and rotation act on raw driver
        // coordinates before scaling. With no mirror and angle 0, x = 1000 becomes 1000/2000 + 0.5
        // = 1, and x = -1000 becomes 0.
        matrix.postRotate(displayOrientation);
        // Camera driver coordinates range from (-1000, -1000) to (1000, 1000).
        // Normalized coordinates range from (0, 0) to (1, 1).
        matrix.postScale(1 / 2000f, 1 / 2000f);
        matrix.postTranslate(0.5f, 0.5f);
    }

    public static Rect sensorToNormalizedPreview(Rect sensorRect, int sersorWidth, int sensorHeight, Rect previewRect)
    {
        double sensorRatio;
        // The ratio is always long side over short side, so it is at least 1 whatever the sensor
        // orientation.
        if(sersorWidth > sensorHeight)
        {
            sensorRatio = (double) sersorWidth / sensorHeight;
        }
        else{
            sensorRatio = (double) sensorHeight / sersorWidth;
        }

        double previewRatio = (double) previewRect.width() / previewRect.height();
        int croppedWidth, croppedHeight;
        // Example: a 1920x1080 sensor gives a ratio of about 1.78, and a 1080x1920 preview gives
        // 0.5625. The first branch therefore keeps width 1080, and height becomes (int)(1080 /
        // 1.78) = 607.
        if(sensorRatio > previewRatio)
        {
            croppedWidth = previewRect.width();
            croppedHeight = (int) (croppedWidth / sensorRatio);
        }
        else{
            croppedHeight = previewRect.height();
            croppedWidth = (int) (croppedHeight * sensorRatio);
        }

        // These are the gaps between the fitted area and the preview; half of each centres the
        // fitted area. In the example the height gap is 1313, giving an offset of 656 after
        // integer division.
        int cropped_width_diff = Math.abs(croppedWidth - previewRect.width());
        int cropped_height_diff = Math.abs(croppedHeight - previewRect.height());

        RectF mapRect = new RectF(sensorRect);

        Matrix mMatrix = new Matrix();
        mMatrix.postTranslate(-previewRect.left - cropped_width_diff / 2, -previewRect.top - cropped_height_diff / 2);
        mMatrix.postTranslate(-croppedWidth  / 2 , -croppedHeight / 2);
        // Once the fitted area's centre is at the origin, scaling by 2000 over its size spans
        // -1000..1000. In the example, preview point (540, 960) with the preview at the origin
        // maps to about (0, 3).
        mMatrix.postScale(2000f/croppedWidth, 2000f/croppedHeight);
        mMatrix.mapRect(mapRect);

        Rect result = new Rect();
        mapRect.round(result);
        return result;
    }
}

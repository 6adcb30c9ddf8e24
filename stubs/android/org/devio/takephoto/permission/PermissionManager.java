/** Stand-in for the TakePhoto library (org.devio.takephoto), which no registry here serves: written for this app. Camera permission check for the capture call. */
package org.devio.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PermissionManager {
    private static final int REQUEST_PERMISSION = 0x3b01;

    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    private PermissionManager() {
    }

    /**
     * Capture needs CAMERA (requested here, answer WAIT until granted); gallery needs nothing.
     * An app that does not declare CAMERA in its manifest may start the camera app without it, so then NOT_NEED.
     */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        Activity activity = contextWrap.getActivity();
        // In this stub only onPickFromCaptureWithCrop needs a permission, and only CAMERA.
        // TakePhoto's own PermissionManager also requires WRITE_EXTERNAL_STORAGE for its pick and
        // crop methods, gallery ones included, and requests it together with CAMERA for capture.
        if (!"onPickFromCaptureWithCrop".equals(method.getName()) || !declaresCamera(activity)) {
            return TPermissionType.NOT_NEED;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
        return TPermissionType.WAIT;
    }

    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION) {
            return TPermissionType.WAIT;
        }
        if (grantResults == null || grantResults.length == 0) {
            return TPermissionType.DENIED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return TPermissionType.GRANTED;
    }

    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (invokeParam == null || type == null) {
            return;
        }
        if (type == TPermissionType.GRANTED) {
            try {
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (IllegalAccessException | InvocationTargetException e) {
                if (listener != null) {
                    listener.takeFail(new TResult(null), "调用失败: " + e);
                }
            }
        } else if (type == TPermissionType.DENIED) {
            Toast.makeText(activity, "没有相机权限，无法拍照", Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.takeFail(new TResult(null), "没有相机权限");
            }
        }
    }

    private static boolean declaresCamera(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return false;
            }
            for (String permission : info.requestedPermissions) {
                if (Manifest.permission.CAMERA.equals(permission)) {
                    return true;
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}

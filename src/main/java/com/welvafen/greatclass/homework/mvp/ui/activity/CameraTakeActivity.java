/*
 * Runs a camera2 capture screen: once CAMERA permission is granted it picks a camera by facing,
 * chooses one JPEG size that fits the screen, and opens the device on a background HandlerThread
 * when the TextureView surface is ready. The opened device starts a repeating preview and a
 * session that outputs to both the preview Surface and an ImageReader. A shutter tap sends a still
 * capture to the reader, whose listener writes the JPEG to a cache file and opens CropActivity.
 * The crop result goes to HomeWorkActivity or CalculationActivity by homework mode, while
 * lifecycle callbacks stop, resume or free the shared camera state.
 */
package com.welvafen.greatclass.homework.mvp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Range;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.homework.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

@Route(path = ArouterUtils.MODULE_HOMEWORK_CAMERA)
public class CameraTakeActivity extends BaseActivity implements View.OnClickListener {
    //打开摄像头的前后置
    public static final int FACING_BACK = 1;
    public static final int FACING_FRONT = 2;
    public static final int FACING_EXTERNAL = 3;

    public static final String IMAGE_SAVE_PATH_KEY = "imageSavePath";
    /**
     * Boolean extra set to false on every failure exit (no camera found, device error, session
     * config failure), always paired with RESULT_OK, so callers must read this extra rather than
     * the result code.
     */
    public static final String CAMERA_TAKE_RESULT_KEY = "cameraTakeResult";
    public static final String CAMERA_TAKE_RESULT_PATH_KEY = "cameraTakeResultPath";//拍摄的照片地址


    //临时声明成员变量
    private ImageReader mImageReader;//拍照图片的处理
    /**
     * Device, session, capture and image callbacks are all posted to this thread's looper through
     * mChildHandler, which keeps camera I/O and JPEG writing off the UI thread.
     */
    private HandlerThread mHandlerThread;//处理拍照等耗时操作
    private Handler mChildHandler;
    private CameraManager mCameraManager;//摄像头管理器
    private CameraDevice mCameraDevice;//摄像头设备
    private CameraCaptureSession mCameraCaptureSession;//获得预览
    /**
     * Preview builder, built and resubmitted as the repeating request by startPreview;
     * openFlash/closeFlash change its FLASH_MODE and then resubmit it so the change takes effect.
     */
    private CaptureRequest.Builder mCaptureRequest;//构建预览需要的参数
    /**
     * Rebuilt from the still-capture template on every shot in takePicture, so it stays null until
     * the first capture.
     */
    private CaptureRequest.Builder takePictureRequest;//构建拍照需要的参数

    /**
     * Wraps the TextureView's SurfaceTexture; it is the preview request's target and one of the
     * two session outputs.
     */
    private Surface mSurface;

    //临时回调监听
    private CameraDevice.StateCallback mCameraDeviceStateCallback;//摄像头创建监听
    private CameraCaptureSession.StateCallback mCameraCaptureSessionStateCallback;//摄像头 Session 会话创建监听
    private CameraCaptureSession.CaptureCallback mCameraCaptureSessionCaptureCallback;//摄像头拍照回调监听
    private TextureView.SurfaceTextureListener mSurfaceTextureListener;//摄像头预览纹理


    public static final int PHOTO_REQUEST_GALLERY = 100;

    //临时存储数据
    private File mTempImageSavePath = null;//存储拍摄的图片
    private File mTempCropImageSavePath = null;//截取的图片存储路径
    public int mCameraFacing = FACING_BACK;//手机打开摄像头的选择
    private String mCurrentCameraId;//手机摄像头的id
    /**
     * Sensor sizes are landscape, so getWidth() is the long side; it sets the ImageReader
     * dimensions, the preview buffer size and the TextureView height.
     */
    private Size mCurrentSelectSize;//当前选定拍照的尺寸（预览尺寸和照片尺寸保持一直）
    private Bitmap mCropBitmap;

    /**
     * Makes release() run its teardown at most once, since both onPause (when finishing) and
     * onDestroy call it.
     */
    private boolean isRelease = false;//是否释放过
    /**
     * Set in onPause when the activity is only backgrounded; onResume then restarts the repeating
     * request on the still-open session.
     */
    private boolean isStopPreview = false;//是否停止过预览  用于 onResume 时重新预览
    /**
     * True from the moment CropActivity is launched after a shot until a crop result arrives, so
     * onResume does not restart preview in between.
     */
    private boolean isCroping = false;//是否正在裁剪  用于 onResume
    private boolean islamp = false;
    /**
     * Mode chosen by the two text tabs: 0 by default and from homework_camera_question, 2 from
     * homework_camera_kousuan; it is passed to CropActivity and picks the destination after
     * cropping.
     */
    private int homework = 0;
    private TextureView mTextureView;// 相机操作视图
    private TextView camera_question,camera_kousuan;
    private ImageView mBtnPhotograph;//拍照

    @Override
    protected int getContentViewId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initViews() {
        // Every clickable view shares this activity as its listener and onClick tells them apart
        // by view id.
        findViewById(R.id.homework_camera_cancel).setOnClickListener(this);
        mTextureView = (TextureView) findViewById(R.id.textureview);
        camera_question = (TextView) findViewById(R.id.homework_camera_question);
        camera_question.setOnClickListener(this);
        camera_kousuan = (TextView) findViewById(R.id.homework_camera_kousuan);
        camera_kousuan.setOnClickListener(this);
        findViewById(R.id.homework_camera_lamp).setOnClickListener(this);
        findViewById(R.id.homework_camera_gallery).setOnClickListener(this);

        mBtnPhotograph = (ImageView) findViewById(R.id.homework_camera_photograph);
        mBtnPhotograph.setOnClickListener(this);

        //检查权限
        initPermission();
    }

    @Override
    protected void initData() {

    }
    /**
     * 检查权限
     */
    private void initPermission() {
        String permissions[] = {
                Manifest.permission.CAMERA//摄像头权限
        };

        // Both branches send the same request; request code 10 is the one
        // onRequestPermissionsResult checks.
        if(ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {//没允许这个权限
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {//用户已经拒绝过一次
                ActivityCompat.requestPermissions(this, permissions, 10);
            } else {//用户拒绝或是第一次请求这个权限
                ActivityCompat.requestPermissions(this, permissions, 10);
            }
        } else {//允许了这个权限
            initAll();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 10) {
            // An empty grantResults array (an interrupted request) is treated as a denial, which
            // only shows a toast and leaves the camera uninitialised.
            if(grantResults.length>0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许了
                initAll();
            } else {
                Toast.makeText(this, "请打开摄像头权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 初始化所有方法
     */
    private void initAll() {
        // Order matters: a camera id must be chosen before its sizes can be read, the size must
        // exist before the ImageReader is created, and the device and session callbacks must exist
        // before openCamera passes them to the CameraManager.
        initPath();
        initChildThread();
        initCameraManager();
        boolean selectCameraSuccessful = initSelectCamera();
        // With no camera of the requested facing, the activity finishes with
        // CAMERA_TAKE_RESULT_KEY false and skips all remaining setup.
        if(!selectCameraSuccessful) {
            //返回
            Toast.makeText(this, "获取摄像头失败", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra(CameraTakeActivity.CAMERA_TAKE_RESULT_KEY, false);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        initHandlerMatchingSize();
        initImageReader();
        initTextureViewListener();
        initCameraDeviceStateCallbackListener();
        initCameraCaptureSessionStateCallbackListener();
        initCameraCaptureSessionCaptureCallbackListener();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.homework_camera_photograph) {//拍照
            // The still capture is queued before the repeating preview is stopped, so the preview
            // freezes on the shot while the JPEG is written; preview comes back through onResume
            // after the crop screen returns.
            takePicture();
            stopPreview();
        } else if (id == R.id.homework_camera_cancel) { // 取消 摄像头
            finish();
        } else if (id == R.id.homework_camera_kousuan) {
            // Selecting a tab brightens its own text, dims the other one and records the mode in
            // homework.
            camera_question.setTextColor(Color.parseColor("#6e6e6e"));
            camera_kousuan.setTextColor(Color.parseColor("#ffffff"));
            homework = 2;
        } else if (id == R.id.homework_camera_question) {
            camera_kousuan.setTextColor(Color.parseColor("#6e6e6e"));
            camera_question.setTextColor(Color.parseColor("#ffffff"));
            homework = 0;
        } else if (id == R.id.homework_camera_gallery) {
            Intent gallery = new Intent(Intent.ACTION_PICK);
            gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // The picked image comes back to onActivityResult with PHOTO_REQUEST_GALLERY and goes
            // through the same crop flow as a camera shot.
            startActivityForResult(gallery, PHOTO_REQUEST_GALLERY);
        } else if (id == R.id.homework_camera_lamp) {//闪光灯
            // islamp tracks torch state across taps and is also read by takePicture to turn on AE
            // auto-flash for the still.
            islamp = !islamp;
            if (islamp){
                openFlash();
            }else {
                closeFlash();
            }
        }
    }

    /**
     * 开启闪光灯
     */
    private void openFlash() {
        //闪光灯
        if (mCaptureRequest == null) return;
        mCaptureRequest.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
        if (takePictureRequest != null) {
            // Only set when a still has already been taken; takePicture makes a fresh builder for
            // each shot, so this value does not reach later captures.
            takePictureRequest.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
        }
        // Resubmitting the repeating request is how the new FLASH_MODE reaches the running
        // preview.
        startPreview();
    }
    /**
     * 关闭闪光灯
     */
    private void closeFlash() {
        //闪光灯
        if (mCaptureRequest == null) return;
        mCaptureRequest.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        if (takePictureRequest != null) {
            takePictureRequest.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        }
        startPreview();
    }

    /**
     * 初始化文件的存储路径
     */
    private void initPath() {
        // Both names use the current millisecond time, so a later call yields different files and
        // an earlier photo is not overwritten.
        mTempImageSavePath = new File(getExternalCacheDir(), "/homework/" + System.currentTimeMillis() + ".jpg");
        mTempCropImageSavePath = new File(getExternalCacheDir(), "/homework/crop/" + System.currentTimeMillis() + ".jpg");
        // The nested homework and homework/crop folders under the external cache dir are created
        // on first use.
        if(!mTempImageSavePath.getParentFile().isDirectory()) {
            mTempImageSavePath.getParentFile().mkdirs();
        }
        if(!mTempCropImageSavePath.getParentFile().isDirectory()) {
            mTempCropImageSavePath.getParentFile().mkdirs();
        }

        // Clears a leftover file with the same name so the new write starts empty.
        if(mTempImageSavePath.exists()) {//文件已经存在
            mTempImageSavePath.delete();
        }
        if(mTempCropImageSavePath.exists()) {//文件已经存在
            mTempCropImageSavePath.delete();
        }
    }

    /**
     * 初始化 摄像头开启子线程
     */
    private void initChildThread() {
        mHandlerThread = new HandlerThread("faceCamera");
        mHandlerThread.start();
        // A Handler on the thread's looper is what the camera2 and ImageReader APIs take to choose
        // the thread their callbacks run on.
        mChildHandler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * 初始化摄像头管理器
     */
    private void initCameraManager() {
        mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * 初始化选择摄像头
     */
    private boolean initSelectCamera() {
        try {
            // Scans ids in the order the manager lists them and keeps the first whose LENS_FACING
            // matches mCameraFacing; e.g. with FACING_BACK and ids "0" (back) and "1" (front), "0"
            // is chosen and the loop ends.
            for (String id : mCameraManager.getCameraIdList()){
                CameraCharacteristics cameraCharacteristics = mCameraManager.getCameraCharacteristics(id);
                Integer integerFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                switch (mCameraFacing) {
                    case FACING_BACK:
                        // The Integer LENS_FACING is unboxed to compare with the int constant.
                        if(integerFacing == CameraCharacteristics.LENS_FACING_BACK) {
                            mCurrentCameraId = id;
                        }
                        break;
                    case FACING_FRONT:
                        if(integerFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                            mCurrentCameraId = id;
                        }
                        break;
                    case FACING_EXTERNAL:
                        if(integerFacing == CameraCharacteristics.LENS_FACING_EXTERNAL) {
                            mCurrentCameraId = id;
                        }
                        break;
                }
                // mCurrentCameraId starts null, so it is set at most once and this check stops the
                // scan at the first match.
                if(mCurrentCameraId != null) {
                    break;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        // A CameraAccessException during the scan leaves the id null and reports failure to
        // initAll.
        return mCurrentCameraId != null;
    }

    /**
     * 初始化 根据屏幕大小选择预览和拍照的尺寸
     */
    private void initHandlerMatchingSize() {
        try {
            CameraCharacteristics cameraCharacteristics = mCameraManager.getCameraCharacteristics(mCurrentCameraId);
            StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] sizes = streamConfigurationMap.getOutputSizes(ImageFormat.JPEG);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // The tolerance band grows by 5 px per round up to 400 px, yet every round keeps
            // comparing; the final pick is the JPEG size whose height lies within ±400 px of the
            // screen width and whose width is nearest the screen height, ties keeping the first
            // one found. E.g. on a 1080×2340 screen, 1920×1080 enters at i=1 (1075–1085) and stays
            // unless a size in the band has width nearer 2340.
            for (int i=1; i<81; i++) {
                for (int j=0; j<sizes.length; j++) {
                    Size size = sizes[j];
                    if(size.getHeight() < width+i*5
                            && size.getHeight() > width-i*5) {
                        if(mCurrentSelectSize != null) {
                            int currentSelectSizeOffset = Math.abs(height - mCurrentSelectSize.getWidth());
                            int sizeOffset = Math.abs(height - size.getWidth());
                            // Only a strictly smaller offset replaces the current pick, so equal
                            // candidates never displace it.
                            if(sizeOffset < currentSelectSizeOffset) {
                                mCurrentSelectSize = size;
                            }
                        } else {
                            mCurrentSelectSize = size;
                        }
                    }
                }
            }

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        //这里保证预览的大小和 所拍的照片比例大小一致
        ViewGroup.LayoutParams layoutParams = mTextureView.getLayoutParams();
        // Portrait layout: the size's long side (width) becomes the view height so the preview
        // keeps the photo's aspect ratio.
        layoutParams.height = mCurrentSelectSize.getWidth();
        mTextureView.setLayoutParams(layoutParams);
    }

    /**
     * 初始化拍照的处理
     */
    private void initImageReader() {
        // The reader uses the same size as the preview buffer, so the captured JPEG matches what
        // was shown.
        mImageReader = ImageReader.newInstance(mCurrentSelectSize.getWidth(), mCurrentSelectSize.getHeight(), ImageFormat.JPEG, 1);
        mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                // With maxImages 1, acquireLatestImage returns the single pending still from the
                // capture request.
                Image image = reader.acquireLatestImage();
                // JPEG images carry the whole compressed file in plane 0, so its remaining bytes
                // are written out unchanged.
                ByteBuffer byteBuffer = image.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[byteBuffer.remaining()];
                byteBuffer.get(bytes);
                try (FileOutputStream fileOutputStream = new FileOutputStream(mTempImageSavePath)) {
                    fileOutputStream.write(bytes);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // Closing the Image frees the reader's only slot for the next capture.
                    image.close();
                    // The listener runs on the camera thread, so the flash reset and activity
                    // launch are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isCroping = true;
                            // Resets flash on both builders and resubmits the preview so the torch
                            // turns off while the crop screen is open.
                            closeFlash();
                            Intent intent = new Intent(CameraTakeActivity.this, CropActivity.class);
                            intent.putExtra("homework", homework);
                            intent.setData(Uri.parse("file://"+mTempImageSavePath));
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://"+mTempCropImageSavePath));
                            //裁剪请求码
                            startActivityForResult(intent, 6709);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    image.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CameraTakeActivity.this, "拍照异常", Toast.LENGTH_SHORT).show();
                            startPreview();
                        }
                    });
                }
            }
        }, mChildHandler);
    }

    /**
     * 初始化预览的监听
     */
    private void initTextureViewListener() {
        mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The camera is opened only once the TextureView has a SurfaceTexture, because
                // onOpened wraps that texture in mSurface at once.
                openCamera();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Also called by hand from release() with the view's current texture.
                if(surface != null) {
                    surface.release();
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        };
        mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
    }

    /**
     * 初始化打开相机回调监听
     */
    private void initCameraDeviceStateCallbackListener() {
        mCameraDeviceStateCallback = new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice camera) {
                // Kept so takePicture and release() can use the device later.
                mCameraDevice = camera;
                try {
                    SurfaceTexture surfaceTexture = mTextureView.getSurfaceTexture();
                    // The preview buffer gets the same size as the JPEG output, otherwise the
                    // preview stream would use a different resolution.
                    surfaceTexture.setDefaultBufferSize(
                            mCurrentSelectSize.getWidth(),
                            mCurrentSelectSize.getHeight());
                    mSurface = new Surface(surfaceTexture);

                    mCaptureRequest = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

                    // The frame-rate range comes from getRange, which reads the range list for
                    // this camera.
                    mCaptureRequest.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, getRange());
                    //不锁定自动曝光
                    mCaptureRequest.set(CaptureRequest.CONTROL_AE_LOCK, false);
                    //控制3A模式以及场景模式
                    mCaptureRequest.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);

                    //控制3A模式以及场景模式
                    mCaptureRequest.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                    //控制自动曝光和自动白平衡模式
                    mCaptureRequest.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                    // Preview always begins with flash off; openFlash switches it to torch later.
                    mCaptureRequest.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                    mCaptureRequest.addTarget(mSurface);

                    // Both surfaces must be session outputs: the preview request targets mSurface
                    // and each still capture targets the reader's surface.
                    camera.createCaptureSession(Arrays.asList(mSurface, mImageReader.getSurface()), mCameraCaptureSessionStateCallback, mChildHandler);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDisconnected(CameraDevice camera) {

            }

            @Override
            public void onError(CameraDevice camera, int error) {
                // A device error ends the screen with the failure extra, the same as a session
                // configuration failure.
                Intent intent = new Intent();
                intent.putExtra(CAMERA_TAKE_RESULT_KEY, false);
                setResult(RESULT_OK, intent);
                finish();
                Toast.makeText(CameraTakeActivity.this, "相机打开失败", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * 初始化开启摄像头的 Session 会话回调
     */
    private void initCameraCaptureSessionStateCallbackListener() {
        mCameraCaptureSessionStateCallback = new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(CameraCaptureSession session) {
                // The session must be stored before startPreview, which submits the repeating
                // request through it.
                mCameraCaptureSession = session;
                startPreview();
            }

            @Override
            public void onConfigureFailed(CameraCaptureSession session) {
                Intent intent = new Intent();
                intent.putExtra(CAMERA_TAKE_RESULT_KEY, false);
                setResult(RESULT_OK, intent);
                finish();
                Toast.makeText(CameraTakeActivity.this, "相机打开失败", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * 初始化使用相机功能回调
     */
    private void initCameraCaptureSessionCaptureCallbackListener() {
        // Passed with every repeating preview request; each override only calls the superclass, so
        // no per-frame result is used.
        mCameraCaptureSessionCaptureCallback = new CameraCaptureSession.CaptureCallback() {

            /**
             * 在获取预览时调用
             * @param session
             * @param request
             * @param partialResult
             */
            @Override
            public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
                super.onCaptureProgressed(session, request, partialResult);
            }

            /**
             * 在开始获取预览时调用
             * @param session
             * @param request
             * @param timestamp
             * @param frameNumber
             */
            @Override
            public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
                super.onCaptureStarted(session, request, timestamp, frameNumber);
            }

            /**
             * 在完成相机预览时调用
             * @param session
             * @param request
             * @param result
             */
            @Override
            public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                super.onCaptureCompleted(session, request, result);
            }

            @Override
            public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
                super.onCaptureFailed(session, request, failure);
            }
        };
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        try {
            // Checked again here because the user can revoke the permission between initAll and
            // the surface becoming available.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请打开摄像头权限", Toast.LENGTH_SHORT).show();
                return;
            }
            // The device result arrives in mCameraDeviceStateCallback on the camera thread.
            mCameraManager.openCamera(mCurrentCameraId, mCameraDeviceStateCallback, mChildHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取预览
     */
    private void startPreview() {
        try {
            // The request is rebuilt each time, so flash changes made on mCaptureRequest apply
            // from this call on.
            mCameraCaptureSession.setRepeatingRequest(mCaptureRequest.build(), mCameraCaptureSessionCaptureCallback, mChildHandler);
        } catch (Exception e){
            // Any failure, e.g. a session that is gone or not yet configured, is answered by
            // reopening the camera, whose onOpened builds a new session and preview.
            openCamera();
        }
    }

    /**
     * 停止预览
     */
    private void stopPreview() {
        try {
            //停止预览
            if(mCameraCaptureSession != null) mCameraCaptureSession.stopRepeating();
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照
     */
    private void takePicture() {
        if (mCameraDevice == null) return;
        try{
            //首先我们创建请求拍照的CaptureRequest
            takePictureRequest = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            // These frame-rate, AE-lock and AF settings go on the preview builder and take effect
            // at the next startPreview; the later AF_MODE set overrides the earlier one.
            mCaptureRequest.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, getRange());
            //不锁定自动曝光
            mCaptureRequest.set(CaptureRequest.CONTROL_AE_LOCK, false);
            //控制3A模式以及场景模式
            mCaptureRequest.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);

            //控制3A模式以及场景模式
            mCaptureRequest.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            //控制自动曝光和自动白平衡模式
            if(islamp) takePictureRequest.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);

            //获取手机方向
            int rotation = (360 - getWindowManager().getDefaultDisplay().getRotation() * 90) % 360;
            CameraCharacteristics cameraCharacteristics = mCameraManager.getCameraCharacteristics(mCurrentCameraId);
            //根据设备方向计算设置照片的方向
            int jpegOrientation = getJpegOrientation(cameraCharacteristics, rotation);
            // Orientation is written into the JPEG request so the saved photo matches how the
            // device is held.
            takePictureRequest.set(CaptureRequest.JPEG_ORIENTATION, jpegOrientation);
            // 拍照结果输出到 ImageReader 的 Surface 上
            Surface surface = mImageReader.getSurface();
            takePictureRequest.addTarget(surface);

            CaptureRequest request = takePictureRequest.build();
            //使用相机
            if(mCameraCaptureSession != null) {
                // No result callback is passed; the outcome arrives as an Image through the
                // ImageReader listener.
                mCameraCaptureSession.capture(request, null, mChildHandler);
            } else {
                // A missing session means preview never started, so the screen reports the error
                // and closes.
                Toast.makeText(this, "拍照异常", Toast.LENGTH_SHORT).show();
                finish();
            }

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据[相机方向]和[所在设备方向]计算所需的JPEG方向, 校正照片的方向
     *
     * @param c         CameraCharacteristics, 可获取[相机方向]
     * @param rotation 所在设备方向
     * @return JPEG图片应所在的方向
     */
    private int getJpegOrientation(CameraCharacteristics c, int rotation) {
        // ORIENTATION_UNKNOWN (-1) yields 0, leaving the JPEG in the sensor's orientation.
        if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN) return 0;
        // SENSOR_ORIENTATION is a multiple of 90 in degrees; unboxing it assumes the key is
        // present.
        int sensorOrientation = c.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // Round device orientation to a multiple of 90
        rotation = (rotation + 45) / 90 * 90;
        // Reverse device orientation for front-facing cameras
        boolean facingFront = c.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT;
        // Front lenses are mirrored, so the device rotation is subtracted instead of added.
        if (facingFront) rotation = -rotation;
        // Calculate desired JPEG orientation relative to camera orientation to make
        // the image upright relative to the device orientation
        return (sensorOrientation + rotation + 360) % 360;
    }

    /**
     * 获取帧率
     */
    private Range<Integer> getRange() {
        Range<Integer> result = null;
        CameraCharacteristics cameraCharacteristics = null;
        try {
            cameraCharacteristics = mCameraManager.getCameraCharacteristics(mCurrentCameraId);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // Picks a range whose lower bound is at least 10: the first such range is taken, then
        // replaced only by one with lower bound at most 15 and a wider span. E.g. [15,15], [7,30],
        // [15,30], [30,30] gives [15,15], skips [7,30], switches to [15,30] (span 15 > 0), skips
        // [30,30], returning [15,30].
        Range<Integer>[] ranges = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        for (Range<Integer> range : ranges) {
            int lower = range.getLower();
            if (lower >= 10) {
                // && binds tighter than ||, so the test reads result == null || (lower <= 15 &&
                // wider span).
                if (result == null || range.getLower() <= 15 && (range.getUpper() - range.getLower()) > (result.getUpper() - result.getLower())) {
                    result = range;
                }
            }
        }
        return result;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; all logic lives in this activity.
        return null;
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New file names are made before handling any result so the next crop or capture never
        // reuses a path already handed out.
        initPath();
        if(requestCode == PHOTO_REQUEST_GALLERY) {
            // A cancelled gallery pick returns null data and leaves the camera screen as it was.
            if (data!=null){
                Uri uri = data.getData();
                Intent intent = new Intent(this, CropActivity.class);
                intent.putExtra("homework", homework);
                intent.setData(uri);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://"+mTempCropImageSavePath));
                startActivityForResult(intent, 6709);
            }

        } else if(requestCode == 6709 && resultCode == RESULT_OK) {
            isCroping = false;
            Intent i1 = null;
            // Mode 0 goes to HomeWorkActivity; any other value, in practice 2, goes to
            // CalculationActivity.
            if (homework == 0){
                i1 = new Intent(this, HomeWorkActivity.class);
            }else {
                i1 = new Intent(this, CalculationActivity.class);
            }
            // The crop activity returns the cropped image URI as the result data, which is passed
            // on as the next screen's data.
            Uri uri = data.getData();
            i1.setData(uri);
            startActivity(i1);
        } else {
            // A cancelled crop also clears the flag so onResume can restart the preview.
            isCroping = false;
        }
    }

    /**
     * 资源释放
     */
    private void release() {
        if(isRelease) return;
        // Runs only when the activity is finishing; a backgrounded activity keeps its camera
        // objects so onResume can restart preview.
        if(isFinishing()) {
            if(mImageReader != null) {
                // The reader, session and device are closed before the surfaces they write to are
                // released.
                mImageReader.close();
                mImageReader = null;
            }
            if(mCameraCaptureSession != null) {
                mCameraCaptureSession.close();
                mCameraCaptureSession = null;
            }
            if(mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
            if(mCaptureRequest != null) {
                // The target is removed from the builder before mSurface is released.
                mCaptureRequest.removeTarget(mSurface);
                mCaptureRequest = null;
            }
            if(mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            if(mTextureView.getSurfaceTextureListener() != null) {
                // Invokes the texture listener by hand so the view's SurfaceTexture is released
                // together with the rest.
                mTextureView.getSurfaceTextureListener().onSurfaceTextureDestroyed(mTextureView.getSurfaceTexture());
            }
            mCameraDeviceStateCallback = null;
            mCameraCaptureSessionStateCallback = null;
            mCameraCaptureSessionCaptureCallback = null;
            mCameraManager = null;
            mSurfaceTextureListener = null;
            if(mChildHandler != null) {
                // Pending camera callbacks are dropped before the thread quits, so none run
                // against the nulled fields.
                mChildHandler.removeCallbacksAndMessages(null);
                mChildHandler = null;
            }

            if(mHandlerThread != null) {
                // quitSafely lets messages already due finish before the looper stops.
                mHandlerThread.quitSafely();
                mHandlerThread = null;
            }

            if(mCropBitmap != null) {
                mCropBitmap.recycle();
                mCropBitmap = null;
            }
            isRelease = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the crop screen flow is active, the paused preview is left stopped.
        if(isCroping) return;//正在裁剪照片，不恢复预览
        // Restarts preview only if onPause stopped it; on first start the session callback starts
        // preview itself.
        if(isStopPreview) startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A finishing activity frees camera resources here, early; otherwise only the repeating
        // preview is stopped and onResume resumes it.
        if(isFinishing()) {
            release();
        } else {
            isStopPreview = true;
            stopPreview();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Second chance to free resources; the isRelease flag makes this a no-op if onPause
        // already did it.
        release();
    }
}

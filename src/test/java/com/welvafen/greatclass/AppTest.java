package com.welvafen.greatclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Range;
import android.util.Size;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvafen.base.net.HttpService;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.welvafen.greatclass.user.DataCache;
import com.welvafen.greatclass.user.login.LoginManager;
import com.welvafen.stub.backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the backend stand-in on this machine, and helpers that drive the app as a phone would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The port of the manifest's SERVICE_API. */
    public static final int BACKEND_PORT = 18360;
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = BackendServer.start(BACKEND_PORT);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** How a camera's map stores its JPEG sizes. */
    private static final int HAL_PIXEL_FORMAT_BLOB = 0x21;

    /** The phone's one camera, at the back, taking 640x480 JPEGs. */
    @Before
    public void backCamera() {
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(camera);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[]{new Range<>(15, 30)});
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(HAL_PIXEL_FORMAT_BLOB, new Size(640, 480)).build());
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE)).addCamera("0", camera);
    }

    /** Runs the main thread's work, and waits for background work (the network), until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps a view; the app ignores a second tap on one listener within a second, so a tap waits that long. */
    public static void click(View view) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the app started, or null. */
    public static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next activity that the app started, left in the queue for openNext. */
    public static Intent nextStartedPeek() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Opens the next activity that the app started, which must be of the given class. */
    public static <T extends Activity> T openNext(Class<T> expected) {
        Intent intent = nextStarted();
        assertNotNull("no activity started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Signs in by password through the app's own login, as the password screen does. */
    public static void signIn(String phone, String password) {
        LoginManager.getInstance().login(phone, password, null);
        waitFor("the sign-in of " + phone, DataCache::isLogin);
    }

    /** The dialog shown last, once it is of the given type. */
    protected static <T extends Dialog> T shownDialog(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The first view under root of the given type whose text (for a TextView) is the given one. */
    protected static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || (root instanceof TextView
                && text.contentEquals(((TextView) root).getText())))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next activity that the app started, once it has (some start after an answer from the server). */
    protected static Intent started() {
        waitFor("an activity to start", () -> nextStartedPeek() != null);
        return nextStarted();
    }

    /** Clears what ARouter and the app's singletons keep, for the next test in the same JVM. */
    @After
    public void reset() throws Exception {
        // answers still on their way land in this test, not in the next one
        waitFor("the requests on their way", () -> running(HttpService.class, "instance") + running(CommonRequest.class, "client") == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ARouter.getInstance().destroy();
        for (String name : new String[]{"com.welvafen.greatclass.user.login.LoginManager", "com.welvafen.base.net.HttpService",
                "com.welvafen.greatclass.lookmodule.util.cache.PreloadManager"}) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The calls running on the OkHttp client that the given static field holds (HttpService: its Retrofit's). */
    private static int running(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(null);
            if (value instanceof HttpService) {
                Field retrofit = HttpService.class.getDeclaredField("retrofit");
                retrofit.setAccessible(true);
                value = ((Retrofit) retrofit.get(value)).callFactory();
            }
            return value == null ? 0 : ((OkHttpClient) value).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

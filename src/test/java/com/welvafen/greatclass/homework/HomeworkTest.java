/*
 * Tests the photo-homework flow from the home tab's camera button: the camera screen's mode
 * switch, torch and gallery, then the crop screen, the question search screen and the arithmetic
 * check screen. Pictures are drawn here as JPEG files of text lines and handed to the camera
 * screen as a gallery result. They are then cropped, and the crop result is fed back so the camera
 * screen starts the screen for the chosen mode. Native graphics mode makes the drawn and marked
 * bitmaps hold real pixels that can be read back. Private camera fields are read by reflection to
 * check the capture session and the flash mode.
 */
package com.welvafen.greatclass.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.android.material.tabs.TabLayout;
import com.welvafen.greatclass.home.HomeTest;
import com.welvafen.greatclass.homework.mvp.ui.activity.CalculationActivity;
import com.welvafen.greatclass.homework.mvp.ui.activity.CameraTakeActivity;
import com.welvafen.greatclass.homework.mvp.ui.activity.CropActivity;
import com.welvafen.greatclass.homework.mvp.ui.activity.HomeWorkActivity;
import com.welvafen.stub.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Homework by photo, from the home tab's camera button: pictures are made here, picked from the gallery, cropped, and
 * read by the backend stand-in (tesseract).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeworkTest extends HomeTest {
    /** Two questions of the seed's bank (q001, q003), as a page shows them, and their answers. */
    private static final String[] TWO_QUESTIONS = {"Tom has 12 apples. He gives 5 apples", "to Amy. How many apples does Tom",
            "have now?", "A rectangle is 8 cm long and 3 cm", "wide. What is its perimeter?"};
    /**
     * Each search test expects one of these two texts in the JavaScript given to the answer page.
     */
    private static final String APPLES = "Tom has 7 apples now", PERIMETER = "(8 + 3) x 2 = 22 cm";
    /**
     * Set by openCamera and used by pick, confirm and torch, so openCamera must run first in each
     * test.
     */
    private CameraTakeActivity camera;

    @Before
    public void grantCamera() {
        // The CAMERA permission is granted before every test, ahead of opening the camera screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void cameraScreenHasModesTorchAndGallery() throws Exception {
        openCamera();
        // The mode highlight is carried by text colour: question mode starts white, and tapping 口算
        // turns it white and greys question mode to #6e6e6e.
        TextView question = camera.findViewById(R.id.homework_camera_question), kousuan = camera.findViewById(R.id.homework_camera_kousuan);
        assertEquals(Color.WHITE, question.getCurrentTextColor());
        click(kousuan);
        assertEquals(Color.WHITE, kousuan.getCurrentTextColor());
        assertEquals(Color.parseColor("#6e6e6e"), question.getCurrentTextColor());

        TextureView preview = camera.findViewById(R.id.textureview);
        // A SurfaceTexture is set and the listener is called by hand with a 640 x 480 size, as the
        // view would do on a device, to start the preview.
        SurfaceTexture texture = new SurfaceTexture(false);
        preview.setSurfaceTexture(texture);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 640, 480);
        // The preview counts as ready once the private mCameraCaptureSession field is non-null.
        waitFor("the preview", () -> field(camera, "mCameraCaptureSession") != null);
        click(camera.findViewById(R.id.homework_camera_lamp));
        // Each lamp tap toggles FLASH_MODE in the private capture request builder, first to TORCH
        // and then back to OFF.
        assertEquals(CameraMetadata.FLASH_MODE_TORCH, (int) torch());
        click(camera.findViewById(R.id.homework_camera_lamp));
        assertEquals(CaptureRequest.FLASH_MODE_OFF, (int) torch());

        // With 口算 mode still selected, the crop screen opened from a gallery pick asks for the 口算
        // area.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, pick(picture())).setup().get();
        assertEquals("请框选口算区域", ((TextView) crop.findViewById(R.id.crop_prompting)).getText().toString());
    }

    @Test
    public void cropRotatesAndOpensTheSearch() throws Exception {
        openCamera();
        Intent cropIntent = pick(picture());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        // Without the 口算 tap the camera screen stays in question mode, so the prompt asks for a
        // single question.
        assertEquals("请框选单题区域", ((TextView) crop.findViewById(R.id.crop_prompting)).getText().toString());
        // picture() with no lines is 1200 x 100, wider than tall. A cropped file taller than wide
        // therefore shows the rotation was applied.
        click(crop.findViewById(R.id.Button_rotate));
        Intent search = confirm(crop, cropIntent);
        assertEquals(HomeWorkActivity.class.getName(), search.getComponent().getClassName());
        Bitmap cropped = BitmapFactory.decodeFile(search.getData().getPath());
        assertTrue(cropped.getHeight() > cropped.getWidth());
    }

    @Test
    public void searchShowsEachFoundQuestionsAnswer() throws Exception {
        // false keeps question mode, so the crop leads to HomeWorkActivity; the five lines draw
        // the two questions.
        HomeWorkActivity search = open(HomeWorkActivity.class, false, TWO_QUESTIONS);
        TabLayout tabs = search.findViewById(R.id.homework_tab_layout);
        waitFor("the answers", () -> tabs.getTabCount() > 0);
        assertEquals(2, tabs.getTabCount());
        // The selected tab reads 解析 plus its number, and the others show only the number.
        assertEquals("解析1", tabText(tabs, 0));
        assertEquals("2", tabText(tabs, 1));
        BridgeWebView page = search.findViewById(R.id.web_view);
        // The page load is finished by hand with the last loaded URL, after which the latest
        // evaluated JavaScript is read.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        String first = shadowOf(page).getLastEvaluatedJavascript();
        // The order of the two questions is not fixed, so either answer is accepted first, and the
        // second tab is then checked for the other.
        assertTrue(first, first.contains(APPLES) || first.contains(PERIMETER));

        tabs.getTabAt(1).select();
        // Idling the main looper lets the work of the tab selection run before the tabs and the
        // JavaScript are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", tabText(tabs, 0));
        assertEquals("解析2", tabText(tabs, 1));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains(first.contains(APPLES) ? PERIMETER : APPLES));
        assertEquals(View.GONE, search.findViewById(R.id.homework_not_have_answer).getVisibility());
    }

    @Test
    public void searchOfABlankPictureFindsNoAnswer() throws Exception {
        // No lines gives a blank white picture with nothing to search.
        HomeWorkActivity search = open(HomeWorkActivity.class, false);
        View none = search.findViewById(R.id.homework_not_have_answer);
        waitFor("no answer", () -> none.getVisibility() == View.VISIBLE);
        assertEquals(0, ((TabLayout) search.findViewById(R.id.homework_tab_layout)).getTabCount());
    }

    @Test
    public void arithmeticIsMarkedInThePictureAndTheList() throws Exception {
        // true switches to 口算 mode so the crop leads to CalculationActivity; 3+5=8 is right and
        // 7-2=4 is wrong.
        CalculationActivity check = open(CalculationActivity.class, true, "3+5=8", "7-2=4");
        RecyclerView list = check.findViewById(R.id.homework_camera_recyclerView);
        waitFor("the marks", () -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        // A 2000 px height lays out both rows as children.
        list.layout(0, 0, 1080, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("√", text(list.getChildAt(0), R.id.item_calculation_mark));
        assertEquals("X", text(list.getChildAt(1), R.id.item_calculation_mark));

        ImageView picture = check.findViewById(R.id.homework_camera_iv_cropImage);
        // The wait ends only once a green pixel is in the bitmap; the bound 100000 is clipped to
        // the bitmap's height inside has.
        waitFor("the marked picture", () -> picture.getDrawable() instanceof BitmapDrawable
                && has(((BitmapDrawable) picture.getDrawable()).getBitmap(), 0, 100000, Color.GREEN));
        Bitmap marked = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // The picture has two lines, so the top half holds the first line's mark and the bottom
        // half the second: green only above and red only below.
        int half = marked.getHeight() / 2;
        assertTrue(has(marked, 0, half, Color.GREEN) && !has(marked, 0, half, Color.RED));
        assertTrue(has(marked, half, marked.getHeight(), Color.RED) && !has(marked, half, marked.getHeight(), Color.GREEN));
    }

    @Test
    public void arithmeticThatIsNotMarkedSaysWhy() throws Exception {
        // A line with no arithmetic gets the prompt to crop onto the 口算 problems.
        CalculationActivity check = open(CalculationActivity.class, true, "Tom has 12 apples");
        View none = check.findViewById(R.id.homework_not_have_answer);
        waitFor("the prompt", () -> none.getVisibility() == View.VISIBLE);
        assertEquals("请对准口算题裁剪", text(check.findViewById(R.id.homework_not_have_answer_text)));

        // the server out of reach: the check says it failed
        backend.stop();
        try {
            CalculationActivity offline = open(CalculationActivity.class, true, "3+5=8");
            View failed = offline.findViewById(R.id.homework_not_have_answer);
            waitFor("the failure", () -> failed.getVisibility() == View.VISIBLE);
            assertEquals("批改失败，请检查网络后重试", text(offline.findViewById(R.id.homework_not_have_answer_text)));
        } finally {
            backend = BackendServer.start(BACKEND_PORT);
        }
    }

    /** Opens the camera screen from the home tab's camera button. */
    private void openCamera() {
        // Taps the camera button on the home fragment's view; openNext returns the
        // CameraTakeActivity it starts.
        click(home.getView().findViewById(R.id.pai));
        camera = openNext(CameraTakeActivity.class);
    }

    /** Takes a picture with these lines through the camera screen's gallery and the crop, and opens the result screen. */
    private <T extends Activity> T open(Class<T> screen, boolean arithmetic, String... lines) throws IOException {
        openCamera();
        // The mode is chosen before the gallery pick so the crop result leads to the matching
        // screen.
        if (arithmetic) {
            click(camera.findViewById(R.id.homework_camera_kousuan));
        }
        Intent cropIntent = pick(picture(lines));
        Intent result = confirm(Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get(), cropIntent);
        // Fails here if the mode sent the crop to the other screen.
        assertEquals(screen.getName(), result.getComponent().getClassName());
        return Robolectric.buildActivity(screen, result).setup().get();
    }

    /** Picks the picture from the gallery; returns the crop screen's intent. */
    private Intent pick(File picture) {
        click(camera.findViewById(R.id.homework_camera_gallery));
        ShadowActivity shadow = shadowOf(camera);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // On that result the camera screen starts CropActivity for a result. nextStarted also
        // takes this start off the queue of started activities, so the nextStarted in confirm
        // returns the screen after the crop.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        nextStarted();
        return crop.intent;
    }

    /** Confirms the crop; returns the screen that the camera screen opens for it. */
    private Intent confirm(CropActivity crop, Intent cropIntent) {
        // The crop must finish with RESULT_OK and write its picture to the EXTRA_OUTPUT URI the
        // camera screen put in its intent.
        click(crop.findViewById(R.id.Button_crop));
        ShadowActivity cropped = shadowOf(crop);
        assertEquals(Activity.RESULT_OK, cropped.getResultCode());
        assertTrue(new File(((Uri) cropIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).isFile());
        // The crop's result code and intent are handed to the camera screen as its activity
        // result; the screen it then starts is taken with nextStarted.
        shadowOf(camera).receiveResult(cropIntent, cropped.getResultCode(), cropped.getResultIntent());
        return nextStarted();
    }

    /** A white picture with the given lines of text inside the crop's first frame (10% in from each side), in the app's cache. */
    private static File picture(String... lines) throws IOException {
        // Height grows by 90 px per line after a 100 px base: two lines give 1200 x 280, and no
        // lines give 1200 x 100.
        Bitmap bitmap = Bitmap.createBitmap(1200, 100 + 90 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        for (int i = 0; i < lines.length; i++) {
            // Text starts 150 px from the left, past the 120 px crop margin of a 1200 px width,
            // with baselines at 100, 190, 280 and so on.
            canvas.drawText(lines[i], 150, 100 + 90 * i, paint);
        }
        // System.nanoTime gives each picture its own file name in the external cache.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "picture-" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    private static String tabText(TabLayout tabs, int index) {
        // Each tab has a custom view whose tab_layout_text holds the label.
        return text(tabs.getTabAt(index).getCustomView(), R.id.tab_layout_text);
    }

    /** Whether the rows from top to bottom of the picture have a pixel of about that colour. */
    private static boolean has(Bitmap bitmap, int top, int bottom, int color) {
        // Rows run from top up to, but not including, bottom, with bottom clipped to the height,
        // so callers may pass a large bound such as 100000.
        for (int y = top; y < Math.min(bottom, bitmap.getHeight()); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                // A pixel matches when the summed red, green and blue differences are under 60, so
                // anti-aliased or JPEG-shifted marks still count. For example, (0, 230, 10)
                // against green (0, 255, 0) gives 0 + 25 + 10 = 35.
                if (Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
                        + Math.abs(Color.blue(pixel) - Color.blue(color)) < 60) {
                    return true;
                }
            }
        }
        return false;
    }

    private Integer torch() throws Exception {
        // Reads FLASH_MODE from the camera screen's private mCaptureRequest builder.
        return ((CaptureRequest.Builder) field(camera, "mCaptureRequest")).get(CaptureRequest.FLASH_MODE);
    }

    private static Object field(Object owner, String name) {
        // Only fields declared on the object's own class are found; any reflection failure becomes
        // an AssertionError, so the test fails with its cause.
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

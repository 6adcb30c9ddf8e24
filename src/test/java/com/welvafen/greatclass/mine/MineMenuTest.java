/*
 * Sets up each side-menu test. It stores the AGREE_PROTECT flag, signs in, builds the main
 * activity and opens its drawer, then waits until the menu shows the user's name, which marks the
 * user data as loaded. The helpers let subclasses read texts, fetch the user straight from the
 * server, pass activity results back by hand, find views in dialogs and check which activity an
 * intent targets.
 */
package com.welvafen.greatclass.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.welvafen.base.net.HttpService;
import com.welvafen.base.utils.SPUtil;
import com.welvafen.greatclass.AppTest;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.main.MainActivity;
import com.welvafen.greatclass.mine.net.MineUserApi;
import com.welvafen.greatclass.user.net.response.UserInfo;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * The side menu of the main screen, opened as a user does: signed in as 13800000000, swiped in from the left edge.
 */
public abstract class MineMenuTest extends AppTest {
    protected MainActivity main;

    @Before
    public void openMenu() {
        // Stored before the activity is built, so the flag is already in place when MainActivity
        // starts.
        SPUtil.saveBoolean("AGREE_PROTECT", true);
        signIn("13800000000", "12345678");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.main_activity_main_drawer)).openDrawer(GravityCompat.START);
        // The name arrives from the server after setup, so tests that read the menu must wait for
        // it.
        waitFor("the user's name in the menu", () -> !text(main, R.id.mine_menu_name).isEmpty());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The user as the server now holds it. */
    protected static UserInfo serverUser() {
        // blockingFirst waits on the calling thread for the first answer, so the result reflects
        // the server after the test's own actions; it throws if the request fails.
        return HttpService.instance().getService(MineUserApi.class)
                .getMineUserData(GlobalCache.getToken()).blockingFirst().data.userinfo;
    }

    /** Hands the result that an activity finished with to the activity that started it for a result. */
    protected static void returnResult(Activity from, Activity to) {
        // Results are not delivered by themselves here; the sending activity must have finished,
        // and receiveResult matches its launching intent to the request that the receiving
        // activity made.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    protected static <T extends View> T findIn(Dialog dialog, Class<T> type, String text) {
        T view = find(dialog.getWindow().getDecorView(), type, text);
        // Fails with the type and text in the message, instead of returning null, when no such
        // view is in the dialog.
        assertNotNull(type.getSimpleName() + " " + text, view);
        return view;
    }

    protected static void assertOpened(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }
}

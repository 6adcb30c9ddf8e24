/*
 * Drives the settings screen end to end under Robolectric, using the sign-in, click, wait and
 * next-screen helpers inherited from AppTest. One test signs in, opens the main screen's side
 * menu, goes to settings and logs out, then checks that the login screen comes next and that the
 * token and login flag are cleared. The other reaches settings through the router, walks to the
 * about pages, and copies the support number from a dialog, checking both the clipboard and the
 * intent started afterwards.
 */
package com.welvafen.greatclass.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.welvafen.base.utils.SPUtil;
import com.welvafen.greatclass.AppTest;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.main.MainActivity;
import com.welvafen.greatclass.user.mvp.ui.activity.AboutActivity;
import com.welvafen.greatclass.user.mvp.ui.activity.AboutUsActivity;
import com.welvafen.greatclass.user.mvp.ui.activity.CheckLoginActivity;
import com.welvafen.greatclass.user.mvp.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTest {
    @Test
    public void logoutFromTheMainScreensMenuReturnsToLoginAndClearsSession() {
        // Marks the protection agreement as accepted before any screen is built, so the flow
        // starts from an agreed state.
        SPUtil.saveBoolean("AGREE_PROTECT", true);
        signIn("13800000000", "12345678");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.main_activity_main_drawer)).openDrawer(GravityCompat.START);
        TextView name = main.findViewById(R.id.mine_menu_name);
        // The menu name comes from the user info loaded after sign-in, so the test waits for it
        // instead of reading it at once; this also ensures the menu belongs to the signed-in user
        // before logout.
        waitFor("the user's name in the menu", () -> "小明".equals(name.getText().toString()));
        click(main.findViewById(R.id.mine_menu_setting));
        SettingActivity settings = openNext(SettingActivity.class);
        settings.findViewById(R.id.mine_activity_setting_logout).performClick();
        // Logout must open the login screen and finish settings; the false login flag and empty
        // token below show that the session itself was cleared, not only that the screen changed.
        openNext(CheckLoginActivity.class);
        assertTrue(settings.isFinishing());
        assertFalse(DataCache.isLogin());
        assertEquals("", GlobalCache.getToken());
    }

    @Test
    public void aboutPagesAndNumberCopy() {
        ArouterUtils.intentSettingActivity();
        SettingActivity settings = openNext(SettingActivity.class);
        settings.findViewById(R.id.mine_activity_setting_secret).performClick();
        AboutActivity about = openNext(AboutActivity.class);
        about.findViewById(R.id.activity_about_us).performClick();
        openNext(AboutUsActivity.class);

        // The about screen stays open under the about-us page, so its views can still be clicked
        // after openNext.
        about.findViewById(R.id.activity_about_qqnumber).performClick();
        // Clicking the number shows a dialog whose copy button puts the number on the clipboard
        // and then starts an intent with the mqqwpa scheme, both checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent qq = nextStarted();
        assertEquals("mqqwpa", qq.getData().getScheme());
    }
}

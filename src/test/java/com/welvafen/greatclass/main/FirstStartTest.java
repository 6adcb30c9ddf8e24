/*
 * Tests of MainActivity's first launch steps: the privacy dialog that shows before anything else,
 * the login screen that follows agreement or an expired session, and the two links in the dialog's
 * text. Each test builds MainActivity with Robolectric, reads dialogs through ShadowDialog, and
 * reads started activities through the AppTest helpers.
 */
package com.welvafen.greatclass.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.welvafen.base.utils.SPUtil;
import com.welvafen.greatclass.AppTest;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.main.ui.view.ProtectDialog;
import com.welvafen.greatclass.user.DataCache;
import com.welvafen.greatclass.user.mvp.ui.activity.CheckLoginActivity;
import com.welvafen.greatclass.user.mvp.ui.activity.InfoProtectActivity;
import com.welvafen.greatclass.user.mvp.ui.activity.ServerInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FirstStartTest extends AppTest {
    @Test
    public void privacyDialogOnceThenLoginGate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog is already up when setup() returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtectDialog);
        assertTrue(dialog.isShowing());
        assertNull("no screen opens before the user agrees", nextStarted());

        dialog.findViewById(R.id.protect_yes).performClick();
        assertFalse(dialog.isShowing());
        // Agreement is stored under AGREE_PROTECT; MainActivity then starts CheckLoginActivity and
        // finishes itself.
        assertTrue(SPUtil.getBoolean("AGREE_PROTECT", false));
        openNext(CheckLoginActivity.class);
        assertTrue(main.isFinishing());

        // Resetting the shadow's dialog record lets the second launch prove it opens no dialog
        // once the flag is saved.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        openNext(CheckLoginActivity.class);
    }

    @Test
    public void expiredSessionOpensLogin() {
        SPUtil.saveBoolean("AGREE_PROTECT", true);
        // A stored login whose token the server rejects. The rejection comes back asynchronously,
        // so the test waits for a started activity before checking that it is the login screen.
        DataCache.setLogin(true);
        GlobalCache.setToken("expired-token");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the login screen", () -> nextStartedPeek() != null);
        openNext(CheckLoginActivity.class);
    }

    @Test
    public void privacyDialogLinksOpenTermsAndPrivacy() {
        Robolectric.buildActivity(MainActivity.class).setup();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.textview_content);
        Spanned text = (Spanned) message.getText();
        // The message holds exactly two ClickableSpans. In span order, the first opens the terms
        // screen and the second the privacy screen.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(message);
        openNext(ServerInfoActivity.class);
        links[1].onClick(message);
        openNext(InfoProtectActivity.class);
    }
}

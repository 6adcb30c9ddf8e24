package com.welvafen.greatclass.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.welvafen.base.utils.SPUtil;
import com.welvafen.greatclass.Phone;
import com.welvafen.greatclass.main.ui.view.ProtectDialog;
import com.welvafen.greatclass.user.mvp.ui.activity.CheckLoginActivity;
import com.welvafen.stub.backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = BackendServer.start(Phone.BACKEND_PORT);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void reset() throws Exception {
        Phone.reset();
    }

    @Test
    public void privacyDialogOnceThenLoginGate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtectDialog);
        assertTrue(dialog.isShowing());
        assertNull("no screen opens before the user agrees", Phone.nextStarted());

        dialog.findViewById(R.id.protect_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SPUtil.getBoolean("AGREE_PROTECT", false));
        Phone.openNext(CheckLoginActivity.class);
        assertTrue(main.isFinishing());

        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        Phone.openNext(CheckLoginActivity.class);
    }
}

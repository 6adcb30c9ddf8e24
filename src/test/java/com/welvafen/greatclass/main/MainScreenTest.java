/*
 * Tests of the dialogs MainActivity opens for a signed-in user who has already agreed to privacy:
 * the update offer when the installed version is older than the server's, and the unpaid-order
 * payment dialog. shownDialogOf waits for a shown dialog of the given type. unpaidOrders asks the
 * server directly through MainApi with the current token, to check what the dialog's buttons did
 * there.
 */
package com.welvafen.greatclass.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.welvafen.base.net.HttpService;
import com.welvafen.base.utils.SPUtil;
import com.welvafen.greatclass.AppTest;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.view.WxpayDialog;
import com.welvafen.greatclass.main.ui.net.MainApi;
import com.welvafen.greatclass.main.ui.view.VersionDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {
    @Before
    public void signedIn() {
        SPUtil.saveBoolean("AGREE_PROTECT", true);
        signIn("13800000000", "12345678");
    }

    private static <T extends Dialog> T shownDialogOf(Class<T> type) {
        // Waiting first means the findFirst().get() below cannot come back empty.
        waitFor(type.getSimpleName(), () -> ShadowDialog.getShownDialogs().stream().anyMatch(type::isInstance));
        return type.cast(ShadowDialog.getShownDialogs().stream().filter(type::isInstance).findFirst().get());
    }

    private static int unpaidOrders() {
        // blockingFirst blocks until the first response arrives, so the count reflects the server
        // at that moment.
        return HttpService.instance().getService(MainApi.class)
                .getUnPaidOrder(GlobalCache.getToken()).blockingFirst().data.orders.size();
    }

    @Test
    public void newerVersionOnServerOffersUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        // Lowering the installed versionName to 0.9.9 makes the server's version the newer one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.9";
        Robolectric.buildActivity(MainActivity.class).setup();
        VersionDialog dialog = shownDialogOf(VersionDialog.class);
        dialog.findViewById(R.id.dialog_version_update).performClick();
        // Updating starts a VIEW intent on a link ending in .apk rather than downloading inside
        // the app.
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getData().toString().endsWith(".apk"));
    }

    @Test
    public void unpaidOrderPayIsAnsweredUnpaidAndCancelClosesIt() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // With the package's own version, no update dialog is offered.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(VersionDialog.class::isInstance));
        click(shownDialogOf(WxpayDialog.class).findViewById(R.id.dialog_wxpay_pay));
        // The pay request is answered with this toast, so the order stays unpaid and one remains.
        waitFor("the pay request", () -> "该微信版本不支持支付！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, unpaidOrders());

        ShadowDialog.reset();
        // A fresh launch shows the dialog again because the order is still unpaid; its cancel
        // button then closes the order on the server.
        Robolectric.buildActivity(MainActivity.class).setup();
        click(shownDialogOf(WxpayDialog.class).findViewById(R.id.dialog_wxpay_cancel));
        waitFor("the order closed", () -> unpaidOrders() == 0);
    }
}

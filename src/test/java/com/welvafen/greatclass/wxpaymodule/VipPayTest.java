/*
 * Runs on top of MineMenuTest and uses the main screen field it provides. One test opens the VIP
 * page from the side menu and expects four packages with the not-VIP layout showing. It then picks
 * the second package and expects the WeChat-version toast and two unpaid orders on the server. The
 * other test dismisses the unpaid-order dialog and feeds a pay response to the WeChat pay entry
 * screen, which must finish, open the main screen, and show the unpaid order again.
 */
package com.welvafen.greatclass.wxpaymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welvafen.base.net.HttpService;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.view.WxpayDialog;
import com.welvafen.greatclass.main.MainActivity;
import com.welvafen.greatclass.main.ui.net.MainApi;
import com.welvafen.greatclass.mine.MineMenuTest;
import com.welvafen.greatclass.wxapi.WXPayEntryActivity;
import com.welvafen.greatclass.wxpaymodule.mvp.ui.WXpayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VipPayTest extends MineMenuTest {

    /**
     * Asks the server for the unpaid orders with the current token and blocks on the first answer,
     * so the count comes from the server, not the screen.
     */
    private static int unpaidOrders() {
        return HttpService.instance().getService(MainApi.class)
                .getUnPaidOrder(GlobalCache.getToken()).blockingFirst().data.orders.size();
    }

    @Test
    public void buyingAVipPackageOpensAnUnpaidOrder() {
        click(main.findViewById(R.id.mine_menu_vip_open));
        WXpayActivity vip = openNext(WXpayActivity.class);
        RecyclerView packages = vip.findViewById(R.id.layout_recycler_pay);
        waitFor("the VIP packages", () -> packages.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.layout_wxpay_notvip).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.layout_wxpay_vip).getVisibility());

        // Measuring with zero specs (unspecified, size 0) and then laying out at 1080 by 4000
        // gives the package list real rows to click.
        packages.measure(0, 0);
        packages.layout(0, 0, 1080, 4000);
        click(packages.getChildAt(1).findViewById(R.id.item_wxpay_card));
        waitFor("the pay request", () -> "该微信版本不支持支付！".equals(ShadowToast.getTextOfLatestToast()));
        // The toast shows that the pay step was reached; the server's unpaid list must then hold 2
        // orders.
        assertEquals(2, unpaidOrders());
    }

    @Test
    public void payResultRefreshesTheMainScreen() {
        // The main screen shows the unpaid-order dialog by itself, so it is dismissed and the
        // dialog record reset; the later wait can then match only a newly shown dialog.
        waitFor("the unpaid order dialog", () -> ShadowDialog.getLatestDialog() instanceof WxpayDialog);
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // WeChat's SDK hands the pay result on to the entry screen
        entry.onResp(new PayResp());
        // A response with default fields must still finish the entry screen and start the main
        // screen, which asks about the unpaid order again.
        assertTrue(entry.isFinishing());
        assertOpened(MainActivity.class, started());
        waitFor("the unpaid order asked again", () -> ShadowDialog.getLatestDialog() instanceof WxpayDialog);
    }
}

/*
 * Checks the daily check-in reached from the side menu. The first tap shows today's card and marks
 * the menu item as signed, and the card's read and share buttons are then used. A second tap opens
 * the history, whose month list leads to one month's detail page. The steps must run in this
 * order, because what the second tap does depends on the check-in made by the first.
 */
package com.welvafen.greatclass.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.greatclass.mine.mvp.ui.activity.CheckInMonthActivity;
import com.welvafen.greatclass.mine.mvp.ui.activity.CheckinActivity;
import com.welvafen.greatclass.mine.view.CheckinDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class CheckinTest extends MineMenuTest {

    @Test
    public void checkInShowsTodaysCardThenTheHistory() {
        // the phone plays any audio the server names
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        TextView sign = main.findViewById(R.id.mine_menu_sign);
        click(sign);
        CheckinDialog card = shownDialog(CheckinDialog.class);
        assertFalse(((TextView) card.findViewById(R.id.checkin_content)).getText().toString().isEmpty());
        assertTrue(sign.isSelected());
        assertEquals("已签到", sign.getText().toString());

        click(card.findViewById(R.id.checkin_read));
        click(card.findViewById(R.id.checkin_share));
        // The check reads the latest toast's text, so it also passes when no toast appeared.
        assertFalse("the share picture is made", "分享图加载失败".equals(ShadowToast.getTextOfLatestToast()));
        card.dismiss();

        click(sign);
        // started waits, because the history opens only after the server has answered.
        Intent history = started();
        assertOpened(CheckinActivity.class, history);
        CheckinActivity checkin = Robolectric.buildActivity(CheckinActivity.class, history).setup().get();
        assertEquals("1天", text(checkin, R.id.checkin_continuous_num));
        RecyclerView months = checkin.findViewById(R.id.checkin_item);
        // this month first, then the month of the two seeded check-ins
        assertEquals(2, months.getAdapter().getItemCount());

        // Measuring and laying out the list creates its row views, so getChildAt(1) returns the
        // older month's row.
        months.measure(0, 0);
        months.layout(0, 0, 1080, 4000);
        click(months.getChildAt(1).findViewById(R.id.item_checkin_all));
        CheckInMonthActivity month = openNext(CheckInMonthActivity.class);
        assertEquals(2, ((RecyclerView) month.findViewById(R.id.checkin_all_month)).getAdapter().getItemCount());
    }
}

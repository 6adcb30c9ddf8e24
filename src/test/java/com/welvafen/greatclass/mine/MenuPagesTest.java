/*
 * Opens pages from the side menu and checks what each shows from the server's seeded data. These
 * are the orders with their states, the point tasks, the level table with the user's level, and
 * the contacts page inviting a contact by SMS. Each test taps a menu item, takes the activity the
 * app started, and waits for its list to fill before reading rows. The nested Contacts provider
 * serves the phone book for the invite test.
 */
package com.welvafen.greatclass.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.greatclass.mine.mvp.ui.activity.AddressActivity;
import com.welvafen.greatclass.mine.mvp.ui.activity.LevelTypeActivity;
import com.welvafen.greatclass.mine.mvp.ui.activity.OrderActivity;
import com.welvafen.greatclass.mine.mvp.ui.activity.PointActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class MenuPagesTest extends MineMenuTest {

    /** The first row of a list, laid out. */
    private static View firstRow(RecyclerView list) {
        // Unspecified measure specs let the list size itself to its content; laying it out then
        // creates the rows, and getChildAt(0) returns null when the list is empty.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(0);
    }

    /**
     * An overload for row views; the inherited text helper reads from an activity instead.
     */
    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersListTheUsersOrders() {
        click(main.findViewById(R.id.mine_menu_order));
        OrderActivity orders = openNext(OrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.layout_order_recyclerview);
        // the list refreshes itself once its pull-down animation has run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the orders", () -> list.getAdapter().getItemCount() == 3);
        firstRow(list);
        // The seeded orders are expected in this order: paid, unpaid, cancelled.
        String[] states = {"已支付", "未支付", "已取消"};
        for (int i = 0; i < states.length; i++) {
            assertEquals(states[i], text(list.getChildAt(i), R.id.layout_item_order_state));
        }
    }

    @Test
    public void pointTasksShowTheirProgress() {
        click(main.findViewById(R.id.mine_menu_point));
        PointActivity points = openNext(PointActivity.class);
        RecyclerView list = points.findViewById(R.id.layout_point_recyclerView);
        waitFor("the point tasks", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("未完成", text(firstRow(list), R.id.item_point_task));
    }

    @Test
    public void levelPageShowsTheTableAndTheUsersLevel() {
        click(main.findViewById(R.id.mine_menu_level));
        LevelTypeActivity level = openNext(LevelTypeActivity.class);
        RecyclerView table = level.findViewById(R.id.layout_level_type_recyclerView);
        // a header row, then the twelve levels
        waitFor("the level table", () -> table.getAdapter().getItemCount() == 13);
        assertEquals("lv.1", text(level, R.id.layout_level_type_userlevel));
        ProgressBar progress = level.findViewById(R.id.layout_level_type_userprogress);
        // The count label must hold exactly the points still missing; stripping the non-digits
        // leaves that number, so a max of 100 and a progress of 40 must read 60.
        assertEquals(progress.getMax() - progress.getProgress() + "",
                text(level, R.id.layout_level_type_usercount).replaceAll("\\D", ""));
    }

    @Test
    public void inviteAContactBySms() {
        // Grants READ_CONTACTS and registers Contacts for the contacts authority, so the page's
        // queries reach that provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        click(main.findViewById(R.id.mine_menu_address));
        AddressActivity address = openNext(AddressActivity.class);
        RecyclerView list = address.findViewById(R.id.layout_address_listview);
        waitFor("the contacts", () -> list.getAdapter().getItemCount() == 1);
        View row = firstRow(list);
        assertEquals("王老师", text(row, R.id.item_address_name));
        click(row.findViewById(R.id.item_address_please));
        Intent sms = started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The provider gives 137-0000-0000, and the intent must carry it without dashes.
        assertEquals("smsto:13700000000", sms.getData().toString());
        assertEquals(address.getString(R.string.sms_content), sms.getStringExtra("sms_body"));
    }

    /** The phone's contacts: one contact with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the caller's projection, so a row's value count must match it: two
            // values for the contact list, one for the number. A projection of another length
            // makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The contacts table gets one row with id 5. Any other URI is answered by its
            // selection: the number for contact_id=5, and an empty cursor otherwise.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                cursor.addRow(new Object[]{5L, "王老师"});
            } else if ("contact_id=5".equals(selection)) {
                cursor.addRow(new Object[]{"137-0000-0000"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations store nothing and return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

package com.welvafen.greatclass.home;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvafen.base.utils.SPUtil;
import com.welvafen.greatclass.AppTest;
import com.welvafen.greatclass.home.mvp.ui.fragment.Home4Fragment;
import com.welvafen.greatclass.main.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * The home tab of the main screen, as a user sees it after signing in as 13800000000 (grade 1, owns the grade-1 Math
 * course and the grade-1 literacy course).
 */
public abstract class HomeTest extends AppTest {
    protected MainActivity main;
    protected Home4Fragment home;

    @Before
    public void openHome() {
        SPUtil.saveBoolean("AGREE_PROTECT", true);
        signIn("13800000000", "12345678");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (Home4Fragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(Home4Fragment.class::isInstance).findFirst().get();
        waitFor("the user's grade", () -> !text(main.findViewById(R.id.home_top_gride)).isEmpty());
    }

    /** The subject page of the home tab of the given type. */
    protected <T extends Fragment> T page(Class<T> type) {
        return type.cast(home.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    /** Lays a list out and taps the row that shows the given text. */
    protected static void clickRow(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        TextView row = find(list, TextView.class, text);
        assertNotNull(text, row);
        click(row);
    }
}

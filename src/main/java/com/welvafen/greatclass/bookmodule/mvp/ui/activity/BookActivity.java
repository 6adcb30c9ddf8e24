/*
 * Shows a full-screen page, opened through a router path, with two tab labels over a two-page
 * ViewPager and a back label. Tab clicks and page swipes both go through onClick. onClick restyles
 * the two labels so the selected one is highlighted and not clickable, then moves the pager to
 * match. The back label finishes the activity, and no presenter is created.
 */
package com.welvafen.greatclass.bookmodule.mvp.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.bookmodule.R;
import com.welvafen.greatclass.bookmodule.mvp.presenter.BookPresenter;
import com.welvafen.greatclass.bookmodule.mvp.ui.adapter.BookPagerAdapter;
import com.welvafen.greatclass.common.mvp.BaseActivity;

import me.jessyan.autosize.internal.CancelAdapt;

@Route(path = ArouterUtils.MODULE_BOOK_MAIN)
public class BookActivity extends BaseActivity<BookPresenter> implements View.OnClickListener, CancelAdapt {
    /**
     * Tab label that selects pager page 1.
     */
    private TextView level;
    /**
     * Tab label that selects pager page 0.
     */
    private TextView book;
    private TextView back;
    /**
     * Pager whose pages come from BookPagerAdapter and which is kept in step with the two tab
     * labels.
     */
    private ViewPager vp_book_level;


    @Override
    protected void initData() {


    }

    @Override
    protected void initViews() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        level = findViewById(R.id.book_layout_title_level);
        book = findViewById(R.id.book_layout_title_book);
        back = findViewById(R.id.book_layout_title_left);

        vp_book_level = findViewById(R.id.book_level);
        // Keeps pages up to two positions away from the current one attached, so switching between
        // the two tabs does not recreate their fragments.
        vp_book_level.setOffscreenPageLimit(2);

        BookPagerAdapter bookPagerAdapter = new BookPagerAdapter(getSupportFragmentManager());
        vp_book_level.setAdapter(bookPagerAdapter);
        // A swipe is routed through onClick so the label styling follows the page. onClick then
        // calls setCurrentItem with the page already shown, which leaves the pager where it is.
        vp_book_level.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 pairs with the book label and position 1 with the level label; any
                // other position changes nothing.
                if (position == 0) {
                    onClick(book);
                } else if (position == 1) {
                    onClick(level);
                }
            }
        });

        // Initial styling matches page 0: book is highlighted and not clickable, and level is
        // plain and clickable.
        book.setTextColor(Color.parseColor("#ffffff"));
        book.setBackground(getResources().getDrawable(R.drawable.bg_video_more_list_language_bt));
        book.setClickable(false);

        level.setTextColor(getResources().getColor(R.color.colorAccent));
        // A color value of 0 is fully transparent, which clears the highlight background.
        level.setBackgroundColor(0);
        level.setClickable(true);

        level.setOnClickListener(this);
        book.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_book;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns no presenter, although the class is declared with BookPresenter as its type
        // argument.
        return null;
    }


    @Override
    public void onClick(View v) {
        // Branches on the id of the clicked view, so direct calls from the page listener must pass
        // the label views themselves.
        int id = v.getId();
        if (id == R.id.book_layout_title_left) {
            finish();
        } else if (id == R.id.book_layout_title_book) {
            book.setTextColor(Color.parseColor("#ffffff"));
            book.setBackground(getResources().getDrawable(R.drawable.bg_video_more_list_language_bt));
            // The selected label is made unclickable so tapping it again does nothing. The other
            // label is made clickable so it can switch back.
            book.setClickable(false);

            level.setTextColor(Color.parseColor("#4a7df0"));
            level.setBackgroundColor(0);
            level.setClickable(true);
            vp_book_level.setCurrentItem(0);
        } else if (id == R.id.book_layout_title_level) {
            book.setTextColor(Color.parseColor("#4a7df0"));
            book.setBackgroundColor(0);
            book.setClickable(true);

            level.setTextColor(Color.parseColor("#ffffff"));
            level.setBackground(getResources().getDrawable(R.drawable.bg_video_more_list_language_bt));
            level.setClickable(false);
            vp_book_level.setCurrentItem(1);
        }

    }

    @Override
    protected String getCustomTitle() {
        // Title string handed to the base activity.
        return "绘本";
    }

}

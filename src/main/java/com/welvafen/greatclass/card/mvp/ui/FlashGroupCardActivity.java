/*
 * Shows one card group as a swipeable pager of card images, plays each card's audio, and lets the
 * learner record and get a score. initData asks for permissions and requests the group named by
 * the intent extra. onSuccess fills dataList, builds the pager adapter and starts the first card.
 * Each page change reloads the blurred backdrop, updates the next button, plays that card's audio
 * through one shared MediaPlayer and resets the recorder. The record view's callbacks evaluate the
 * recording against the current card and show the overall score in a dialog.
 */
package com.welvafen.greatclass.card.mvp.ui;

import android.Manifest;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.example.flashmodule.R;
import com.ms_square.etsyblur.BlurringView;
import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.utils.ToastUtils;
import com.welvafen.greatclass.card.mvp.FlashCardPresenter;
import com.welvafen.greatclass.card.mvp.contract.FlashCardContract;
import com.welvafen.greatclass.card.mvp.ui.view.FlashRecordView;
import com.welvafen.greatclass.card.net.response.FlashCardGroupListItem;
import com.welvafen.greatclass.card.net.response.FlashCardRes;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.common.utils.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FlashGroupCardActivity extends BaseActivity<FlashCardPresenter> implements FlashCardContract.GroupOfFlashCardView, View.OnClickListener {

    ImageView root_img;
    ViewPager flash_pager;
    View repeat_record;
    View flash_next;
    /**
     * Cards of the group, filled by onSuccess; the pager adapter, page listener and record
     * callbacks all read this one list.
     */
    List<FlashCardGroupListItem> dataList;
    String cardGroupName;
    FlashRecordView flash_record_view;
    private BlurringView blurringView;
    /**
     * Created lazily by playVoice and reused for every card; released and nulled in onDestroy.
     */
    MediaPlayer mediaPlayer;
    /**
     * Learning text of the most recently started card, used to build its audio URL and to replay
     * it on touch.
     */
    private String path;
    EvlationDialog evlationDialog;
    /**
     * Raw X of the last ACTION_DOWN on the pager.
     */
    float startx;

    @Override
    protected void initViews() {

        flash_record_view = findViewById(R.id.flash_record_view);
        // The record view reports state changes, the end of playback and the final score through
        // these callbacks.
        flash_record_view.setRecordViewCallback(new FlashRecordView.RecordViewCallback() {
            @Override
            public void changeRecordState(int state) {
                // Only states 0 and 2 change the repeat button; any other value leaves its
                // selection as it is.
                if (state == 0) {
                    repeat_record.setSelected(true);
                } else if (state == 2) {
                    repeat_record.setSelected(false);
                }
            }

            @Override
            public void recordPlayComplete() {
                // Scores the recording against the learning text of the card showing at the moment
                // playback ends.
                flash_record_view.evaluation(dataList.get(flash_pager.getCurrentItem()).card_learn_content);
            }

            @Override
            public void speedOverAll(final double overall) {
                // The score is posted with runOnUiThread so the dialog is shown on the main
                // thread.
                FlashGroupCardActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Math.floor returns a double, so 87.6 becomes the text "87.0".
                        showEvalationDialog(Math.floor(overall) + "", dataList.get(flash_pager.getCurrentItem()).card_file_url);
                    }
                });
            }
        });

        repeat_record = findViewById(R.id.repeat_record);
        repeat_record.setOnClickListener(this);

        flash_next = findViewById(R.id.flash_next);
        flash_next.setOnClickListener(this);

        root_img = findViewById(R.id.root_img);

        blurringView = findViewById(R.id.blurring_view);
        // The blur view draws a blurred copy of root_img, so each new backdrop image is what
        // appears blurred behind the pager.
        blurringView.blurredView(root_img);

        flash_pager = findViewById(R.id.flash_pager);
        // FlashPageTransformer scales pages vertically by their distance from the center.
        flash_pager.setPageTransformer(false, new FlashPageTransformer());
        flash_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Swaps the backdrop to the selected card's image.
                Glide.with(FlashGroupCardActivity.this).load(dataList.get(position).card_file_url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(root_img);

                // On the last card the next button is deselected and disabled, so it cannot move
                // past the end.
                if (position == dataList.size() - 1) {
                    flash_next.setSelected(false);
                    flash_next.setEnabled(false);
                } else {
                    flash_next.setEnabled(true);
                    flash_next.setSelected(true);
                }

                FlashCardGroupListItem flashCardGroupListItem = dataList.get(position);
                path = flashCardGroupListItem.card_learn_content;
                playVoice(flashCardGroupListItem.card_learn_content);

                // Clears any recording left from the previous card.
                if (flash_record_view != null) {
                    flash_record_view.resetRecord();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        flash_pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startx = motionEvent.getRawX();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    // On lift, replays the audio for path, except when the group has a single
                    // page.
                    case MotionEvent.ACTION_UP:
                        float endx = motionEvent.getRawX();
                        int currentItem = flash_pager.getCurrentItem();
                        if (currentItem == 0 && currentItem == dataList.size() - 1) {//只有一页
                            break;
                        }
                        if (Math.abs(endx - startx) < ScreenUtils.getScreenWidth() / 2) {
                            playVoice(path);
                        } else {
                            playVoice(path);
                        }

                        break;
                }
                // Returning false leaves the events to the ViewPager, so swiping still works.
                return false;
            }
        });
    }

    private void loadMore() {
        getPresenter().groupOfFlashCard(cardGroupName, GlobalCache.getToken(), "1");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_group_card;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new FlashCardPresenter(this);
    }

    @Override
    protected void initData() {
        initPermission();
        dataList = new ArrayList<>();
        // Group name sent by FlashGroupListActivity when a row is tapped.
        cardGroupName = getIntent().getStringExtra("CardGroupName");

        flash_record_view.updateMode(2);
        // Closed again by onSuccess or onFailure.
        showLoadingDialog();
        getPresenter().groupOfFlashCard(cardGroupName, GlobalCache.getToken(), "1");
    }

    private void initPermission() {
        // RxPermissions emits true only when all three permissions are granted; otherwise a toast
        // warns that recording may not work.
        RxPermissions permissions = new RxPermissions(this);
        permissions
                .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    ToastUtils.show(FlashGroupCardActivity.this, "请先允许录音权限，否则影响您的体验");
                }


            }
        });
    }

    @Override
    public void onSuccess(FlashCardRes<FlashCardGroupListItem> obj) {
        // Dismissed before the null check, so the loading dialog also closes on a null result.
        dissmisLoadingDialog();
        if (obj == null) {
            return;
        }

        // Cleared and refilled in place so every holder of dataList sees the new cards.
        dataList.clear();
        dataList.addAll(obj.getRes());

        // A new adapter is set on every successful load, which rebuilds all pages.
        flash_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return dataList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated without a parent and added to the container by hand, as instantiateItem
                // must do.
                View item = LayoutInflater.from(FlashGroupCardActivity.this).inflate(R.layout.item_flash_group, null);
                ImageView imageView = item.findViewById(R.id.flash_item_img);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Card image with a placeholder and 15 dp rounded corners.
                Glide.with(FlashGroupCardActivity.this).load(dataList.get(position).card_file_url).dontAnimate().placeholder(com.welvafen.greatclass.xmly.R.mipmap.defaultphoto).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new RoundedCorners((int) Utils.dp2px(15))).into(imageView);
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The object passed in is the page view returned by instantiateItem.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // A page's key object is its own view, so identity is enough.
                return view == object;
            }


        });

        root_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The next button is only selected when there is a second card to move to.
        flash_next.setSelected(dataList.size() > 1);

        // ViewPager does not report page 0 through onPageSelected when an adapter is set, so the
        // first card's backdrop and audio are started here.
        if (dataList.size() > 0) {
            Glide.with(this).load(dataList.get(0).card_file_url).into(root_img);
            FlashCardGroupListItem flashCardGroupListItem = dataList.get(0);
            path = flashCardGroupListItem.card_learn_content;
            playVoice(flashCardGroupListItem.card_learn_content);
        }

    }

    @Override
    public void onFailure(String errorInfo) {
        dissmisLoadingDialog();
        Toast.makeText(this, errorInfo, Toast.LENGTH_LONG).show();
        // A failed load closes the screen after the toast.
        finish();
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public void onClick(View view) {
        // Moves forward one card, which fires onPageSelected; on the last card the button is
        // disabled.
        if (view.equals(flash_next)) {
            flash_pager.setCurrentItem(flash_pager.getCurrentItem() + 1);
        } else if (view.equals(repeat_record)) {
            // The repeat button clears the current recording so the learner can record again.
            flash_record_view.resetRecord();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flash_record_view != null)
            flash_record_view.onDestroy();

        // The player is stopped and released, and the field nulled so no later call reuses it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Dismisses the score dialog if one exists.
        hideEvlationDialog();
    }

    private void playVoice(String path) {
        // Setup happens only once; later calls reuse the same player and its listeners.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        }

        try {
            // stop and reset return the player to idle, which setDataSource needs when it was
            // already playing or prepared.
            mediaPlayer.stop();
            mediaPlayer.reset();
            // The card's learning text is URL-encoded into the query of a remote audio URL.
            mediaPlayer.setDataSource("http://dict.youdao.com/dictvoice?type=0&audio=" + Uri.encode(path));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEvalationDialog(String scorn, String cardImg) {
        // One dialog instance is reused, and its data is updated before each show.
        if (evlationDialog == null) {
            evlationDialog = new EvlationDialog(this);
        }
        evlationDialog.updateEvaluationData(scorn, cardImg);
        evlationDialog.show();
    }

    private void hideEvlationDialog() {
        if (evlationDialog != null) {
            evlationDialog.dismiss();
        }
        // Nulled so a later score creates a fresh dialog.
        evlationDialog = null;
    }

    @Override
    protected String getCustomTitle() {
        return "闪卡学习";
    }
}

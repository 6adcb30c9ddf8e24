/*
 * Shows a picture book as vertically swiped pages and reads it aloud from one shared audio track.
 * For each page it seeks to that page's start second and pauses once playback passes its end
 * second. Calls run in a set order: initViews reads the "book" extra and starts preparing the
 * audio, initData asks the presenter for the pages, and onContentSuccess builds the pager and its
 * page listener. Playback for the opening page begins only after both the audio is prepared and
 * the pages have arrived, whichever comes last. The like, collect, comment and share buttons send
 * presenter requests, and the presenter's results come back through the contract callbacks.
 */
package com.welvafen.greatclass.bookmodule.mvp.ui.activity;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.utils.ToastUtils;
import com.welvafen.greatclass.bookmodule.R;
import com.welvafen.greatclass.bookmodule.contract.BookContract;
import com.welvafen.greatclass.bookmodule.mvp.presenter.BookPresenter;
import com.welvafen.greatclass.bookmodule.mvp.ui.adapter.VerticalViewpagerAdapter;
import com.welvafen.greatclass.bookmodule.net.response.Book;
import com.welvafen.greatclass.bookmodule.net.response.BookContent;
import com.welvafen.greatclass.bookmodule.net.response.BookLike;
import com.welvafen.greatclass.bookmodule.net.response.CommentList;
import com.welvafen.greatclass.bookmodule.net.response.SendComment;
import com.welvafen.greatclass.bookmodule.view.BookShareView;
import com.welvafen.greatclass.bookmodule.view.CommentDialog;
import com.welvafen.greatclass.bookmodule.view.ShareDialog;
import com.welvafen.greatclass.bookmodule.view.VerticalViewPager;
import com.welvafen.greatclass.common.GlobalCache;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.utils.ArouterUtils;
import com.welvafen.greatclass.common.view.iallback.OnFastDoubleClickListener;
import com.welvafen.greatclass.user.UserModuleBean;
import com.welvafen.greatclass.user.UserService;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.IOException;
import java.util.ArrayList;

public class BookDetailVerticalActivity extends BaseActivity<BookPresenter> implements BookContract.BookContentView, BookContract.CommentView, BookContract.CommentListView, BookContract.LikeBookView {

    /**
     * Comes from the intent's "book" extra and supplies the id and audio URL for every request and
     * for playback.
     */
    private Book book;
    private VerticalViewPager mVerticalViewPager;
    private MediaPlayer mediaPlayer;
    private VerticalViewpagerAdapter verticalViewpagerAdapter;
    /**
     * Stays null until onContentSuccess runs, so the share button does nothing before the pages
     * load.
     */
    private BookContent data;
    /**
     * Set only by onPrepared, and onPageSelected does nothing until it is true, so seekTo is never
     * called on an unprepared player.
     */
    private boolean prepared;
    // 翻页次数：翻到新页后，上一页的播放线程不再暂停
    private volatile int pageTurns;
    /**
     * Stays null until the pages arrive, which is why onPrepared checks it before replaying the
     * current page.
     */
    private ViewPager.OnPageChangeListener pageListener;
    private ScaleAnimation animation;
    private ImageView pickbook_collection,pickbook_comment,pickbook_like,pickbook_share;
    private TextView pickbook_collection_num,pickbook_comment_num,pickbook_like_num;
    private boolean iscollected;
    private boolean is_liked;
    /**
     * Local copies of the server counts that each tap changes at once, without waiting for the
     * server's reply.
     */
    private int like_num;
    private int collection_num;
    /**
     * Holds the latest comment dialog so that onSendCommentSuccess can add the new comment to it.
     */
    private CommentDialog dialog;
    private BookShareView view_book_share;
    /**
     * Created on the first share and reused for later shares.
     */
    IWXAPI iwxapi;

    /**
     * One handler for all four action buttons, chosen by view id.
     */
    private OnFastDoubleClickListener listener = new OnFastDoubleClickListener() {
        @Override
        protected void onFastDoubleClick(View view) {
            int id = view.getId();
            if (id == R.id.pickbook_share) {
                // Pager positions follow the order of data.content because the adapter is built
                // from that list, so the current item picks this page's image.
                if (data == null) return;
                int currentItem = mVerticalViewPager.getCurrentItem();
                view_book_share.setContent(data.content.get(currentItem).picbook_img_url);
                SystemClock.sleep(500L);
                view_book_share.setVisibility(View.VISIBLE);
                //缩小分享图后弹出分享对话框
                animation = new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
                animation.setDuration(1000L);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation anim) {
                        view_book_share.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation anim) {
                        // The share dialog opens only when the one-second animation ends.
                        final ShareDialog shareDialog = new ShareDialog(BookDetailVerticalActivity.this);
                        shareDialog.setOnDeleteItemClickListener(new ShareDialog.OnItemClickListener() {
                            @Override
                            public void OnItem1Click() {
                                // The first item shares to a chat, the second to the timeline;
                                // both dismiss the dialog after sending.
                                shareWeixin("", false);
                                shareDialog.dismiss();
                            }

                            @Override
                            public void OnItem2Click() {
                                shareWeixin("", true);
                                shareDialog.dismiss();
                            }
                        });
                        shareDialog.show();
                    }

                    @Override
                    public void onAnimationRepeat(Animation anim) {

                    }
                });
                view_book_share.startAnimation(animation);
            } else if (id == R.id.pickbook_like) {
                // Toggles like at once: starting at 5 and not liked, a tap gives 6 and liked, and
                // a second tap gives 5 again. The third argument is 0 for a like and 1 for a
                // collect.
                is_liked = !is_liked;
                getPresenter().likeBook(GlobalCache.getToken(), book.picbook_id, 0);
                if (is_liked) {
                    pickbook_like.setImageResource(R.mipmap.like_selected);
                    like_num = like_num + 1;
                } else {
                    pickbook_like.setImageResource(R.mipmap.like);
                    like_num = like_num - 1;
                }
                pickbook_like_num.setText(like_num + "");
            } else if (id == R.id.pickbook_comment) {
                // Fetches the comment list; the dialog opens later in onSuccess.
                getPresenter().getCommentList(book.picbook_id);
            } else if (id == R.id.pickbook_collection) {
                iscollected = !iscollected;
                getPresenter().likeBook(GlobalCache.getToken(), book.picbook_id, 1);
                if (iscollected) {
                    pickbook_collection.setImageResource(R.mipmap.collection_selected);
                    collection_num = collection_num + 1;
                } else {
                    pickbook_collection.setImageResource(R.mipmap.collection);
                    collection_num = collection_num - 1;
                }
                pickbook_collection_num.setText(collection_num + "");
            }
        }
    };

    @Override
    protected void initViews() {
        findViewById(R.id.book_layout_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        view_book_share = findViewById(R.id.view_book_share);

        pickbook_collection = findViewById(R.id.pickbook_collection);
        pickbook_collection.setOnClickListener(listener);
        pickbook_collection_num = findViewById(R.id.pickbook_collection_num);
        pickbook_comment = findViewById(R.id.pickbook_comment);
        pickbook_comment.setOnClickListener(listener);
        pickbook_comment_num = findViewById(R.id.pickbook_comment_num);
        pickbook_like = findViewById(R.id.pickbook_like);
        pickbook_like.setOnClickListener(listener);
        pickbook_like_num = findViewById(R.id.pickbook_like_num);
        pickbook_share = findViewById(R.id.pickbook_share);
        pickbook_share.setOnClickListener(listener);




        // The user's avatar and name are put on the share card so they appear in the shared image.
        UserModuleBean.UserInfo userInfo = ArouterUtils.getService(UserService.class).getUserInfo();


        view_book_share.setHead(userInfo.getUserHeadUrl());
        view_book_share.setName(userInfo.getUserName());


        // The launching intent must carry a serializable Book under "book"; the next lines and
        // initData read its fields directly.
        book = (Book) getIntent().getSerializableExtra("book");
        mVerticalViewPager = (VerticalViewPager) findViewById(R.id.activity_vertical_viewpager);
        mediaPlayer = new MediaPlayer();
        // Only spaces are escaped, so "a b.mp3" becomes "a%20b.mp3"; other characters pass through
        // unchanged.
        playOnlineSound(book.picbook_audio_url.replace(" ","%20"));
    }


    //异步播放音频
    private void playOnlineSound(String Url) {
        try {
            // setDataSource can throw IOException; preparation then runs asynchronously and
            // reports back through onPrepared.
            mediaPlayer.setDataSource(Url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The pages may already be shown, so the current page is replayed now that
                    // seeking is allowed.
                    prepared = true;
                    if (pageListener != null) {
                        pageListener.onPageSelected(mVerticalViewPager.getCurrentItem());
                    }
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    // Every finished seek starts playback, and that includes the seek done on each
                    // page change.
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false means the player treats the error as unhandled and calls the
                    // completion listener, which does nothing.
                    return false;
                }
            });
        } catch (IOException e) {
            // If the source cannot be set, prepared stays false and turning pages never plays
            // audio.
            ToastUtils.show(this, "音频加载失败");
        }

    }



    @Override
    protected String getCustomTitle() {
        return null;
    }


    /**
     * 创建Presenter
     */
    @Override
    protected BasePresenter createPresenter() {
        return new BookPresenter(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_book_detail_vertical;
    }

    @Override
    protected void initData() {
        // The result arrives in onContentSuccess, or in onContentfaile if the request fails.
        getPresenter().getBookContent(GlobalCache.getToken(), book.picbook_id);
    }

    @Override
    public void onContentSuccess(BookContent data) {
        this.data = data;
        //赋值
        is_liked = data.is_liked;
        iscollected = data.iscollected;
        like_num = data.like_num;
        collection_num = data.collect_num;
        //切换赞收藏等点击状态
        if(data.is_liked){
            pickbook_like.setImageResource(R.mipmap.like_selected);
        }else {
            pickbook_like.setImageResource(R.mipmap.like);
        }
        pickbook_like_num.setText(data.like_num+"");

        if(data.iscollected){
            pickbook_collection.setImageResource(R.mipmap.collection_selected);
        }else {
            pickbook_collection.setImageResource(R.mipmap.collection);
        }
        pickbook_collection_num.setText(data.collect_num+"");


        // Image URLs are kept in content order, so page i shows data.content[i].
        ArrayList<String> list = new ArrayList<>();
        for (BookContent.Content content : data.content) {
            list.add(content.picbook_img_url);
        }
        verticalViewpagerAdapter = new VerticalViewpagerAdapter(this,list);
        mVerticalViewPager.setAdapter(verticalViewpagerAdapter);
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                if (!prepared) return;
                // Each selection takes a new turn number. An older thread sees pageTurns change
                // and leaves its loop, so it cannot pause audio that belongs to the new page. The
                // field is volatile so the worker thread sees the change.
                final int turn = ++pageTurns;
                //seekto毫秒数
                final int time =(int) data.content.get(position).picbook_audio_start*1000;
                //启动线程，播放该段音频
                mediaPlayer.seekTo(time);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Waits 200 ms after the seek, then polls the position in a tight
                            // loop. With an end of 15 it pauses once the position passes 15000 ms,
                            // and then isPlaying turns false and the loop ends.
                            Thread.sleep(200);
                            mediaPlayer.start();
                            while(mediaPlayer.isPlaying() && turn == pageTurns){
                                if(mediaPlayer.getCurrentPosition()>(data.content.get(position).picbook_audio_end*1000)){
                                    mediaPlayer.pause();
                                }
                            }
                        }catch (Exception e){
                            // Exceptions in the worker, such as from calling a player that has
                            // been released, are only printed.
                            e.printStackTrace();
                        }
                    }
                }).start();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        };
        mVerticalViewPager.addOnPageChangeListener(pageListener);
        //ViewPager不回调打开时的那一页，朗读它
        pageListener.onPageSelected(mVerticalViewPager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        // Stops only a playing player but always releases it, so the player cannot be used after
        // this.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        super.onDestroy();
        animation = null;
        System.gc();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is paused when the activity stops; nothing here resumes it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        // Lets the presenter tie its requests to this activity's lifecycle through RxLifecycle.
        return bindToLifecycle();
    }

    @Override
    public void onSuccess(CommentList list) {
        // A new dialog is built for each list that arrives and replaces the field, so comment
        // results go to the newest dialog.
        dialog = new CommentDialog(this, list, true);
        dialog.setOnSendListener(new CommentDialog.SendListener() {
            @Override
            public void send(String content) {
                // The send result comes back through onSendCommentSuccess.
                getPresenter().sendComment(GlobalCache.getToken(), book.picbook_id, content);
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onSendCommentSuccess(SendComment comment) {
        // Hands the returned comment to the open dialog.
        dialog.updateData(comment.comment);
    }

    //分享图片到微信，isTimeline为true时分享到朋友圈
    private void shareWeixin(String description, boolean isTimeline) {
        // Renders the share card to an image; if that fails, a toast is shown and nothing is sent.
        Bitmap bitmap = view_book_share.viewToBitmap();
        if (bitmap == null) {
            ToastUtils.show(this, "\u5206\u4eab\u56fe\u52a0\u8f7d\u5931\u8d25");
            return;
        }
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imageObject;
        message.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is used as the request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        if (isTimeline) {
            req.scene = 1;
        } else {
            req.scene = 0;
        }
        // Creates the API client once and reuses it for later shares.
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        }
        iwxapi.sendReq(req);
    }

    /**
     * On failure data stays null, so the pager is never set up and share taps return early.
     */
    @Override
    public void onContentfaile(String msg) {

    }

    @Override
    public void onLikeSuccess(BookLike like) {

    }

    @Override
    public void onLikefaile(String msg) {

    }

    @Override
    public void onSendCommentfaile(String msg) {

    }

    @Override
    public void onfaile(String msg) {

    }
}

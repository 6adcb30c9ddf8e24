/*
 * Shows one picture book that arrives in the intent extra "book". It prepares the book's single
 * audio track and asks the presenter for the page content. When the content arrives, a worker
 * thread loads each page image through Glide at the page view's size and hands the list to
 * BookPageView, while the like and collection state is applied straight away. Each page change
 * seeks the shared MediaPlayer to that page's start second, and a new thread plays until the
 * page's end second; the pageTurns counter lets the loops of older threads stop. The like,
 * collect, comment and share buttons share one click listener. Like and collect update the screen
 * locally, comments open a CommentDialog, and share animates a snapshot card and then offers
 * WeChat chat or Moments.
 */
package com.welvafen.greatclass.bookmodule.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welvafen.base.utils.ToastUtils;
import com.welvafen.greatclass.bookmodule.R;
import com.welvafen.greatclass.bookmodule.contract.BookContract;
import com.welvafen.greatclass.bookmodule.mvp.presenter.BookPresenter;
import com.welvafen.greatclass.bookmodule.net.response.Book;
import com.welvafen.greatclass.bookmodule.net.response.BookContent;
import com.welvafen.greatclass.bookmodule.net.response.BookLike;
import com.welvafen.greatclass.bookmodule.net.response.CommentList;
import com.welvafen.greatclass.bookmodule.net.response.SendComment;
import com.welvafen.greatclass.bookmodule.view.BookPageView;
import com.welvafen.greatclass.bookmodule.view.BookShareView;
import com.welvafen.greatclass.bookmodule.view.CommentDialog;
import com.welvafen.greatclass.bookmodule.view.ShareDialog;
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

import me.jessyan.autosize.internal.CancelAdapt;

@SuppressLint("SetTextI18n")
public class BookDetailActivity extends BaseActivity<BookPresenter> implements BookContract.BookContentView, BookContract.CommentView, BookContract.CommentListView, BookContract.LikeBookView, CancelAdapt {

    /**
     * Page-flipping view that holds the decoded page bitmaps, reports page changes and supplies
     * the current page's bitmap for sharing.
     */
    private BookPageView bookPageView;
    private ImageView pickbook_collection;
    private ImageView pickbook_comment;
    private ImageView pickbook_like;
    private ImageView pickbook_share;
    /**
     * Book read from the intent extra. Its picbook_id keys every presenter request made here.
     */
    private Book book;

    private TextView pickbook_collection_num;
    private TextView pickbook_comment_num;
    private TextView pickbook_like_num;
    private BookShareView view_book_share;
    /**
     * Filled on a worker thread in onContentSuccess. A page whose image load throws is left out of
     * the list.
     */
    private ArrayList<Bitmap> bitmaps;
    /**
     * Local counts that move by one on each toggle and are reset from the server's content
     * response.
     */
    private int like_num;
    private int collection_num;
    /**
     * One player for the whole book. Pages play slices of the same track by seeking to their start
     * time.
     */
    private MediaPlayer mediaPlayer;
    // 翻页次数：翻到新页后，上一页的播放线程不再暂停
    private volatile int pageTurns;
    private boolean iscollected;
    private boolean is_liked;
    private ScaleAnimation animation;
    /**
     * Dialog opened most recently from a comment list. onSendCommentSuccess pushes new comments
     * into it.
     */
    private CommentDialog dialog;


    @Override
    protected void initViews() {
        // The loading dialog is dismissed after all page images have been tried, or in
        // onContentfaile.
        showLoadingDialog();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findViewById(R.id.book_layout_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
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
        // book must be set here, before playOnlineSound and initData use it. A missing extra
        // leaves it null, and the next line then throws NullPointerException.
        book = (Book) getIntent().getSerializableExtra("book");

        bookPageView = findViewById(R.id.view_book_page);
        mediaPlayer = new MediaPlayer();
        // Spaces in the URL are escaped, so "a b.mp3" becomes "a%20b.mp3".
        playOnlineSound(book.picbook_audio_url.replace(" ", "%20"));

    }

    /**
     * Only sets the source and starts asynchronous preparation. Nothing plays until a page change
     * seeks, because playback starts from the seek-complete listener.
     */
    private void playOnlineSound(String path) {
        try {
            // If this throws IOException, the catch below does nothing and none of the listeners
            // after this call get set.
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {//异步准备，因为语音路径是网络
                @Override
                public void onPrepared(MediaPlayer mp) {
                }
            });
            // Each seekTo issued by pageChanged ends here, so a page's audio starts once seeking
            // completes.
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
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
                    // Returning false tells MediaPlayer the error was not handled, so it then
                    // calls the completion listener.
                    return false;
                }
            });
        } catch (IOException e) {
        }

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_book_detail;
    }

    @Override
    protected BookPresenter createPresenter() {
        return new BookPresenter(this);
    }

    @Override
    protected void initData() {
        // The answer arrives in onContentSuccess or in onContentfaile.
        getPresenter().getBookContent(GlobalCache.getToken(), book.picbook_id);
    }

    /**
     * One listener serves all four action buttons and dispatches on the clicked view's id.
     */
    private OnFastDoubleClickListener listener = new OnFastDoubleClickListener() {
        @Override
        protected void onFastDoubleClick(View view) {
            int id = view.getId();
            if (id == R.id.pickbook_comment) {
                getPresenter().getCommentList(book.picbook_id);
            } else if (id == R.id.pickbook_like) {
                // The flag and count change immediately, without waiting for a reply. The same
                // request with flag 0 is sent for both like and unlike. Example: with 5 likes and
                // not yet liked, the count shows 6 and the filled icon.
                is_liked = !is_liked;
                getPresenter().likeBook(GlobalCache.getToken(), book.picbook_id, 0);
                if (is_liked) {
                    pickbook_like.setImageResource(R.mipmap.like_selected);
                    like_num += 1;
                } else {
                    pickbook_like.setImageResource(R.mipmap.like);
                    like_num -= 1;
                }
                pickbook_like_num.setText(like_num + "");
            } else if (id == R.id.pickbook_collection) {
                iscollected = !iscollected;
                // Same request as for likes, but with flag 1 for collecting; the collection count
                // is adjusted the same way.
                getPresenter().likeBook(GlobalCache.getToken(), book.picbook_id, 1);
                if (iscollected) {
                    pickbook_collection.setImageResource(R.mipmap.collection_selected);
                    collection_num += 1;
                } else {
                    pickbook_collection.setImageResource(R.mipmap.collection);
                    collection_num -= 1;
                }
                pickbook_collection_num.setText(collection_num + "");
            } else if (id == R.id.pickbook_share) {
                // If no user info is available, the share card keeps whatever avatar and name it
                // already had.
                UserService userService = ArouterUtils.getService(UserService.class);
                UserModuleBean.UserInfo userInfo = userService.getUserInfo();
                if (userInfo != null) {
                    view_book_share.setHead(userInfo.getUserHeadUrl());
                    view_book_share.setName(userInfo.getUserName());
                }
                // The share card shows the bitmap of the page currently open.
                int currentPage = bookPageView.getCurrentPage();
                view_book_share.setContent(bookPageView.getBitmap(currentPage));
                view_book_share.setVisibility(View.VISIBLE);

                // The card shrinks from full to half size around its left-bottom corner over 1000
                // ms. It is hidden as soon as the animation starts, and the share dialog opens
                // when it ends.
                animation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
                animation.setDuration(1000);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        view_book_share.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        final ShareDialog shareDialog = new ShareDialog(BookDetailActivity.this);
                        shareDialog.setOnDeleteItemClickListener(new ShareDialog.OnItemClickListener() {
                            @Override
                            public void OnItem1Click() {
                                // Item 1 shares to a WeChat chat and item 2 to Moments, both with
                                // an empty description.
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
                    public void onAnimationRepeat(Animation animation) {
                    }

                });
                view_book_share.startAnimation(animation);
            }
        }
    };


    @Override
    public void onContentSuccess(final BookContent data) {
        // A new list is made for each content response; the worker thread below fills it.
        bitmaps = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide's submit().get() blocks until each image is ready, which is why this loop
                // runs off the main thread. Images are sized to the page view, kept out of Glide's
                // memory cache, and cached on disk as decoded resources.
                for (int i = 0; i < data.content.size(); i++) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = Glide.with(BookDetailActivity.this).asBitmap()
                                .load(data.content.get(i).picbook_img_url)
                                .placeholder(R.mipmap.common_ic_launcher)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .fitCenter()
                                .submit((int) bookPageView.getViewWidth(), (int) bookPageView.getViewHeight())
                                .get();
                        bitmaps.add(bitmap);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // setData and the dialog dismissal run on this worker thread once every page has
                // been tried.
                bookPageView.setData(bitmaps);
                dissmisLoadingDialog();
            }
        }).start();


        // Like and collection state is applied on the main thread at once, without waiting for the
        // images.
        is_liked = data.is_liked;
        like_num = data.like_num;
        if (data.is_liked) {
            pickbook_like.setImageResource(R.mipmap.like_selected);
        } else {
            pickbook_like.setImageResource(R.mipmap.like);
        }
        pickbook_like_num.setText(data.like_num + "");
        iscollected = data.iscollected;
        collection_num = data.collect_num;
        if (data.iscollected) {
            pickbook_collection.setImageResource(R.mipmap.collection_selected);
        } else {
            pickbook_collection.setImageResource(R.mipmap.collection);
        }
        pickbook_collection_num.setText(data.collect_num + "");

        bookPageView.setOnPageChangedListener(new BookPageView.PageChangedListener() {

            @Override
            public void pageChanged(final int position) {
                // turn records this page change's number. Any later page change increments
                // pageTurns, which ends this thread's loop.
                final int turn = ++pageTurns;
                // The int cast applies before the multiplication. If the field holds fractional
                // seconds, a start of 12.5 becomes 12000 ms.
                mediaPlayer.seekTo((int) data.content.get(position).picbook_audio_start * 1000);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Waits 200 ms, then starts playback. The seek-complete listener also
                            // calls start.
                            Thread.sleep(200);
                            mediaPlayer.start();
                            // Polls the position continuously and pauses once it passes the page's
                            // end time in milliseconds. The loop exits when playback stops or a
                            // newer page change bumps pageTurns.
                            while (mediaPlayer.isPlaying() && turn == pageTurns) {
                                if (mediaPlayer.getCurrentPosition() > data.content.get(position).picbook_audio_end * 1000) {
                                    mediaPlayer.pause();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
            }
        });

    }

    @Override
    public void onContentfaile(String msg) {
        dissmisLoadingDialog();
        ToastUtils.show(this, msg);
    }

    @Override
    protected void onDestroy() {
        // Stops the player if it is playing, then releases it, before the base class tears down
        // the activity.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {//停止音频的播放
                mediaPlayer.stop();
            }
            mediaPlayer.release();//释放资源
        }

        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only pauses the player, so a later page change can seek and play again.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {//暂停音频的播放
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public <T> LifecycleTransformer<T> getBindLifecycle() {
        // Hands the contract views an RxLifecycle transformer bound to this activity's lifecycle.
        return bindToLifecycle();
    }

    @Override
    public void onLikeSuccess(BookLike data) {

    }

    @Override
    public void onLikefaile(String msg) {

    }

    /**
     * Created on the first share and reused after that.
     */
    IWXAPI iwxapi;//微信分享接口
    final static String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Both callers pass an empty content string. isFriends picks Moments over a chat.
     */
    private void shareWeixin(String content, boolean isFriends) {

        // Renders the share card to a bitmap. A null result shows a toast and sends nothing.
        Bitmap bitmap = view_book_share.viewToBitmap();
        if (bitmap == null) {
            ToastUtils.show(this, "分享图加载失败");
            return;
        }
        //分享图片
        WXImageObject wxImageObject = new WXImageObject(bitmap);
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = wxImageObject;
        wxMediaMessage.description = content;

        //request
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMediaMessage;

        //分享平台
        if (isFriends) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        // The third argument asks the SDK to check the app signature.
        if (iwxapi == null) iwxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        iwxapi.sendReq(req);
    }

    @Override
    public void onSuccess(CommentList data) {
        // A new dialog is built for each comment list, replacing the earlier reference.
        dialog = new CommentDialog(this, data, false);
        dialog.setOnSendListener(new CommentDialog.SendListener() {
            @Override
            public void send(String content) {
                getPresenter().sendComment(GlobalCache.getToken(), book.picbook_id, content);
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    @Override
    public void onfaile(String msg) {

    }

    @Override
    public void onSendCommentSuccess(SendComment data) {
        // dialog is set at this point, since the only sendComment call comes from that dialog's
        // send listener.
        dialog.updateData(data.comment);
    }

    @Override
    public void onSendCommentfaile(String msg) {

    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

}

/*
 * Supplies one page per ShortVideo to a ViewPager, binding cover, author, description, counts and
 * action buttons. instantiateItem reuses a detached view from mViewPool when one exists, otherwise
 * it inflates a fresh one whose ViewHolder is stored as its tag. destroyItem detaches the page and
 * returns it to the pool, so views cycle between the two calls. Each created page registers its
 * video URL with PreloadManager and each destroyed page unregisters it. Button taps go to one
 * shared VideoViewOnClickListener that receives no position.
 */
package com.welvafen.greatclass.lookmodule.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.welvafen.base.utils.MathUtil;
import com.welvafen.greatclass.common.view.iallback.OnFastDoubleClickListener;
import com.welvafen.greatclass.lookmodule.R;
import com.welvafen.greatclass.lookmodule.net.response.ShortVideo;
import com.welvafen.greatclass.lookmodule.util.cache.PreloadManager;
import com.welvafen.greatclass.lookmodule.view.TikTokView;

import java.util.ArrayList;
import java.util.List;

public class Tiktok2Adapter extends PagerAdapter {
    private List<ShortVideo> mVideoBeans;
    /**
     * Views removed by destroyItem wait here to be rebound; the pool only grows by pages the pager
     * has discarded.
     */
    private List<View> mViewPool = new ArrayList<>();
    public static int SHARE_NUM = 1;
    public static int COMMENT_NUM = 2;
    public static int LIKE_NUM = 0;
    public static int IS_LIKE = 3;
    public static int IS_FOLLOW = 4;
    public int VIEWHOLDER = 10 ;
    public int POSITION = 11 ;

    public Tiktok2Adapter(List<ShortVideo> videoBeans){
        mVideoBeans = videoBeans;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the pager shows no pages instead of failing.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Context context = container.getContext();

        // 获取View
        View itemView = null;
        int viewPoolSize = mViewPool.size();
        if (viewPoolSize > 0) {
            // Takes the first pooled view; removing index 0 shifts the remaining entries forward.
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }

        // 获取VideoListitemelement
        ViewHolder viewHolder = null;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false);  // 相应的布局文件
            viewHolder = new ViewHolder(itemView);
        } else {
            // A pooled view always came from an earlier inflate in this method, whose ViewHolder
            // constructor set the tag, so the cast holds.
            viewHolder = (ViewHolder) itemView.getTag();
        }

        // 设置各类属性
        final ShortVideo bean = mVideoBeans.get(position);

        // 视频播放链接
        PreloadManager.getInstance(context).addPreloadTask(bean.short_video_url, position);

        // 封面
        Glide.with(context)
                .load(bean.short_video_url + "?vframe/jpg/offset/1/w/320")
                .placeholder(android.R.color.white)
                .into(viewHolder.mThumb);

        // 关注
        viewHolder.mFollow.setImageResource(R.mipmap.video_follow);
        // 文字描述
        viewHolder.mUsername.setText("@" + bean.username);
        // Every field is set on each bind, including the follow icon reset just above, because a
        // pooled view still shows the previous video's data until overwritten.
        viewHolder.mInfo.setText(bean.info);

        // 头像
        Glide.with(context)
                .load(bean.user_photo_url)
                .placeholder(R.mipmap.head_portrait)
                .into(viewHolder.mUsericon);

        // 点赞数量
        viewHolder.mLikenum.setText(MathUtil.formatCount(bean.like_num));
        // 分享数量
        viewHolder.mSharenum.setText(MathUtil.formatCount(bean.share_num));
        // 评论数量
        viewHolder.mCommentnum.setText(MathUtil.formatCount(bean.comment_num));


        // 监听
        viewHolder.mShare.setOnClickListener(new View.OnClickListener() {
            // Click handlers are replaced on every bind and pass no position or video, so the host
            // must work out which page was tapped from its own state.
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickShare();
                }
            }
        });
        viewHolder.mLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickLike();
                }
            }
        });
        viewHolder.mComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickComment();
                }
            }
        });

        viewHolder.mPrictise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickPrictise();
                }
            }
        });
        // has_exercises equal to 0 hides the practice button; any other value, such as 1 or 2,
        // shows it.
        if(bean.has_exercises == 0){
            viewHolder.mPrictise.setVisibility(View.GONE);
        }else{
            viewHolder.mPrictise.setVisibility(View.VISIBLE);
        }


        viewHolder.mUsericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickUserIcon();
                }
            }
        });
        viewHolder.mFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickFollow();
                }
            }
        });


        // position放入ViewHolder
        viewHolder.mPosition = position;
        // The adapter attaches the page itself, as PagerAdapter requires, and returns the same
        // view as the key that isViewFromObject compares.
        container.addView(itemView);

        return itemView;
    }

    // 监听事件
    private OnFastDoubleClickListener fastDoubleClickListener = new OnFastDoubleClickListener() {
        @Override
        protected void onFastDoubleClick(View view) {

        }
    };





    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View itemView = (View) object;
        container.removeView(itemView);
        // Needs the list to still hold the same entry at this position; a list changed underneath
        // would unregister another URL or throw IndexOutOfBoundsException.
        ShortVideo bean = mVideoBeans.get(position);
        PreloadManager.getInstance(container.getContext()).removePreloadTask(bean.short_video_url);
        // Pooling happens after removeView, so the view has no parent when the next
        // instantiateItem attaches it again.
        mViewPool.add(itemView);
    }

    /**
     * Caches the child views of one page; most are looked up inside the TikTokView and the player
     * container directly in the page, and the constructor stores itself as the page's tag, which
     * instantiateItem relies on for pooled views.
     */
    public class ViewHolder {
        /**
         * Position last bound to this page, overwritten on every instantiateItem that reuses the
         * view.
         */
        public int mPosition;
        public TikTokView mTikTokView;
        public ImageView mThumb;
        public TextView mUsername;
        public LinearLayout mPrictise;
        public LinearLayout mShare;
        public LinearLayout mComment;
        public ImageView mUsericon;
        public ImageView mFollow;
        public ImageView mLike;
        public TextView mLikenum;
        public TextView mSharenum;
        public TextView mCommentnum;
        public TextView mInfo;
        public FrameLayout mPlayerContainer;

        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mUsername = mTikTokView.findViewById(R.id.tv_username);

            mPrictise = mTikTokView.findViewById(R.id.ll_prictise);
            mShare = mTikTokView.findViewById(R.id.ll_share);
            mComment = mTikTokView.findViewById(R.id.ll_comment);
            mUsericon = mTikTokView.findViewById(R.id.iv_usericon);
            mFollow = mTikTokView.findViewById(R.id.iv_follow);
            mLike = mTikTokView.findViewById(R.id.iv_like);
            mLikenum = mTikTokView.findViewById(R.id.tv_likenum);
            mSharenum = mTikTokView.findViewById(R.id.tv_sharenum);
            mCommentnum = mTikTokView.findViewById(R.id.tv_commentnum);
            mInfo = mTikTokView.findViewById(R.id.tv_info);
            mPlayerContainer = itemView.findViewById(R.id.container);
            itemView.setTag(this);
        }
    }

    // 分享、评论、点赞，关注，
    public VideoViewOnClickListener listener;

    /**
     * Installs the single listener for all pages; handlers read the field at tap time, so a
     * listener set after pages exist still receives their taps.
     */
    public void setOnClickListner(VideoViewOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks carry no arguments, so the implementer identifies the current video itself.
     */
    public interface VideoViewOnClickListener {
        void onClickShare();

        void onClickComment();

        void onClickPrictise();

        void onClickLike();

        void onClickFollow();

        void onClickUserIcon();
    }

}

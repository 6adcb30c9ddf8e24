/*
 * Shows a list of albums as rows of the item_ablum layout, each with a cover image, intro text and
 * title. Every row's root view gets the same click listener and carries its Album as the view tag.
 * The listener reads that tag to know which album was clicked.
 */
package com.welvafen.greatclass.xmly.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.xmly.R;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class AblumAdapter extends BaseAdapter<Album, BViewHolder> {

    Context mContext;
    View.OnClickListener onItemClickListener;

    /**
     * Read only when a row binds, so rows bound before this call keep the old listener until they
     * bind again.
     */
    public void setOnItmClickListener(View.OnClickListener listener) {
        this.onItemClickListener=listener;
    }

    public AblumAdapter(Context context, List<Album> data) {
        super(data, R.layout.item_ablum);
        mContext = context;
    }

    @Override
    protected void bindData(BViewHolder holder, Album item, int position) {

        ImageView imageView = (ImageView) holder.getViewById(R.id.item_ablum_img);
        TextView title = (TextView) holder.getViewById(R.id.item_ablum_title);
        TextView content = (TextView) holder.getViewById(R.id.item_ablum_content);

        // Shows the placeholder until the middle-size cover loads, and it stays if the URL is
        // missing or fails to load.
        Glide.with(mContext).load(item.getCoverUrlMiddle()).
                placeholder(R.mipmap.defaultphoto).into(imageView);
        content.setText(item.getAlbumIntro());
        title.setText(item.getAlbumTitle());

        View rootView =holder.getViewById(R.id.root_view);
        rootView.setOnClickListener(onItemClickListener);
        // The tag is what lets one shared listener tell rows apart.
        rootView.setTag(item);
    }
}

/*
 * Builds a level table. Position 0 is a header row filled from string resources, and its item is
 * never read. Every later position shows the item's level, name and score range, plus an icon
 * picked by position. Column widths are recomputed on every bind from the screen width, and data
 * rows alternate between two background colors.
 */
package com.welvafen.greatclass.mine.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvafen.greatclass.common.recyclerviewlib.BViewHolder;
import com.welvafen.greatclass.common.recyclerviewlib.BaseAdapter;
import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.mine.R;
import com.welvafen.greatclass.mine.net.response.LevelType;

import java.util.List;

/**
 * 等级体系
 */
public class LevelTypeAdapter extends BaseAdapter<LevelType, BViewHolder> {

    private Context mContext;
    /**
     * Holds 12 icons, indexed by position - 1. Positions 1 to 12 map onto them, and a position of
     * 13 or more throws ArrayIndexOutOfBoundsException.
     */
    private int[] arrIcon=new int[]{R.mipmap.levelicon_1,R.mipmap.levelicon_2,R.mipmap.levelicon_3,R.mipmap.levelicon_4,R.mipmap.levelicon_5,R.mipmap.levelicon_6, R.mipmap.levelicon_7,R.mipmap.levelicon_8,
            R.mipmap.levelicon_9,R.mipmap.levelicon_10,R.mipmap.levelicon_11, R.mipmap.levelicon_12};
    public LevelTypeAdapter(Context mContext,List<LevelType> mDatas, int layoutResId) {
        super(mDatas, layoutResId);
        this.mContext=mContext;
    }

    @Override
    protected void bindData(BViewHolder helper, LevelType item, int position) {

        // Four columns are visible at once: level, name, score and one of the two icon views.
        // Three of them are cellWidth wide and the score column is 80px wider, so together they
        // take 4 * cellWidth + 80, which is about screenWidth. For example, if the usable width is
        // 972, then cellWidth = 892 / 4 = 223 and scoreWidth = 303. Integer division can lose up
        // to 3px.
        int screenWidth=ScreenUtils.getScreenWidth()-ScreenUtils.dp2px(36.0F);
        int cellWidth=(screenWidth-80)/4;
        int scoreWidth=cellWidth+80;

        TextView layout_level_type_level=(TextView) helper.getViewById(R.id.layout_level_type_level);
        ViewGroup.LayoutParams layoutParams1 = layout_level_type_level.getLayoutParams();
        layoutParams1.width=cellWidth;
        layout_level_type_level.setLayoutParams(layoutParams1);

        TextView layout_level_type_levelname=(TextView) helper.getViewById(R.id.layout_level_type_levelname);
        ViewGroup.LayoutParams layoutParams2 = layout_level_type_levelname.getLayoutParams();
        layoutParams2.width=cellWidth;
        layout_level_type_levelname.setLayoutParams(layoutParams2);

        TextView layout_level_type_levelscore=(TextView) helper.getViewById(R.id.layout_level_type_levelscore);
        ViewGroup.LayoutParams layoutParams3 = layout_level_type_levelscore.getLayoutParams();
        layoutParams3.width=scoreWidth;
        layout_level_type_levelscore.setLayoutParams(layoutParams3);

        // The text icon view and the image icon view share one column width because the rows below
        // show only one of them at a time.
        TextView layout_level_type_levelicon=(TextView) helper.getViewById(R.id.layout_level_type_levelicon);
        ViewGroup.LayoutParams layoutParams4 = layout_level_type_levelicon.getLayoutParams();
        layoutParams4.width=cellWidth;
        layout_level_type_levelicon.setLayoutParams(layoutParams4);

        ImageView layout_level_type_imglevelicon=(ImageView) helper.getViewById(R.id.layout_level_type_imglevelicon);
        ViewGroup.LayoutParams layoutParams5 = layout_level_type_imglevelicon.getLayoutParams();
        layoutParams5.width=cellWidth;
        layout_level_type_imglevelicon.setLayoutParams(layoutParams5);




        // In the header row the text icon view replaces the image, and background 0 is fully
        // transparent in ARGB. The three text cells take header strings instead of item data.
        if(position==0){
            helper.getViewById(R.id.layout_level_type_levelicon).setVisibility(View.VISIBLE);
            helper.getViewById(R.id.layout_level_type_imglevelicon).setVisibility(View.GONE);
            helper.getViewById(R.id.layout_level_type_level).setBackgroundColor(0);
            helper.getViewById(R.id.layout_level_type_levelname).setBackgroundColor(0);
            helper.getViewById(R.id.layout_level_type_levelscore).setBackgroundColor(0);
            helper.setText(R.id.layout_level_type_level,mContext.getString(R.string.mine_level_head_level));
            helper.setText(R.id.layout_level_type_levelname,mContext.getString(R.string.mine_level_head_name));
            helper.setText(R.id.layout_level_type_levelscore,mContext.getString(R.string.mine_level_head_score));
        }
        else {
            // Data rows switch to the image icon view and hide the text one, which reverses the
            // header's visibility settings.
            helper.getViewById(R.id.layout_level_type_levelicon).setVisibility(View.GONE);
            helper.getViewById(R.id.layout_level_type_imglevelicon).setVisibility(View.VISIBLE);

            // Even positions get #F5AD85 and odd positions get #F4D5B9, so the first data row at
            // position 1 uses the lighter color.
            if(position%2==0){
                helper.getViewById(R.id.layout_level_type_level).setBackgroundColor(Color.parseColor("#F5AD85"));
                helper.getViewById(R.id.layout_level_type_levelname).setBackgroundColor(Color.parseColor("#F5AD85"));
                helper.getViewById(R.id.layout_level_type_levelscore).setBackgroundColor(Color.parseColor("#F5AD85"));
                helper.getViewById(R.id.layout_level_type_imglevelicon).setBackgroundColor(Color.parseColor("#F5AD85"));
            }
            else {
                helper.getViewById(R.id.layout_level_type_level).setBackgroundColor(Color.parseColor("#F4D5B9"));
                helper.getViewById(R.id.layout_level_type_levelname).setBackgroundColor(Color.parseColor("#F4D5B9"));
                helper.getViewById(R.id.layout_level_type_levelscore).setBackgroundColor(Color.parseColor("#F4D5B9"));
                helper.getViewById(R.id.layout_level_type_imglevelicon).setBackgroundColor(Color.parseColor("#F4D5B9"));
            }


            helper.setText(R.id.layout_level_type_level,item.level+"");
            helper.setText(R.id.layout_level_type_levelname,item.levelname);
            // The score range is shown as "start~end", so startscore 0 and endscore 100 become
            // "0~100".
            helper.setText(R.id.layout_level_type_levelscore,item.startscore+"~"+item.endscore);
            // setImageResource is called with arrIcon[position - 1], so position 1 shows
            // levelicon_1.
            helper.setImageResource(R.id.layout_level_type_imglevelicon,arrIcon[position-1]);
        }






    }
}

/*
 * A title bar that inflates common_layout_title into itself and keeps references to its left
 * button, title, right text, right image and view_deep children. Only the two-argument constructor
 * reads CustomTitle XML attributes: it copies text, colors, sizes and the right icon onto the
 * children, then applies the visibility values. After that, the public setters change the bar by
 * switching the right side between text and image or by toggling one child.
 */
package com.welvafen.greatclass.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvafen.greatclass.common.R;

/**
 * <pre>
 *     desc   : 自定义标题栏
 * </pre>
 */
public class CustomTitle extends LinearLayout {
    /**
     * Filled only from XML attributes; a null value leaves the layout's own text, color or image
     * unchanged.
     */
    private CharSequence mTitleText;
    private ColorStateList mTitleTextColor;
    private CharSequence mtvRight;
    private ColorStateList mtvRightTextColor;
    private Drawable imgLefticon;
    private Drawable imgRighticon;

    /**
     * Only a present attribute overwrites these and reaches a TextView; the starting values are
     * never applied to a view.
     */
    private float mtitleviewTextSize = 11;
    private float mtvRightTextSize = 9;

    /**
     * These match View.VISIBLE and View.GONE. The visibility setters act only on 0 and 8, so any
     * other value, such as 4, leaves the child as it is.
     */
    public final static int VISIBLE = 0;
    public final static int GONE = 8;
    private int mLeftVisiblity = VISIBLE;
    private int mRightTvVisiblity = VISIBLE;
    private int mRightImgVisiblity = GONE;
    private int view_deepVisibility = VISIBLE;
    private View view_deep;

    private TextView mImageViewLeft;
    private TextView mTextViewRight;
    private TextView mTextViewTitle;
    private ImageView mImageViewRight;

    public CustomTitle(Context context) {
        super(context);
        initView(context);
    }

    public CustomTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

        // getIndexCount and getIndex visit only the attributes actually given on the tag.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTitle);

        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.CustomTitle_textTitle) {
                mTitleText = typedArray.getText(attr);
            } else if (attr == R.styleable.CustomTitle_titleviewTextSize) {
                // getDimension already returns pixels scaled from dp or sp, so the size is set
                // with COMPLEX_UNIT_PX. For example, 16sp at a scaled density of 2 gives 32 px,
                // and passing that as sp would scale it a second time.
                mtitleviewTextSize = typedArray.getDimension(attr, 11);
                mTextViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mtitleviewTextSize);
            } else if (attr == R.styleable.CustomTitle_titleviewTextColor) {
                mTitleTextColor = typedArray.getColorStateList(attr);
            } else if (attr == R.styleable.CustomTitle_tvRight) {
                mtvRight = typedArray.getText(attr);
            } else if (attr == R.styleable.CustomTitle_tvRightTextSize) {
                mtvRightTextSize = typedArray.getDimension(attr, 9);
                mTextViewRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, mtvRightTextSize);
            } else if (attr == R.styleable.CustomTitle_tvRightTextColor) {
                mtvRightTextColor = typedArray.getColorStateList(attr);
            }
            // 主要是控制视图显示
            else if (attr == R.styleable.CustomTitle_leftImgVisiblity) {
                mLeftVisiblity = typedArray.getInt(attr, 1);
            } else if (attr == R.styleable.CustomTitle_rightTvVisiblity) {
                mRightTvVisiblity = typedArray.getInt(attr, 1);
            } else if (attr == R.styleable.CustomTitle_rightImgVisiblity) {
                mRightImgVisiblity = typedArray.getInt(attr, VISIBLE);
            } else if (attr == R.styleable.CustomTitle_imgRighticon) {
                imgRighticon = typedArray.getDrawable(attr);
            } else if (attr == R.styleable.CustomTitle_viewDeepVisiblity) {
                view_deepVisibility = typedArray.getInt(attr, VISIBLE);
            }
        }

        // Text and colors are set only when their attribute was given.
        if (mTextViewTitle != null) {
            if (mTitleText != null)
                mTextViewTitle.setText(mTitleText);
            if (mTitleTextColor != null)
                mTextViewTitle.setTextColor(mTitleTextColor);
        }
        if (mTextViewRight != null) {
            if (mtvRight != null) {
                mTextViewRight.setText(mtvRight);
            }
            if (mtvRightTextColor != null) {
                mTextViewRight.setTextColor(mtvRightTextColor);
            }
        }

        if (imgRighticon != null) {
            mImageViewRight.setImageDrawable(imgRighticon);
        }

        // view_deep receives the raw value, so any visibility int works there, while the other
        // three go through setters that accept only 0 or 8.
        setViewDeepVisibility(view_deepVisibility);
        setLeftImgVisiblity(mLeftVisiblity);
        setmRightTvVisiblity(mRightTvVisiblity);
        setmRightImgVisiblity(mRightImgVisiblity);

        typedArray.recycle();
    }

    /**
     * This constructor ignores CustomTitle attributes, so the children keep the layout's defaults.
     */
    public CustomTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_layout_title, this);
        mImageViewLeft = (TextView) findViewById(R.id.common_layout_title_left);
        mTextViewRight = (TextView) findViewById(R.id.common_layout_title_right);
        mImageViewRight = (ImageView) findViewById(R.id.common_layout_title_right_image);
        mTextViewTitle = (TextView) findViewById(R.id.common_layout_title_title);
        view_deep = findViewById(R.id.view_deep);

        // This replaces any android:id given in XML.
        this.setId(R.id.id_common_layout_title);
    }


    private void setViewDeepVisibility(int viewDeepVisibility) {
        view_deep.setVisibility(viewDeepVisibility);
    }

    /**
     * 修改标题栏文字
     *
     * @param title 标题栏文字
     */
    public void setTitle(String title) {
        // Null or empty titles are ignored, so this cannot clear the title.
        if (mTextViewTitle != null && !TextUtils.isEmpty(title)) {
            mTextViewTitle.setText(title);
        }
    }

    /**
     * 单击标题栏左按钮接口
     */
    public void setLeftBtnClick(OnClickListener listener) {
        // A null listener is ignored, so an existing left handler cannot be removed here.
        if (mImageViewLeft != null && listener != null) {
            mImageViewLeft.setOnClickListener(listener);
        }
    }

    /**
     * 设置标题栏右按钮文字及其监听
     */
    public void setRightBtn(String right, OnClickListener listener) {
        // Text wins over image. With text, the text is shown and the image hidden. With no text
        // but a listener, the image is shown with that listener. With neither, nothing changes.
        // For example, setRightBtn("", l) shows the image wired to l.
        if (!TextUtils.isEmpty(right)) {
            mTextViewRight.setVisibility(VISIBLE);
            mImageViewRight.setVisibility(GONE);
            mTextViewRight.setText(right);
            if (listener != null) {
                mTextViewRight.setOnClickListener(listener);
            }
        } else if (listener != null) {
            mTextViewRight.setVisibility(GONE);
            mImageViewRight.setVisibility(VISIBLE);
            mImageViewRight.setOnClickListener(listener);
        }
    }

    /**
     * 设置标题栏右按钮图片及其监听
     *
     * @param resId    图片资源id
     */
    public void setRightImgBtn(int resId, OnClickListener listener) {
        // Always switches to the image, even with a null listener, which then replaces any earlier
        // one.
        mTextViewRight.setVisibility(GONE);
        mImageViewRight.setVisibility(VISIBLE);
        mImageViewRight.setImageResource(resId);
        mImageViewRight.setOnClickListener(listener);
    }

    public void setLeftImgVisiblity(int visiblity) {
        if (visiblity == 8) {
            mImageViewLeft.setVisibility(GONE);
        } else if (visiblity == 0) {
            mImageViewLeft.setVisibility(VISIBLE);
        }
    }

    public void setmRightTvVisiblity(int visiblity) {
        // Showing the text here does not hide the image; setRightBtn and setRightImgBtn switch
        // between the two.
        if (visiblity == 8) {
            mTextViewRight.setVisibility(GONE);
        } else if (visiblity == 0) {
            mTextViewRight.setVisibility(VISIBLE);
        }
    }

    public void setmRightImgVisiblity(int visiblity) {
        if (visiblity == 8) {
            mImageViewRight.setVisibility(GONE);
        } else if (visiblity == 0) {
            mImageViewRight.setVisibility(VISIBLE);
        }
    }

    /**
     * Changes only the image, not its visibility.
     */
    public void setRightImgDrawable(int id) {
        mImageViewRight.setImageResource(id);
    }

}

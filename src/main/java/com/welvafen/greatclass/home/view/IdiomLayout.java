/*
 * Shows a four-character idiom in four KaitiTextView cells inflated from a layout resource, one
 * character per cell. The constructor reads padding and spacing from IdiomLayout XML attributes,
 * each defaulting to 15 dp, and then initView applies them. The padding goes to the inner
 * container, and a left margin goes to cells two to four, so spacing appears only between cells.
 */
package com.welvafen.greatclass.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.welvafen.greatclass.common.utils.ScreenUtils;
import com.welvafen.greatclass.home.R;

public class IdiomLayout extends LinearLayout {

    private LinearLayout idiom_layout;
    private KaitiTextView idiom_text1, idiom_text2, idiom_text3, idiom_text4;

    private int paddingtop, paddingbottom, paddingleft, paddingright;
    private int margin;

    public IdiomLayout(Context context) {
        this(context, null);
    }

    public IdiomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before initView because initView uses these fields; the TypedArray is
     * recycled right after the reads.
     */
    public IdiomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IdiomLayout);
        paddingtop = array.getDimensionPixelSize(R.styleable.IdiomLayout_paddingtop, ScreenUtils.dp2px(15));
        paddingbottom = array.getDimensionPixelSize(R.styleable.IdiomLayout_paddingbottom, ScreenUtils.dp2px(15));
        paddingleft = array.getDimensionPixelSize(R.styleable.IdiomLayout_paddingleft, ScreenUtils.dp2px(15));
        paddingright = array.getDimensionPixelSize(R.styleable.IdiomLayout_paddingright, ScreenUtils.dp2px(15));
        margin = array.getDimensionPixelSize(R.styleable.IdiomLayout_margin, ScreenUtils.dp2px(15));
        array.recycle();

        initView(context);

    }


    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's content as children of this view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_idiom_text, this);
        idiom_layout = (LinearLayout) view.findViewById(R.id.idiom);
        idiom_text1 = (KaitiTextView) view.findViewById(R.id.idiom_text1);
        idiom_text2 = (KaitiTextView) view.findViewById(R.id.idiom_text2);
        idiom_text3 = (KaitiTextView) view.findViewById(R.id.idiom_text3);
        idiom_text4 = (KaitiTextView) view.findViewById(R.id.idiom_text4);

        // Padding goes on the inner container, not on this view.
        idiom_layout.setPadding(paddingleft, paddingtop, paddingright, paddingbottom);
        // The first cell gets no margin, so the row starts at the container padding.
        LinearLayout.LayoutParams params_text2 = (LayoutParams) idiom_text2.getLayoutParams();
        params_text2.leftMargin = margin;
        idiom_text2.setLayoutParams(params_text2);
        LinearLayout.LayoutParams params_text3 = (LayoutParams) idiom_text3.getLayoutParams();
        params_text3.leftMargin = margin;
        idiom_text3.setLayoutParams(params_text3);
        LinearLayout.LayoutParams params_text4 = (LayoutParams) idiom_text4.getLayoutParams();
        params_text4.leftMargin = margin;
        idiom_text4.setLayoutParams(params_text4);

    }

    /**
     * Throws before touching any cell when the text is not exactly four chars, so the cells keep
     * their previous text; toCharArray counts UTF-16 units, so a character outside the basic plane
     * counts as two.
     */
    public void setText(String text) throws Exception {
        char[] texts = text.toCharArray();
        if (texts.length != 4) {
            throw new Exception("不是4字成语");
        }
        idiom_text1.setKaitiText(texts[0] + "");
        idiom_text2.setKaitiText(texts[1] + "");
        idiom_text3.setKaitiText(texts[2] + "");
        idiom_text4.setKaitiText(texts[3] + "");
    }
}

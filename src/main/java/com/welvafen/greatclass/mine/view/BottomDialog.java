/*
 * Shows a list of two choices and a cancel row as a sheet near the bottom of the screen, sending
 * taps on the choices to an OnItemClickListener. onCreate reads item1, item2 and the listener when
 * it builds the adapter, so callers must set the texts and the listener before the dialog is first
 * shown. Cancel and touches outside the sheet dismiss it.
 */
package com.welvafen.greatclass.mine.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welvafen.greatclass.mine.R;
import com.welvafen.greatclass.mine.mvp.ui.adapter.BottomDialogAdapter;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class BottomDialog extends Dialog {

    private Context context;
    private View contentView;
    private BottomDialogAdapter dialogAdapter;
    private OnItemClickListener mlistener;
    private String item1;
    private String item2;


    /**
     * Use this constructor: it is the only one that sets context and inflates contentView, and
     * onCreate needs both.
     */
    public BottomDialog(Context context) {
        this(context, R.style.BottomDialog);
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_bottomsheet, null);
    }

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the layout-params cast below: a view inflated with no parent gets layout
        // params only once it is added as content.
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        //dialog宽度为屏幕宽度减去边距，并留出底部间距
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        // Example: with a 1080 px wide screen and dp2px(20) returning 60, the sheet is 1020 px
        // wide.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(20);
        layoutParams.bottomMargin = DensityUtil.dp2px(12);
        contentView.setLayoutParams(layoutParams);

        ListView listview = (ListView) contentView.findViewById(R.id.listview);
        // item1 and item2 are read once here; changing them after the dialog is created does not
        // update the list.
        dialogAdapter = new BottomDialogAdapter(context, item1, item2);
        dialogAdapter.setOnItemClickListener(new BottomDialogAdapter.OnAdapterDeleteItemClickListener() {
            @Override
            public void OnAdapterManItemClick() {
                // mlistener is not null-checked, so setOnDeleteItemClickListener must be called
                // before either choice can be tapped.
                mlistener.OnItem1Click();
            }

            @Override
            public void OnAdapteWomanItemClick() {
                mlistener.OnItem2Click();
            }

            @Override
            public void OnAdapterCancelItemClick() {
                // Cancel only dismisses; no listener method is called for it.
                dismiss();
            }
        });
        listview.setAdapter(dialogAdapter);
    }

    public interface  OnItemClickListener {
        //男被点击
        void OnItem1Click();
        //女被点击
        void OnItem2Click();

    }

    //    设置监听
    public void setOnDeleteItemClickListener(OnItemClickListener listener) {
        this.mlistener = listener;
    }

    public void setItem1Text(String text){
        this.item1 = text;
    }
    public void setItem2Text(String text){
        this.item2 = text;
    }
}

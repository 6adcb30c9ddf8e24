/*
 * An error panel that inflates common_layout_error, stays hidden until a caller makes it visible,
 * and forwards clicks on its error view to a RefreshErrorListener.
 */
package com.welvafen.greatclass.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.welvafen.greatclass.common.R;

public class ErrorPage extends LinearLayout {

    public ErrorPage(Context context) {
        super(context);
        initView(context);
    }

    public ErrorPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ErrorPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Starts GONE so it takes no space until someone shows it.
        this.setVisibility(View.GONE);

        LayoutInflater.from(context).inflate(R.layout.common_layout_error, this);
        findViewById(R.id.error).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after construction; clicks
                // made before then do nothing.
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        // This fixed id replaces any android:id given in XML.
        this.setId(R.id.id_common_layout_error);
    }

    private RefreshErrorListener listener;

    public void setOnRefreshListener(RefreshErrorListener listener) {
        this.listener = listener;
    }

    public interface RefreshErrorListener {
        void onRefresh();
    }
}

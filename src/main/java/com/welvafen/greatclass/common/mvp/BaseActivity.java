/*
 * Base activity for MVP screens that wires a shared title bar, an error page with a retry hook and
 * a lazily built loading dialog. The initView hook makes the status bar transparent with light
 * styling, runs the subclass's initViews, and then looks up the title and error views. Both views
 * are optional in the layout, so every helper checks them for null first. Subclasses supply the
 * title text and may override the title button callbacks and errorRefresh. The loading dialog is
 * dismissed on destroy.
 */
package com.welvafen.greatclass.common.mvp;

import android.view.View;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.mvp.MVPActivity;
import com.welvafen.greatclass.common.R;
import com.welvafen.greatclass.common.utils.StatusBarUtil;
import com.welvafen.greatclass.common.view.CustomTitle;
import com.welvafen.greatclass.common.view.ErrorPage;
import com.welvafen.greatclass.common.view.LoadingDialog;

public abstract class BaseActivity<P extends BasePresenter> extends MVPActivity {

    /**
     * Returns the inherited IPresenter cast to the subclass's presenter type P.
     */
    public P getPresenter() {
        return (P) IPresenter;
    }

    private LoadingDialog mLoadingDialog;

    private ErrorPage errorPage;

    public CustomTitle mCustomTitle;

    /**
     * 功能描述：初始化控件
     */
    protected abstract void initViews();


    @Override
    protected void initView() {
        //全透明状态栏
        StatusBarUtil.transparencyBar(this);
        //白色背景状态栏
        StatusBarUtil.setLightStatusBar(this, true, true);

        initViews();
        // Runs after initViews, so mCustomTitle is still null while a subclass's initViews
        // executes.
        initTitleView();
        initErrorPage();
    }

    protected void initTitleView() {
        mCustomTitle = findViewById(R.id.id_common_layout_title);
        if (mCustomTitle != null) {
            // The title text, the left click and the right button all come from overridable
            // getters. By default the left button finishes the activity, and the right button gets
            // a null text and a null listener.
            mCustomTitle.setTitle(getCustomTitle());
            mCustomTitle.setLeftBtnClick(getCustomLeftClick());
            mCustomTitle.setRightBtn(getCustomRightText(), getCustomRightClick());
        }
    }

    public void setTitle(String title) {
        if (mCustomTitle != null) {
            mCustomTitle.setTitle(title);
        }
    }

    protected abstract String getCustomTitle();

    private void initErrorPage() {
        errorPage = findViewById(R.id.id_common_layout_error);
        if (errorPage != null) {
            errorPage.setOnRefreshListener(new ErrorPage.RefreshErrorListener() {
                @Override
                public void onRefresh() {
                    errorRefresh();
                }
            });
        }
    }

    /**
     * error重新加载
     */
    public void errorRefresh() {

    }

    public View.OnClickListener getCustomLeftClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    public View.OnClickListener getCustomRightClick() {
        return null;
    }

    public String getCustomRightText() {
        return null;
    }

    /**
     * 显示等待对话框
     */
    public void showLoadingDialog() {
        showLoadingDialog("", false);
    }

    /**
     * 显示等待对话框
     */
    public void showLoadingDialog(String hint, boolean isback) {
        // The dialog is created once and then reused, and the hint and back setting are applied
        // again on every show.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setHint(hint);
        mLoadingDialog.isCanBack(isback);
        mLoadingDialog.show();
    }

    /**
     * 隐藏等待对话框
     */
    public void dissmisLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Dropping the reference means the next show builds a new dialog.
            mLoadingDialog = null;
        }
    }

    public void showErrorPage() {
        if (errorPage != null) {
            errorPage.setVisibility(View.VISIBLE);
        }
    }

    public void dismissErrorPage() {
        if (errorPage != null) {
            errorPage.setVisibility(View.GONE);
        }
    }

    public CustomTitle getmCustomTitle() {
        return mCustomTitle;
    }

    public void setmCustomTitle(CustomTitle mCustomTitle) {
        this.mCustomTitle = mCustomTitle;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closes any showing dialog before the activity is torn down.
        dissmisLoadingDialog();
        super.onDestroy();
    }
}

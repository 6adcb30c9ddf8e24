/*
 * Same page scaffolding as BaseFragment, built on MVPLazyFragment. initView finds an optional
 * title bar, runs the subclass's initViews, and then hooks the optional error page's refresh to
 * errorRefresh. The loading dialog is built on first show, reused until it is dismissed, and
 * closed in onDestroyView. The title view is set up once and not stored, and isVisible tracks the
 * user visible hint.
 */
package com.welvafen.greatclass.common.mvp;

import android.view.View;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.base.mvp.MVPLazyFragment;
import com.welvafen.greatclass.common.R;
import com.welvafen.greatclass.common.view.CustomTitle;
import com.welvafen.greatclass.common.view.ErrorPage;
import com.welvafen.greatclass.common.view.LoadingDialog;

public abstract class BaseLazyFragment<P extends BasePresenter> extends MVPLazyFragment {

    /**
     * Casts the inherited IPresenter to P for typed access in subclasses.
     */
    public P getPresenter() {
        return (P) IPresenter;
    }

    public boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Set from getUserVisibleHint after super has stored the new value, so the two always
        // agree.
        if (getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }
    }

    private LoadingDialog mLoadingDialog;

    private ErrorPage errorPage;

    @Override
    protected void initView(View view) {
        initTitleView(view);
        initViews(view);
        initErrorPage(view);
    }

    /**
     * 初始化控件
     **/
    protected abstract void initViews(View v);

    private void initErrorPage(View view) {
        // A layout without this id leaves errorPage null, which turns showErrorPage and
        // dismissErrorPage into no-ops.
        errorPage = (ErrorPage) view.findViewById(R.id.id_common_layout_error);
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
     * Empty hook; override it to reload when the error page's refresh fires.
     */
    public void errorRefresh() {

    }

    private void initTitleView(View view) {
        CustomTitle mCustomTitle = view.findViewById(R.id.id_common_layout_title);
        if (mCustomTitle != null) {
            // getCustomTitle is read only once, here; changing the title later needs the title
            // view itself.
            mCustomTitle.setTitle(getCustomTitle());
            mCustomTitle.setLeftBtnClick(getCustomLeftClick());
            mCustomTitle.setRightBtn(getCustomRightText(), getCustomRightClick());
        }
    }

    protected abstract String getCustomTitle();

    public View.OnClickListener getCustomLeftClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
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
        // Passes true for isback, matching BaseFragment but not BaseActivity.
        showLoadingDialog("", true);
    }

    /**
     * 显示等待对话框
     */
    public void showLoadingDialog(String hint, boolean isback) {
        // Skips showing when detached, since the dialog is constructed with the activity as its
        // context.
        if (getActivity() == null) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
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
            // Nulling the reference lets the next show create a fresh dialog.
            mLoadingDialog = null;
        }
    }

    public void showErrorPage() {
        if (errorPage != null) errorPage.setVisibility(View.VISIBLE);
    }

    public void dismissErrorPage() {
        if (errorPage != null) errorPage.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog whenever this fragment's view is destroyed.
        dissmisLoadingDialog();
        super.onDestroyView();
    }
}

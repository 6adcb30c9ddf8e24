/*
 * Callback asking for more items to load, with a boolean reload flag.
 */
package com.welvafen.greatclass.common.recyclerviewlib.listener;

public interface OnLoadMoreListener {
    void onLoadMore(boolean isReload);
}

/*
 * Callback for a swipe menu click, given holder, data item and position.
 */
package com.welvafen.greatclass.common.recyclerviewlib.listener;

import com.welvafen.greatclass.common.recyclerviewlib.ViewHolder;

public interface OnSwipeMenuClickListener<T>{
    void onSwipMenuClick(ViewHolder vh,T data,int pos);
}

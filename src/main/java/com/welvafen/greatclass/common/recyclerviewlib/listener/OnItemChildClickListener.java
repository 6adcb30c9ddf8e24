/*
 * Callback for a child view click, given holder, data item and position.
 */
package com.welvafen.greatclass.common.recyclerviewlib.listener;

import com.welvafen.greatclass.common.recyclerviewlib.ViewHolder;

public interface OnItemChildClickListener<T>{
    void onItemChildClick(ViewHolder viewHolder, T data, int position);
}

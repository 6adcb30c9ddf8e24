/*
 * Callback for an item click, given its holder, data item and position.
 */
package com.welvafen.greatclass.common.recyclerviewlib.listener;

import com.welvafen.greatclass.common.recyclerviewlib.ViewHolder;

public interface OnItemClickListener<T>{
    void onItemClick(ViewHolder viewHolder, T data, int position);
}

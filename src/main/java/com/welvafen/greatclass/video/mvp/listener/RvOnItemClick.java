/*
 * Callback that reports a clicked list item as the typed item itself.
 */
package com.welvafen.greatclass.video.mvp.listener;

public interface RvOnItemClick<T> {

    void onItemClick(T item);
}

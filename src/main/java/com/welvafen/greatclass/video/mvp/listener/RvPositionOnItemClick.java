/*
 * Callback that reports a clicked list item only by its adapter position.
 */
package com.welvafen.greatclass.video.mvp.listener;

public interface RvPositionOnItemClick<T> {

    void onItemClick(int position);
}

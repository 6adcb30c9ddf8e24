/*
 * ARouter provider contract for the video module; it adds only a module-name query.
 */
package com.welvafen.greatclass.video;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface VideoService extends IProvider {
    String getModuleName();
}

/*
 * Registers the app-wide Glide module through the annotation, with default configuration.
 */
package com.welvafen.base.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
}

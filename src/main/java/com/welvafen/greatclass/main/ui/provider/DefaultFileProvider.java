/*
 * Subclass of FileProvider that adds nothing, so the inherited content-URI file sharing is used
 * unchanged.
 */
package com.welvafen.greatclass.main.ui.provider;

import androidx.core.content.FileProvider;

public class DefaultFileProvider extends FileProvider {
}

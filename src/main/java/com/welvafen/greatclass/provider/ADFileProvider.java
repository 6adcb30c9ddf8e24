/*
 * Subclasses AndroidX FileProvider without adding or overriding any behavior.
 */
package com.welvafen.greatclass.provider;

import androidx.core.content.FileProvider;

public class ADFileProvider extends FileProvider {
}

/*
 * Serializable payload of the version-config request, wrapping the ConfigInfo settings in config.
 */
package com.welvafen.greatclass.main.ui.net.update;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

    public ConfigInfo config;
}

package com.welvafen.greatclass.xmly;

/**
 * The xmly module's marker class: PlayUtils hands XmlyConfig.class to
 * XmNotificationCreater.initNotification as the notification's target class; nothing else refers to it.
 */
public final class XmlyConfig {
    private XmlyConfig() {
    }
}

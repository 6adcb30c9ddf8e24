/*
 * Stand-in for the anyRTC RTM native service (its library and servers can't be had here): a
 * Robolectric shadow of the native methods that the app's calls reach. Clients in this process
 * that join one channel see each other's messages and joins.
 *
 * This part starts a client's service: RtmClientImpl's constructor calls nativeInitialize with its
 * service event handler, and the handle returned here is the one its IRtmService hands to
 * ARRtmServiceJNI (shadowed by ShadowARRtmServiceJNI, which keeps the services, channels and
 * messages). RtmClientImpl's static System.loadLibrary needs no shadow: in instrumented code
 * Robolectric turns it into a no-op.
 */
package org.ar.rtm;

import android.content.Context;

import org.ar.rtm.internal.RtmClientImpl;
import org.ar.rtm.jni.IRtmServiceEventHandler;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@Implements(value = RtmClientImpl.class, isInAndroidSdk = false)
public class ShadowRtmClientImpl {

    /**
     * Creates one service in the hub and returns its handle (never 0). rtmServiceEvent is
     * RtmClientImpl's IRtmServiceEventHandler subclass; the service's events go to it, posted to
     * the main looper.
     */
    @Implementation
    protected long nativeInitialize(Context context, String appId, String packageName, Object rtmServiceEvent) {
        IRtmServiceEventHandler handler = rtmServiceEvent instanceof IRtmServiceEventHandler
                ? (IRtmServiceEventHandler) rtmServiceEvent : null;
        return ShadowARRtmServiceJNI.createService(appId, handler);
    }
}

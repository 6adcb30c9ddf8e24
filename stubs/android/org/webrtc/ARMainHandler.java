/*
 * Stand-in for the anyRTC SDK's ARMainHandler (not served by any registry here), written from the
 * SDK Java layer's calls: RtcEngineImpl.doDestroy posts the engine's release to it. A Handler on
 * the main looper, one per process (made again if the main looper was replaced).
 */
package org.webrtc;

import android.os.Handler;
import android.os.Looper;

public class ARMainHandler extends Handler {
    private static ARMainHandler instance;

    private ARMainHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized ARMainHandler getInstance() {
        if (instance == null || instance.getLooper() != Looper.getMainLooper()) {
            instance = new ARMainHandler();
        }
        return instance;
    }
}

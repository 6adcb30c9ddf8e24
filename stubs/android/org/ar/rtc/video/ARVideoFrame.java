/*
 * Stand-in for the anyRTC SDK's ARVideoFrame (not served by any registry here), written from the
 * SDK Java layer's calls: RtcEngineImpl.pushExternalVideoFrame passes these fields, one by one, to
 * the native engine.
 */
package org.ar.rtc.video;

import javax.microedition.khronos.egl.EGLContext;

public class ARVideoFrame {
    public int format;
    public long timeStamp;
    public int stride;
    public int height;
    public int rotation;
    public int cropLeft;
    public int cropRight;
    public int cropTop;
    public int cropBottom;
    public int textureID;
    public byte[] buf;
    public float[] transform;
    public boolean syncMode;
    public EGLContext eglContext11;
    public android.opengl.EGLContext eglContext14;
    public int bufType;

    public ARVideoFrame() {
    }
}

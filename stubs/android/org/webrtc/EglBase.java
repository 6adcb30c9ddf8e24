/*
 * Stand-in for the anyRTC SDK's EglBase (not served by any registry here), written from the SDK
 * Java layer's calls: RtcEngineImpl creates one per engine, hands its base context to the native
 * engine and to every renderer view, and releases it with the engine. No EGL display or context is
 * made: nothing is rendered here, so the context is only a token that renderers share.
 */
package org.webrtc;

public class EglBase {
    /** The shared context token handed to renderers; it says whether its EglBase was released. */
    public static class Context {
        private volatile boolean released;

        public boolean isReleased() {
            return released;
        }
    }

    private final Context context = new Context();

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
        context.released = true;
    }
}

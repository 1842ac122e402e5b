// Stand-in for the RTC SDK's EglBase: the EGL context that the engine and the video renderers share.
package com.netease.lava.webrtc;

public abstract class EglBase {
    public static EglBase create() {
        return new EglBase14();
    }

    public abstract Context getEglBaseContext();

    public abstract void release();

    public interface Context {
        Object getEglContext();
    }
}

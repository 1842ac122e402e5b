// Stand-in for the RTC SDK's EglBase10: only its Context, wrapping a javax.microedition EGLContext.
package com.netease.lava.webrtc;

import javax.microedition.khronos.egl.EGLContext;

public class EglBase10 {
    public static class Context implements EglBase.Context {
        private final EGLContext eglContext;

        public Context(EGLContext eglContext) {
            this.eglContext = eglContext;
        }

        @Override
        public EGLContext getEglContext() {
            return eglContext;
        }
    }
}

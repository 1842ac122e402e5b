// Stand-in for the RTC SDK's EglBase14: an EglBase on android.opengl's EGL14.
package com.netease.lava.webrtc;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

public class EglBase14 extends EglBase {
    private final EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
    private final Context context;

    EglBase14() {
        // Return values are never checked, so a failed initialize or config choice carries on;
        // WebRTC's EglBase14 throws a RuntimeException instead.
        EGL14.eglInitialize(display, new int[2], 0, new int[2], 1);
        EGLConfig[] configs = new EGLConfig[1];
        int[] attributes = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
        EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, new int[1], 0);
        context = new Context(EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0));
    }

    @Override
    public Context getEglBaseContext() {
        return context;
    }

    @Override
    public void release() {
        // Only destroys the context; WebRTC's release also releases the thread and terminates the
        // display.
        EGL14.eglDestroyContext(display, context.eglContext);
    }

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

/*
 * Frames arrive from the RTC engine through onFrame and are drawn into a Flutter SurfaceTexture.
 * onFrame, prepareToAttach and dispose only post work to a private HandlerThread, so every EGL and
 * GL call and the stored frame size stay on that one thread, in queue order. The first usable
 * frame builds the EGL context, surface, program, quad and texture through setUp, and later frames
 * only upload pixels and draw. Size reports reach Dart through the main-looper Handler, because
 * MethodChannel calls belong on the platform thread.
 */
package com.netease.yunxin.flutter.plugins.roomkit.rtc

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.GLES20
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.netease.lava.api.IVideoRender
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame
import com.netease.lava.webrtc.EglBase
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.TextureRegistry
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Draws the RGBA video frames it is given into its Flutter texture with OpenGL ES, on its own thread,
 * in an EGL context shared with the RTC engine's. Dart hears on the channel
 * "com.netease.yunxin.flutter.plugins.roomkit/videoRenderer/<textureId>" the size of the first frame
 * after each attach and of each frame whose size changes, as "onFrameResolutionChanged".
 */
class FlutterVideoRenderer(
  messenger: BinaryMessenger,
  private val entry: TextureRegistry.SurfaceTextureEntry,
  private val sharedContext: EglBase.Context?,
) : IVideoRender {
  /**
   * Read on the render thread at each draw; true sends -1 to the shader's mirror uniform, which
   * negates x so the picture flips left to right.
   */
  var mirror = false
  private val channel = MethodChannel(messenger, "com.netease.yunxin.flutter.plugins.roomkit/videoRenderer/${entry.id()}")
  private val main = Handler(Looper.getMainLooper())
  private val thread = HandlerThread("FlutterVideoRenderer-${entry.id()}").apply { start() }
  private val handler = Handler(thread.looper)
  private var display = EGL14.EGL_NO_DISPLAY
  private var context = EGL14.EGL_NO_CONTEXT
  /**
   * EGL_NO_SURFACE here means setUp has not run yet; render and dispose both test it.
   */
  private var surface = EGL14.EGL_NO_SURFACE
  private var mirrorLocation = 0
  /**
   * Size last reported to Dart; 0 forces the next frame to count as changed.
   */
  private var frameWidth = 0
  private var frameHeight = 0

  /**
   * Posted rather than applied at once, so frames already queued keep the old size, and the first
   * frame queued after this call reports its size even when unchanged, e.g. 640×360 again.
   */
  fun prepareToAttach() {
    handler.post {
      frameWidth = 0
      frameHeight = 0
    }
  }

  override fun onFrame(frame: NERtcVideoFrame) {
    handler.post { render(frame) }
  }

  /**
   * Teardown is posted behind any queued frames; the context exists only when the surface does, so
   * both are destroyed under one check.
   */
  fun dispose() {
    handler.post {
      if (surface != EGL14.EGL_NO_SURFACE) {
        EGL14.eglDestroySurface(display, surface)
        EGL14.eglDestroyContext(display, context)
      }
      entry.release()
    }
    // quitSafely still runs the teardown already queued, then stops the looper.
    thread.quitSafely()
  }

  private fun render(frame: NERtcVideoFrame) {
    val data = frame.data
    // Non-RGBA frames and frames without data are dropped without touching the stored size.
    if (frame.format != NERtcVideoFrame.Format.RGBA || data == null) return
    if (frame.width != frameWidth || frame.height != frameHeight) {
      frameWidth = frame.width
      frameHeight = frame.height
      val size = mapOf("width" to frame.width, "height" to frame.height, "rotation" to frame.rotation)
      main.post { channel.invokeMethod("onFrameResolutionChanged", size) }
    }
    // EGL is built lazily here, so the context is created and made current on this thread.
    if (surface == EGL14.EGL_NO_SURFACE) setUp()
    entry.surfaceTexture().setDefaultBufferSize(frame.width, frame.height)
    GLES20.glViewport(0, 0, frame.width, frame.height)
    // Re-specifies the whole texture each frame and reads width × height × 4 bytes from data, e.g.
    // 1280 × 720 × 4 = 3,686,400.
    GLES20.glTexImage2D(
      GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frame.width, frame.height, 0,
      GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(data)
    )
    GLES20.glUniform1f(mirrorLocation, if (mirror) -1f else 1f)
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    // Swapping hands the drawn frame to the SurfaceTexture that Flutter shows.
    EGL14.eglSwapBuffers(display, surface)
  }

  private fun setUp() {
    display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
    EGL14.eglInitialize(display, IntArray(2), 0, IntArray(2), 1)
    val configs = arrayOfNulls<EGLConfig>(1)
    val attributes = intArrayOf(
      EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
      EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE
    )
    EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, IntArray(1), 0)
    // Shares with the engine's context only when it is an android.opengl.EGLContext; otherwise the
    // new context is unshared.
    val shared = sharedContext?.eglContext as? EGLContext ?: EGL14.EGL_NO_CONTEXT
    context = EGL14.eglCreateContext(display, configs[0], shared, intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0)
    surface = EGL14.eglCreateWindowSurface(display, configs[0], entry.surfaceTexture(), intArrayOf(EGL14.EGL_NONE), 0)
    // Stays current on this thread, so later render calls need no eglMakeCurrent.
    EGL14.eglMakeCurrent(display, surface, surface, context)
    val program = GLES20.glCreateProgram()
    GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER))
    GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER))
    GLES20.glLinkProgram(program)
    GLES20.glUseProgram(program)
    mirrorLocation = GLES20.glGetUniformLocation(program, "mirror")
    // Client-side vertex arrays need a direct buffer in native byte order; put leaves the position
    // at the end, hence the rewind below.
    val quad = ByteBuffer.allocateDirect(QUAD.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD)
    quad.position(0)
    val position = GLES20.glGetAttribLocation(program, "position")
    GLES20.glEnableVertexAttribArray(position)
    GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad)
    val textures = IntArray(1)
    GLES20.glGenTextures(1, textures, 0)
    // The texture stays bound on unit 0, which the never-set sampler uniform frame reads by
    // default.
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])
    // Linear filters without mipmaps; the default min filter expects mipmaps and would leave the
    // texture incomplete.
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
  }

  private fun shader(type: Int, source: String) = GLES20.glCreateShader(type).also {
    GLES20.glShaderSource(it, source)
    GLES20.glCompileShader(it)
  }

  companion object {
    /**
     * Clip-space corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
     */
    private val QUAD = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
    /**
     * coord flips y, so the corner (-1, 1) samples (0, 0), the first row of data, and the image
     * shows upright.
     */
    private const val VERTEX_SHADER = """
      attribute vec2 position;
      uniform float mirror;
      varying vec2 coord;
      void main() {
        coord = vec2((position.x + 1.0) / 2.0, (1.0 - position.y) / 2.0);
        gl_Position = vec4(position.x * mirror, position.y, 0.0, 1.0);
      }"""
    private const val FRAGMENT_SHADER = """
      precision mediump float;
      varying vec2 coord;
      uniform sampler2D frame;
      void main() {
        gl_FragColor = texture2D(frame, coord);
      }"""
  }
}

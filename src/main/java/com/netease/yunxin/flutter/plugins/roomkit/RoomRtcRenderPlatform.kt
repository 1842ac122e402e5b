/*
 * Connects Flutter's video-render calls to the native room RTC controllers, drawing video into
 * Flutter textures. createVideoRenderer allocates a surface texture and a FlutterVideoRenderer
 * built on the room's EGL context, then stores both under the texture id. Later calls look up that
 * entry by the textureId Dart sends back, find a controller for the entry's stored room id, and
 * attach or detach the renderer for local, remote or sub-stream video. onAttachedToEngine must run
 * before createVideoRenderer, because that method reads the lateinit engine fields. Every call
 * answers through result.success, with failures carried as response codes, not as errors.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import android.content.Context
import android.opengl.EGLContext
import android.text.TextUtils
import com.netease.lava.webrtc.EglBase
import com.netease.lava.webrtc.EglBase10
import com.netease.lava.webrtc.EglBase14
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.flutter.plugins.roomkit.rtc.FlutterVideoRenderer
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.NERoomRtcController
import com.netease.yunxin.kit.roomkit.api.service.NERoomService
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.view.TextureRegistry
import java.util.HashMap

class RoomRtcRenderPlatform : Pigeon.RoomRtcVideoRender, IPlatform {

    /**
     * Keys are texture ids as decimal strings, so texture 7 is stored under "7". Every lookup
     * converts the Long textureId with toString, so keys must stay in this form.
     */
    private val renderers = HashMap<String, RenderEntry>()

    /**
     * Lazy, so the service is first looked up on first use rather than at construction.
     */
    private val roomService: NERoomService by lazy {
        NERoomKit.instance.getService(NERoomService::class.java)
    }

    /**
     * Yields null when no room context exists for the id; callers turn that null into the
     * roomContextNotFound response.
     */
    private fun ofRtcController(roomUuid: String): NERoomRtcController? =
        roomService.getRoomContext(roomUuid)?.rtcController

    /**
     * Set only in onAttachedToEngine. createVideoRenderer reads registry and messenger, so calling
     * it before attach throws UninitializedPropertyAccessException.
     */
    private lateinit var registry: TextureRegistry
    private lateinit var messenger: BinaryMessenger
    private lateinit var context: Context
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Pigeon.RoomRtcVideoRender.setup(binding.binaryMessenger, this)
        registry = binding.textureRegistry
        messenger = binding.binaryMessenger
        context = binding.applicationContext
    }

    /**
     * Unregisters the message handler and disposes every registered renderer.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Passing null unregisters this handler, so no further channel calls arrive while the
        // renderers below are disposed.
        Pigeon.RoomRtcVideoRender.setup(binding.binaryMessenger, null)
        renderers.values.forEach { it.render.dispose() }
        renderers.clear()
    }

    /**
     * A texture is allocated only when an EGL context is found, so a failed lookup leaks nothing.
     * On success, the response code carries the texture id, which Dart passes back as textureId in
     * later calls.
     */
    override fun createVideoRenderer(
        roomUuid: String,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        // An empty room id refers to the preview room
        val eglContext = if (TextUtils.isEmpty(roomUuid)) {
            roomService.previewRoomContext?.previewController?.getEglContext()
        } else {
            roomService.getRoomContext(roomUuid)?.rtcController?.getEglContext()
        }
        eglContext?.let { context ->
            val textureEntry = registry.createSurfaceTexture()
            // If the native context is neither an EGL14 nor an EGL10 type, null is passed to the
            // renderer as its shared context.
            val render = FlutterVideoRenderer(messenger, textureEntry, getEglBaseContext(context))
            // The entry keeps roomUuid so later setup and detach calls resolve against the same
            // room.
            renderers[textureEntry.id().toString()] = RenderEntry(roomUuid, render)
            result.success(
                Pigeon.SimpleResponse.Builder().setCode(textureEntry.id()).build()
            )
        } ?: kotlin.run {
            result.success(roomContextNotFound)
        }
    }


    // Wraps the native EGL context for either the EGL14 or the EGL10 API
    private fun getEglBaseContext(context: Any?): EglBase.Context? {
        if (context is EGLContext) {
            return EglBase14.Context(context)
        }
        if (context is javax.microedition.khronos.egl.EGLContext) {
            return EglBase10.Context(context)
        }
        // Reached for any other type, including null.
        return null
    }

    override fun setupLocalVideoRenderer(
        textureId: Long,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        renderers[textureId.toString()]?.let {
            // Local video follows the same rule as creation: an empty room id selects the preview
            // controller.
            val rtcController = if (TextUtils.isEmpty(it.roomUuid)) {
                roomService.previewRoomContext?.previewController
            } else {
                ofRtcController(it.roomUuid)
            }
            val response = rtcController?.let { controller ->
                it.render.prepareToAttach()
                consequence(
                    controller.setupLocalVideoRender(it.render)
                )
            } ?: roomContextNotFound
            result.success(response)
        } ?: kotlin.run {
            result.success(
                consequence(
                    -1, "renderer not found"
                )
            )
        }
    }

    override fun setMirror(textureId: Long, mirror: Boolean, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        val code = renderers[textureId.toString()]?.let {
            // Only stores the flag on the renderer. The code is 0 for a known texture and -1 for
            // an unknown one.
            it.render.mirror = mirror
            0
        } ?: run {
            -1
        }
        result.success(consequence(code))
    }

    override fun setupRemoteSubStreamVideoRenderer(
        userUuid: String,
        textureId: Long,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        renderers[textureId.toString()]?.let {
            // Remote rendering always resolves through ofRtcController and has no preview
            // fallback, even when roomUuid is empty.
            val response = ofRtcController(it.roomUuid)?.let { controller ->
                it.render.prepareToAttach()
                consequence(controller.setupRemoteVideoSubStreamRender(it.render, userUuid))
            } ?: roomContextNotFound
            result.success(response)
        } ?: kotlin.run {
            result.success(
                consequence(
                    -1, "renderer not found"
                )
            )
        }
    }

    override fun setupRemoteVideoRenderer(
        userUuid: String,
        textureId: Long,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        renderers[textureId.toString()]?.let {
            val response = ofRtcController(it.roomUuid)?.let { controller ->
                it.render.prepareToAttach()
                consequence(controller.setupRemoteVideoRender(it.render, userUuid))
            } ?: roomContextNotFound
            result.success(response)
        } ?: kotlin.run {
            // Unlike the other lookup failures, this one returns code -1 with no message.
            result.success(consequence(-1))
        }
    }

    override fun detachLocalVideoRenderer(
        subStream: Boolean,
        textureId: Long,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        renderers[textureId.toString()]?.let {
            // A local sub-stream detach is rejected with -1 and "not support"; nothing is detached
            // and the entry stays registered.
            if (subStream) {
                result.success(
                    consequence(
                        -1, "not support"
                    )
                )
            } else {
                val rtcController = if (TextUtils.isEmpty(it.roomUuid)) {
                    roomService.previewRoomContext?.previewController
                } else {
                    ofRtcController(it.roomUuid)
                }
                // Passing null to setupLocalVideoRender clears the controller's local render. The
                // renderer stays in the map, so it can be attached again until
                // disposeVideoRenderer removes it.
                val response = rtcController?.let { controller ->
                    consequence(
                        controller.setupLocalVideoRender(null)
                    )
                } ?: roomContextNotFound
                result.success(response)
            }

        } ?: kotlin.run {
            result.success(
                consequence(
                    -1, "renderer not found"
                )
            )
        }
    }

    override fun detachRemoteVideoRenderer(
        userUuid: String,
        subStream: Boolean,
        textureId: Long,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        renderers[textureId.toString()]?.let {
            // subStream selects which remote slot is cleared for userUuid: the sub-stream render
            // or the main video render.
            val response = ofRtcController(it.roomUuid)?.let { controller ->
                if (subStream) {
                    consequence(controller.setupRemoteVideoSubStreamRender(null, userUuid))
                } else {
                    consequence(controller.setupRemoteVideoRender(null, userUuid))
                }
            } ?: roomContextNotFound
            result.success(response)
        } ?: kotlin.run {
            result.success(
                consequence(
                    -1, "renderer not found"
                )
            )
        }
    }

    override fun disposeVideoRenderer(
        textureId: Long,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        // An unknown id returns -1 and changes nothing. A known id is removed from the map first
        // and then disposed, so no later call can find a disposed renderer.
        val code = renderers[textureId.toString()]?.let {
            renderers.remove(textureId.toString())
            it.render.dispose()
            0
        } ?: -1
        result.success(
            consequence(code)
        )
    }


}

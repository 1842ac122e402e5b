/*
 * Exposes the preview room's camera, beauty and virtual background controls to Flutter through the
 * Pigeon PreviewRoomRtcControllerApi. Every call looks up roomService.previewRoomContext and its
 * previewController at the moment it runs, so it acts on whatever preview is current. The matching
 * controller method's return value is converted with consequence(), and the answer goes back
 * through result.success. Overrides that receive nullable boxed Pigeon arguments unwrap them with
 * !! and delegate to same-named overloads that take non-null parameters. Attaching registers this
 * object as the API handler, and detaching unregisters it.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import android.content.Context

import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.kit.roomkit.api.NERoomBeautyEffectType
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.service.NERoomService

import io.flutter.embedding.engine.plugins.FlutterPlugin

class PreviewRoomRtcControllerPlatform : Pigeon.PreviewRoomRtcControllerApi, IPlatform {

    private var applicationContext: Context? = null

    /**
     * Fetched lazily from NERoomKit.instance on first use.
     */
    private val roomService by lazy { NERoomKit.instance.getService(NERoomService::class.java) }


    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.applicationContext = binding.applicationContext
        Pigeon.PreviewRoomRtcControllerApi.setup(binding.binaryMessenger, this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Pigeon.PreviewRoomRtcControllerApi.setup(binding.binaryMessenger, null)
    }

    override fun startPreview(result: Pigeon.Result<Pigeon.SimpleResponse>) {
        // If either previewRoomContext or previewController is null, the whole chain is null and
        // the elvis operator answers with roomContextNotFound; that response is still delivered
        // through success, not as an error.
        result.success(
            roomService.previewRoomContext?.previewController?.startPreview()?.consequence()
                ?: roomContextNotFound
        )
    }

    override fun stopPreview(result: Pigeon.Result<Pigeon.SimpleResponse>) {
        result.success(
            roomService.previewRoomContext?.previewController?.stopPreview()?.consequence()
                ?: roomContextNotFound
        )
    }

    override fun switchCamera(result: Pigeon.Result<Pigeon.SimpleResponse>) {
        result.success(
            roomService.previewRoomContext?.previewController?.switchCamera()?.consequence()
                ?: roomContextNotFound
        )
    }

    override fun addBeautyFilter(path: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        result.success(
            roomService.previewRoomContext?.previewController?.addBeautyFilter(path)?.consequence()
                ?: roomContextNotFound
        )
    }

    override fun addBeautySticker(path: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        result.success(
            roomService.previewRoomContext?.previewController?.addBeautySticker(path)?.consequence()
                ?: roomContextNotFound
        )
    }

    override fun enableBeauty(isOpenBeauty: Boolean?, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        // The !! throws if Dart passes null; the non-null Boolean then resolves to the overload
        // declared further down.
        return enableBeauty(isOpenBeauty!!, result)
    }

    override fun removeBeautyFilter(result: Pigeon.Result<Pigeon.SimpleResponse>) {
        result.success(
            roomService.previewRoomContext?.previewController?.removeBeautyFilter()?.consequence()
                ?: roomContextNotFound
        )
    }

    override fun removeBeautySticker(result: Pigeon.Result<Pigeon.SimpleResponse>) {
        result.success(roomService.previewRoomContext?.previewController?.removeBeautySticker()
            ?.consequence() ?: roomContextNotFound
        )
    }

    override fun startBeauty(result: Pigeon.Result<Pigeon.SimpleResponse>) {
        result.success(
            roomService.previewRoomContext?.previewController?.startBeauty()?.consequence()
                ?: roomContextNotFound
        )
    }

    override fun stopBeauty(result: Pigeon.Result<Pigeon.SimpleResponse>) {
        result.success(
            roomService.previewRoomContext?.previewController?.stopBeauty()?.consequence()
                ?: roomContextNotFound
        )
    }

    override fun enableVirtualBackground(
        enabled: Boolean?,
        backgroundSource: Pigeon.NERoomVirtualBackgroundSource,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        // Unwraps enabled with !!, which throws on null, and hands off to the non-null overload
        // that converts the background source.
        return enableVirtualBackground(enabled!!, backgroundSource, result)
    }


    override fun setBeautyEffect(beautyType: Long?, level: Double?, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        // Both arguments are unwrapped with !!, so a null from Dart throws before the controller
        // is reached.
        return setBeautyEffect(beautyType!!, level!!, result)
    }

    override fun setBeautyFilterLevel(level: Double?, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        return setBeautyFilterLevel(level!!, result)
    }


    fun enableBeauty(isOpenBeauty: Boolean, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        result.success(
            roomService.previewRoomContext?.previewController?.enableBeauty(isOpenBeauty)
                ?.consequence() ?: roomContextNotFound
        )
    }

    fun enableVirtualBackground(
        enabled: Boolean,
        backgroundSource: Pigeon.NERoomVirtualBackgroundSource,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        // The Pigeon source fields arrive as Long and are narrowed with toInt, while the source
        // string passes through unchanged; arguments go in the order type, color, source,
        // blurDegree.
        result.success(roomService.previewRoomContext?.previewController?.enableVirtualBackground(
            enabled,
            com.netease.yunxin.kit.roomkit.api.model.NERoomVirtualBackgroundSource(
                backgroundSource.backgroundSourceType.toInt(),
                backgroundSource.color.toInt(),
                backgroundSource.source,
                backgroundSource.blurDegree.toInt()
            )
        )?.consequence() ?: roomContextNotFound)
    }

    fun setBeautyFilterLevel(level: Double, result: Pigeon.Result<Pigeon.SimpleResponse>) {
        // The Double level is narrowed to Float, so for example 0.1 becomes the nearest float
        // value.
        result.success(roomService.previewRoomContext?.previewController?.setBeautyFilterLevel(level.toFloat())?.consequence() ?: roomContextNotFound)
    }

    fun setBeautyEffect(
        beautyType: Long,
        level: Double,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        // beautyType is used as an ordinal index into NERoomBeautyEffectType.values(), so 0
        // selects the first declared constant. An index outside that range throws
        // ArrayIndexOutOfBoundsException before any result is sent.
        result.success(roomService.previewRoomContext?.previewController?.setBeautyEffect(
            NERoomBeautyEffectType.values()[beautyType.toInt()],
            level.toFloat()
        )?.consequence() ?: roomContextNotFound)
    }

}

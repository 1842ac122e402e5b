/*
 * Holds the listener registry for a preview room and hands that same registry to a lazily built
 * PreviewControllerImpl, so listeners added here receive whatever the controller dispatches
 * through it.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomContext
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomListener
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomParams
import com.netease.yunxin.kit.roomkit.impl.rtc.PreviewControllerImpl

class NEPreviewRoomContextImpl(
    private val params: NEPreviewRoomParams,
    private val options: NEPreviewRoomOptions
) : NEPreviewRoomContext {

    private val previewRoomListenerRegistry = ListenerRegistry<NEPreviewRoomListener>()

    /**
     * Built on first access from the constructor's params and options. The registry is passed by
     * reference, so listeners added before or after creation are both seen by the controller.
     */
    override val previewController: PreviewControllerImpl by lazy {
        PreviewControllerImpl(params, options, previewRoomListenerRegistry)
    }

    override fun addPreviewRoomListener(listener: NEPreviewRoomListener) {
        previewRoomListenerRegistry.addListener(listener)
    }

    override fun removePreviewRoomListener(listener: NEPreviewRoomListener) {
        previewRoomListenerRegistry.removeListener(listener)
    }
}

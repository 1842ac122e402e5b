/*
 * Whiteboard sharing is started and stopped through callback calls, for oneself or another member
 * by userUuid, while draw permission and attaching or detaching a NEWhiteboardView take effect
 * without a callback.
 */
package com.netease.yunxin.kit.roomkit.api

import com.netease.yunxin.kit.roomkit.api.view.NEWhiteboardView

/**
 * The room's whiteboard: who shares it, and the view that shows it.
 */
interface NERoomWhiteboardController : NEBaseController {
  fun startWhiteboardShare(callback: NECallback<Unit>)

  fun stopWhiteboardShare(callback: NECallback<Unit>)

  fun stopMemberWhiteboardShare(userUuid: String, callback: NECallback<Unit>)

  fun setEnableDraw(enable: Boolean)

  fun setupWhiteboardCanvas(view: NEWhiteboardView)

  fun resetWhiteboardCanvas(view: NEWhiteboardView)
}

/*
 * Drives the room's whiteboard from two sides. Share state goes through the room repository as a
 * room property, and drawing happens in an NEWhiteboardView that setupWhiteboardCanvas binds and
 * loads. The bound view is the only shared state: setEnableDraw acts on it, and
 * resetWhiteboardCanvas and destroy release it, so draw calls before setup do nothing. Page load
 * errors and file-chooser requests are passed on to the room listeners.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomWhiteboardController
import com.netease.yunxin.kit.roomkit.api.NEValueCallback
import com.netease.yunxin.kit.roomkit.api.model.NEWhiteboardServerConfig
import com.netease.yunxin.kit.roomkit.api.view.NEWhiteboardView
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner

/**
 * The room's whiteboard. Who shares it is the room property wbSharingUuid; the page at the
 * whiteboard server's webViewUrl shows it, signed in with the member's whiteboard auth.
 */
internal class NERoomWhiteboardControllerImpl(
  private val serverConfig: NEWhiteboardServerConfig?,
  private val joinResult: JoinRoomResult,
  private val roomData: RoomData,
  private val roomListenerRegistry: ListenerRegistry<NERoomListener>,
) : CoroutineRunner(), NERoomWhiteboardController, IDestroyable {
  /**
   * Made on first use, so a room that never shares or stops a share does not create one.
   */
  private val roomRepository by lazy { createRoomRepository() }
  private var view: NEWhiteboardView? = null

  override fun isSupported() = joinResult.room.properties.whiteboard != null

  override fun startWhiteboardShare(callback: NECallback<Unit>) {
    launch(callback) {
      ensureSupportedOrThrow()
      // A room without a whiteboard fails with NEResultException before anything is written;
      // otherwise the local uuid is stored under the key value.
      roomRepository.updateRoomProperty(roomData.roomUuid, SHARING_KEY, mapOf("value" to roomData.localMember.uuid))
    }
  }

  override fun stopWhiteboardShare(callback: NECallback<Unit>) = stopMemberWhiteboardShare(roomData.localMember.uuid, callback)

  override fun stopMemberWhiteboardShare(userUuid: String, callback: NECallback<Unit>) {
    launch(callback) {
      // Compares userUuid with the uuid the room data records as the sharer. For example, if u1 is
      // sharing, a stop for u2 answers -1 with a message and the property is not deleted.
      if (roomData.whiteboardSharingUuid != userUuid) {
        NEResult(-1, msg = "User($userUuid) is not sharing the whiteboard")
      } else {
        roomRepository.deleteRoomProperty(roomData.roomUuid, SHARING_KEY)
      }
    }
  }

  override fun setEnableDraw(enable: Boolean) {
    view?.evaluateJavascript("setEnableDraw($enable)", null)
  }

  @SuppressLint("SetJavaScriptEnabled")
  override fun setupWhiteboardCanvas(view: NEWhiteboardView) {
    this.view = view
    // setEnableDraw calls a page function through evaluateJavascript, and that needs JavaScript
    // turned on.
    view.settings.javaScriptEnabled = true
    view.webViewClient = object : WebViewClient() {
      override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // A null error is reported as code -1 with no description.
        roomListenerRegistry.notifyListeners { it.onWhiteboardError(error?.errorCode ?: -1, error?.description?.toString()) }
      }
    }
    view.webChromeClient = object : WebChromeClient() {
      override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
      ): Boolean {
        roomListenerRegistry.notifyListeners {
          it.onWhiteboardShowFileChooser(fileChooserParams.acceptTypes, NEValueCallback { uris -> filePathCallback.onReceiveValue(uris) })
        }
        // Returning true tells the WebView that the chooser is handled, so a listener must answer
        // through the given callback, or the page is left waiting for files.
        return true
      }
    }
    val auth = joinResult.member.wbAuth
    // Falls back to about:blank when there is no webViewUrl. The page gets the room, the account
    // and the member's auth values as query parameters, for example
    // base?roomUuid=r1&account=u1&nonce=…&curTime=…&checksum=….
    view.loadUrl(
      Uri.parse(serverConfig?.webViewUrl ?: "about:blank").buildUpon()
        .appendQueryParameter("roomUuid", roomData.roomUuid)
        .appendQueryParameter("account", roomData.localMember.uuid)
        .appendQueryParameter("nonce", auth?.nonce)
        .appendQueryParameter("curTime", auth?.curTime?.toString())
        .appendQueryParameter("checksum", auth?.checksum)
        .build().toString()
    )
  }

  override fun resetWhiteboardCanvas(view: NEWhiteboardView) {
    // A view other than the bound one is left untouched, so only the bound view is blanked and
    // released.
    if (this.view == view) {
      view.loadUrl("about:blank")
      this.view = null
    }
  }

  override fun destroy() {
    view = null
  }

  companion object {
    private const val SHARING_KEY = "wbSharingUuid"
  }
}

/*
 * Tests the whiteboard. Sharing is held by the server as the room property wbSharingUuid, so only
 * one member shares at a time. The platform view hosts the whiteboard page in a WebView. The view
 * test creates it through the flutter/platform_views channel, then drives the WebView clients
 * directly and checks what reaches Dart: draw toggles become JavaScript calls, file chooser
 * requests are answered from dart.answers, load errors become onWhiteboardError, and after dispose
 * the view loads about:blank and takes no further commands.
 */
package com.dalverio.zhjw.meeting

import android.net.Uri
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import com.netease.yunxin.kit.roomkit.api.view.NEWhiteboardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class WhiteboardTest : RoomFixture() {
  private fun whiteboard(method: String, vararg arguments: Any?) = dart.pigeon("RoomWhiteboardControllerApi", method, arguments.toList())

  /**
   * Reads the sharer's id from the room snapshot's properties, as another client sees it.
   */
  private fun OtherClient.sharing(room: String): Any? {
    val snapshot = (call("GET", "scene/apps/appKey/v1/rooms/$room/snapshot")["data"] as Map<*, *>)["snapshot"] as Map<*, *>
    val properties = (snapshot["room"] as Map<*, *>)["properties"] as Map<*, *>
    return (properties["wbSharingUuid"] as Map<*, *>)["value"]
  }

  @Test
  fun sharesTheWhiteboardOneMemberAtATime() {
    val room = newRoom()
    val bob = other("bob").apply { join(room) }
    assertEquals(0L, code(whiteboard("startWhiteboardShare", room)))
    assertEquals(listOf(room, account, account, true), awaitEvent("onMemberWhiteboardShareStateChanged")[0][0])
    assertEquals(account, bob.sharing(room))
    val bobShares = mapOf("value" to bob.user)
    // While the host shares, bob setting the property himself gets code 1008.
    assertEquals(1008.0, bob.call("PUT", "scene/apps/appKey/v1/rooms/$room/properties/wbSharingUuid", bobShares)["code"])
    assertEquals(0L, code(whiteboard("stopWhiteboardShare", room)))
    assertEquals(listOf(room, account, account, false), awaitEvent("onMemberWhiteboardShareStateChanged", count = 2)[1][0])
    // Once the host has stopped, the same PUT succeeds and counts as bob's share starting; the
    // host then stops it as operator.
    bob.call("PUT", "scene/apps/appKey/v1/rooms/$room/properties/wbSharingUuid", bobShares)
    awaitEvent("onMemberWhiteboardShareStateChanged", count = 3)
    assertEquals(0L, code(whiteboard("stopMemberWhiteboardShare", room, bob.user)))
    assertEquals(listOf(room, bob.user, account, false), awaitEvent("onMemberWhiteboardShareStateChanged", count = 4)[3][0])
  }

  @Test
  fun showsThePageInItsPlatformView() {
    val room = newRoom()
    val viewType = "com.netease.yunxin.flutter.plugins.roomkit/whiteboardView"
    // The create call answers with the view id; params carry the room the view belongs to.
    assertEquals(listOf(7), dart.call("flutter/platform_views", "create", mapOf("id" to 7, "viewType" to viewType, "params" to mapOf("roomUuid" to room))))
    // The created view is the first child of the activity's content view.
    val view = dart.activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as NEWhiteboardView
    val page = shadowOf(view).lastLoadedUrl
    assertEquals(account, Uri.parse(page).getQueryParameter("account"))
    // The loaded page URL carries the account and answers 200 from the server configured in the
    // fixture.
    assertEquals(200, (URL(page).openConnection() as HttpURLConnection).responseCode)
    assertEquals(listOf(listOf(0L, null)), whiteboard("setEnableDraw", room, true))
    // setEnableDraw reaches the page as a JavaScript call carrying the flag.
    assertEquals("setEnableDraw(true)", shadowOf(view).lastEvaluatedJavascript)

    // Dart's reply to the chooser event is set in advance, so the WebView callback gets a file URI
    // built from that path.
    dart.answers["dev.flutter.pigeon.RoomEventSink.onWhiteboardShowFileChooser"] = "/sdcard/slides.pdf"
    var chosen: Array<Uri>? = null
    shadowOf(view).webChromeClient.onShowFileChooser(view, ValueCallback { chosen = it }, object : WebChromeClient.FileChooserParams() {
      override fun getAcceptTypes() = arrayOf("application/pdf")
      override fun getMode() = MODE_OPEN
      override fun getTitle() = null
      override fun isCaptureEnabled() = false
      override fun getFilenameHint() = null
      override fun createIntent() = null
    })
    dart.waitFor { chosen != null }
    assertEquals(listOf(room, listOf("application/pdf")), events("onWhiteboardShowFileChooser")[0][0])
    assertEquals(Uri.parse("file:///sdcard/slides.pdf"), chosen!!.single())
    // A null request is passed; the error reaches Dart as the room, null, the description, code -2
    // as Long, and null.
    shadowOf(view).webViewClient.onReceivedError(view, null, object : WebResourceError() {
      override fun getErrorCode() = -2
      override fun getDescription() = "host lookup failed"
    })
    assertEquals(listOf(room, null, "host lookup failed", -2L, null), awaitEvent("onWhiteboardError")[0][0])

    dart.call("flutter/platform_views", "dispose", mapOf("id" to 7))
    // Dispose loads about:blank, and a later setEnableDraw leaves the last evaluated JavaScript
    // unchanged.
    assertEquals("about:blank", shadowOf(view).lastLoadedUrl)
    whiteboard("setEnableDraw", room, false)
    assertTrue(shadowOf(view).lastEvaluatedJavascript == "setEnableDraw(true)")
  }
}

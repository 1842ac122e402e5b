/*
 * Tests video preview and rendering through Pigeon: a preview context made by previewRoom before
 * any room is joined, and texture renderers bound to local and remote video of a joined room.
 * createVideoRenderer returns a texture id in the code slot, later calls address that id, and
 * frames reach Dart on an event channel named after the texture.
 */
package com.dalverio.zhjw.meeting

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoTest : RoomFixture() {
  private fun preview(method: String, vararg arguments: Any?) = dart.pigeon("PreviewRoomRtcControllerApi", method, arguments.toList())

  /**
   * Returns the reply's code as Long; for createVideoRenderer, that code is the texture id.
   */
  private fun render(method: String, vararg arguments: Any?) = code(dart.pigeon("RoomRtcVideoRender", method, arguments.toList())) as Long

  /**
   * Messages sent on the renderer's own event channel for this texture id.
   */
  private fun frames(texture: Long) = dart.events("com.netease.yunxin.flutter.plugins.roomkit/videoRenderer/$texture")

  @Test
  fun previewsBeforeJoiningARoom() {
    login()
    // Before previewRoom there is no context, so startPreview answers -1 with that message.
    assertEquals(listOf(listOf(-1L, "Room context not found")), preview("startPreview"))
    assertEquals(0L, code(dart.pigeon("RoomServiceApi", "previewRoom", listOf(emptyList<Any>(), emptyList<Any>()))))
    // The renderer is created with an empty room id, as used for the preview here.
    val texture = render("createVideoRenderer", "")
    assertEquals(0L, render("setupLocalVideoRenderer", texture))
    for ((method, arguments) in listOf("startPreview" to emptyList(), "switchCamera" to emptyList(), "startBeauty" to emptyList(),
      "enableBeauty" to listOf(true), "setBeautyEffect" to listOf(2L, 0.5), "setBeautyFilterLevel" to listOf(0.5),
      "addBeautyFilter" to listOf("filter"), "removeBeautyFilter" to emptyList(), "addBeautySticker" to listOf("sticker"),
      "removeBeautySticker" to emptyList(), "stopBeauty" to emptyList(), "enableVirtualBackground" to listOf(true, listOf(1L, 0L, "", 0L)))) {
      assertEquals(method, 0L, code(preview(method, *arguments.toTypedArray())))
    }
    // Preview events come on PreviewRoomEventSink with "-" in the room slot.
    assertEquals(listOf(listOf("-", true, 0L)), awaitEvent("onRtcVirtualBackgroundSourceEnabled", "PreviewRoomEventSink")[0])
    dart.waitFor { frames(texture).isNotEmpty() }
    // The first message on the texture channel reports a 16 by 16 frame with rotation 0.
    assertEquals(listOf("onFrameResolutionChanged", mapOf("width" to 16, "height" to 16, "rotation" to 0)), frames(texture)[0])
    assertEquals(0L, code(preview("stopPreview")))
  }

  @Test
  fun rendersLocalAndRemoteVideoOfARoom() {
    val room = newRoom()
    val bob = other("bob").apply { join(room) }
    dart.pigeon("RoomRtcControllerApi", "joinRtcChannel", listOf(room))
    awaitEvent("onMemberJoinRoom")
    val texture = render("createVideoRenderer", room)
    assertEquals(0L, render("setupLocalVideoRenderer", texture))
    dart.pigeon("RoomRtcControllerApi", "unmuteMyVideo", listOf(room))
    dart.waitFor { frames(texture).isNotEmpty() }
    assertEquals(0L, render("setMirror", texture, true))
    // An unknown texture id answers -1.
    assertEquals(-1L, render("setMirror", texture + 100, true))
    // Detaching with true answers -1 and with false answers 0 for this texture.
    assertEquals(-1L, render("detachLocalVideoRenderer", true, texture))
    assertEquals(0L, render("detachLocalVideoRenderer", false, texture))
    assertEquals(0L, render("setupRemoteVideoRenderer", bob.user, texture))
    assertEquals(0L, render("setupRemoteSubStreamVideoRenderer", bob.user, texture))
    assertEquals(0L, render("detachRemoteVideoRenderer", bob.user, false, texture))
    // An unknown user answers -1, and disposing the same texture a second time answers -1.
    assertEquals(-1L, render("setupRemoteVideoRenderer", "nobody", texture))
    assertEquals(0L, render("disposeVideoRenderer", texture))
    assertEquals(-1L, render("disposeVideoRenderer", texture))
  }
}

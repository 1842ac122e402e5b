/*
 * Tests screen sharing through Pigeon in a joined room, with Robolectric answering the system's
 * capture-permission request. startScreenShare stays pending until answerCapture returns a result
 * to the activity, so tests start it with pigeonLater, answer, then read the reply; a second start
 * before the answer is refused. State changes arrive as onMemberScreenShareStateChanged events,
 * counted cumulatively across the test.
 */
package com.dalverio.zhjw.meeting

import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreenShareTest : RoomFixture() {
  /**
   * Unlike RtcTest's helper, returns the whole reply so that messages can be checked.
   */
  private fun rtc(method: String, vararg arguments: Any?) = dart.pigeon("RoomRtcControllerApi", method, arguments.toList())

  private fun sharingRoom(): String {
    val room = newRoom()
    // Joins the RTC channel without checking the reply.
    rtc("joinRtcChannel", room)
    return room
  }

  /** Answers the screen-capture permission request the app made, as the system's dialog does. */
  private fun answerCapture(resultCode: Int) {
    // The app's capture request is the next activity started for result; replying to that intent
    // delivers resultCode as the dialog would.
    val request = shadowOf(dart.activity).nextStartedActivityForResult.intent
    shadowOf(dart.activity).receiveResult(request, resultCode, Intent())
  }

  @Test
  fun sharesAndStopsTheScreen() {
    val room = sharingRoom()
    val started = dart.pigeonLater("RoomRtcControllerApi", "startScreenShare", listOf(listOf(room)))
    // While the first request waits for the dialog, a second start answers -1 duplicate request.
    assertEquals(listOf(listOf(-1L, "duplicate request")), rtc("startScreenShare", listOf(room)))
    answerCapture(Activity.RESULT_OK)
    assertEquals(0L, code(started()))
    assertEquals(listOf(room, account, account, true), awaitEvent("onMemberScreenShareStateChanged")[0][0])
    assertEquals(0L, code(rtc("stopScreenShare", room)))
    assertEquals(listOf(room, account, account, false), awaitEvent("onMemberScreenShareStateChanged", count = 2)[1][0])
    val bob = other("bob").apply { join(room) }
    // Bob turns on his subVideo stream through the server, and the app reports this as his share
    // starting.
    bob.call("PUT", "scene/apps/appKey/v1/rooms/$room/members/${bob.user}/streams/subVideo", mapOf("value" to 1))
    awaitEvent("onMemberScreenShareStateChanged", count = 3)
    assertEquals(0L, code(rtc("stopMemberScreenShare", room, bob.user)))
    assertEquals(listOf(room, bob.user, account, false), awaitEvent("onMemberScreenShareStateChanged", count = 4)[3][0])
  }

  @Test
  fun refusedCaptureStartsNoShare() {
    val room = sharingRoom()
    val started = dart.pigeonLater("RoomRtcControllerApi", "startScreenShare", listOf(listOf(room)))
    answerCapture(Activity.RESULT_CANCELED)
    // A canceled capture fails the pending start with -1 and the intent error message.
    assertEquals(listOf(listOf(-1L, "request screen capture intent error")), started())
    // The pause gives any stray event time to arrive before asserting that none did.
    dart.pause(200)
    assertEquals(emptyList<Any>(), events("onMemberScreenShareStateChanged"))
  }
}

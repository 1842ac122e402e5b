/*
 * Drives the RTC controller through Pigeon in a room that the test account hosts and whose RTC
 * channel it has joined. It covers channel join and leave, muting local and remote audio and
 * video, template limits, a batch of engine calls that must answer 0, virtual background, and
 * media relay. rtc returns only the reply's code. Remote members change their streams by HTTP
 * calls to the server, and the resulting mute events are read in order from RoomEventSink.
 */
package com.dalverio.zhjw.meeting

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RtcTest : RoomFixture() {
  /**
   * Returns only the reply's code, so message and data are never checked through this helper.
   */
  private fun rtc(method: String, vararg arguments: Any?) = code(dart.pigeon("RoomRtcControllerApi", method, arguments.toList()))

  /**
   * The room id comes from the account, so each test has one such room; the channel join must
   * answer 0 before any test step runs.
   */
  private fun rtcRoom(template: Long = 1, role: String = "host"): String {
    val room = "rtc-$account"
    login()
    createRoom(room, template)
    join(room, role)
    assertEquals(0L, rtc("joinRtcChannel", room))
    return room
  }

  /**
   * Turning a stream on PUTs value 1; turning it off sends DELETE with no body, since takeIf
   * yields null.
   */
  private fun OtherClient.stream(room: String, type: String, on: Boolean) =
    call(if (on) "PUT" else "DELETE", "scene/apps/appKey/v1/rooms/$room/members/$user/streams/$type", mapOf("value" to 1).takeIf { on })

  @Test
  fun joinsAndLeavesTheChannel() {
    val room = rtcRoom()
    // The event carries the room, a null, and the list of user ids that joined the channel.
    assertEquals(listOf(room, null, listOf(account)), awaitEvent("onMemberJoinRtcChannel")[0][0])
    assertEquals(0L, rtc("leaveRtcChannel", room))
    assertEquals(listOf(room, null, listOf(account)), awaitEvent("onMemberLeaveRtcChannel")[0][0])
    // Joining the channel of a room the app has not joined answers -1.
    assertEquals(-1L, rtc("joinRtcChannel", "nowhere"))
  }

  @Test
  fun mutesAndUnmutesItselfAndOthers() {
    val room = rtcRoom()
    val bob = other("bob").apply { join(room) }
    awaitEvent("onMemberJoinRtcChannel")
    // Indication is enabled with argument 200 before unmuting, so the first indication lists the
    // account with volume 0.
    assertEquals(0L, rtc("enableAudioVolumeIndication", room, true, 200L))
    assertEquals(0L, rtc("unmuteMyAudio", room))
    assertEquals(0L, rtc("unmuteMyVideo", room))
    assertEquals(listOf(room, listOf(listOf(account, 0L)), 0L), awaitEvent("onRtcAudioVolumeIndication")[0][0])
    assertEquals(0L, rtc("muteMyAudio", room))
    // The pause lets pending indications land; the count taken here must not grow by the end,
    // which shows that muted audio stops the reports.
    dart.pause(300)
    val volumes = events("onRtcAudioVolumeIndication").size
    bob.stream(room, "audio", true)
    bob.stream(room, "video", true)
    assertEquals(0L, rtc("muteMemberAudio", room, bob.user))
    assertEquals(0L, rtc("muteMemberVideo", room, bob.user))
    assertEquals(0L, rtc("unmuteMemberAudio", room, bob.user))
    // The last field is true when audio is on: own unmute, then own mute with self as operator,
    // bob's server-side unmute by himself, then the host's mute and unmute of bob.
    val audio = awaitEvent("onMemberAudioMuteChanged", count = 5).map { it[0] as List<*> }
    assertEquals(listOf(listOf(room, account, account, true), listOf(room, account, account, false), listOf(room, bob.user, bob.user, true),
      listOf(room, bob.user, account, false), listOf(room, bob.user, account, true)), audio)
    // Video gives three events: own unmute first, bob turning his own video on, then the host's
    // mute of bob as the third.
    assertEquals(listOf(room, bob.user, account, false), awaitEvent("onMemberVideoMuteChanged", count = 3)[2][0])
    assertEquals(listOf(room, account, account, true), events("onMemberVideoMuteChanged")[0][0])
    assertEquals(volumes, events("onRtcAudioVolumeIndication").size)
  }

  @Test
  fun refusesStreamsTheTemplateForbids() {
    // Template 2 with the member role makes unmuting audio answer 1008.
    val room = rtcRoom(template = 2, role = "member")
    assertEquals(1008L, rtc("unmuteMyAudio", room))
  }

  @Test
  fun answersTheEngineCodes() {
    val room = rtcRoom()
    val bob = other("bob").apply { join(room) }
    awaitEvent("onMemberJoinRoom")
    // Positional option list shared by audio mixing and by effect 1.
    val option = listOf("music.mp3", 1L, true, 100L, true, 100L)
    for ((method, arguments) in listOf(
      "subscribeRemoteVideoStream" to listOf(bob.user, 0L, true), "subscribeRemoteVideoStream" to listOf(bob.user, 1L, false),
      "subscribeRemoteSubStreamVideo" to listOf(bob.user, true), "setSpeakerphoneOn" to listOf(true),
      "isSpeakerphoneOn" to emptyList(), "adjustUserPlaybackSignalVolume" to listOf(bob.user, 50L),
      "startAudioMixing" to listOf(option), "setAudioMixingSendVolume" to listOf(50L), "setAudioMixingPlaybackVolume" to listOf(50L),
      "stopAudioMixing" to emptyList(), "playEffect" to listOf(1L, option), "setEffectSendVolume" to listOf(1L, 50L),
      "setEffectPlaybackVolume" to listOf(1L, 50L), "stopEffect" to listOf(1L), "stopAllEffects" to emptyList(),
      "enableEarBack" to listOf(true, 80L), "enableEarBack" to listOf(false, 0L), "startAudioDump" to listOf(2L),
      "stopAudioDump" to emptyList(), "startBeauty" to emptyList(), "enableBeauty" to listOf(true),
      "setBeautyEffect" to listOf(1L, 0.5), "setBeautyFilterLevel" to listOf(0.5), "addBeautyFilter" to listOf("filter"),
      "removeBeautyFilter" to emptyList(), "addBeautySticker" to listOf("sticker"), "removeBeautySticker" to emptyList(),
      "stopBeauty" to emptyList(),
    )) {
      // Each call must answer 0; the method name labels a failing case.
      assertEquals(method, 0L, rtc(method, room, *arguments.toTypedArray()))
    }
    // An unknown user answers -1.
    assertEquals(-1L, rtc("adjustUserPlaybackSignalVolume", room, "nobody", 50L))
    rtc("setSpeakerphoneOn", room, false)
    assertEquals(1L, rtc("isSpeakerphoneOn", room))
  }

  @Test
  fun enablesVirtualBackground() {
    val room = rtcRoom()
    // The positional option list is passed as is; success is echoed on
    // onRtcVirtualBackgroundSourceEnabled with true and 0.
    assertEquals(0L, rtc("enableVirtualBackground", room, true, listOf(1L, 0xff00ffL, "", 0L)))
    assertEquals(listOf(room, true, 0L), awaitEvent("onRtcVirtualBackgroundSourceEnabled")[0][0])
  }

  @Test
  fun relaysTheChannelsMedia() {
    val room = rtcRoom()
    // Start and stop must each answer 0; no relay events are checked.
    assertEquals(0L, rtc("startRtcChannelMediaRelay", room))
    assertEquals(0L, rtc("stopRtcChannelMediaRelay", room))
  }
}

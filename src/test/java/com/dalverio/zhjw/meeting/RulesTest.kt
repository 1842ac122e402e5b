/*
 * Plain JVM unit tests, with no Robolectric runner, of SDK internals: parsing server config,
 * turning pushed JSON bodies into typed room events by cmd and sequence, the observable map's diff
 * of property holders, and mapping a role's fps to an RTC frame-rate constant.
 */
package com.dalverio.zhjw.meeting

import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig.NERtcVideoFrameRate
import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig
import com.netease.yunxin.kit.roomkit.impl.model.CommonSequenceRoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.CustomMessageEvent
import com.netease.yunxin.kit.roomkit.impl.model.NERoomPropertyHolder
import com.netease.yunxin.kit.roomkit.impl.model.NonSequenceRoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomEventFactory
import com.netease.yunxin.kit.roomkit.impl.model.RoomPropertyUpdateEvent
import com.netease.yunxin.kit.roomkit.impl.rtc.RtcUtils
import com.netease.yunxin.kit.roomkit.impl.utils.MapChangeDetail
import com.netease.yunxin.kit.roomkit.impl.utils.ObservableMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RulesTest {
  @Test
  fun serverConfigIsNullUnlessItParses() {
    assertNull(NEServerConfig.fromJson(null))
    // Malformed JSON gives null instead of throwing.
    assertNull(NEServerConfig.fromJson("{not json"))
    assertEquals("http://room/", NEServerConfig.fromJson("""{"roomKitServerConfig":{"roomServer":"http://room/"}}""")!!.roomKitServerConfig!!.roomServer)
  }

  @Test
  fun pushedBodiesBecomeTheirEvents() {
    val update = RoomEventFactory.parseEvent("""{"cmd":10,"sequence":3,"roomUuid":"r","data":{"properties":{"k":{"value":1,"time":2}},"operator":{"userUuid":"u"}}}""")
    // Command 10 becomes a property update, and the numeric value 1 comes out as the string "1".
    assertEquals("1", (update as RoomPropertyUpdateEvent).detail.properties.extraProperties!!.getValue("k").value)
    // The same cmd 500 becomes a sequence event when a sequence field is present and a
    // non-sequence event when it is absent.
    assertTrue(RoomEventFactory.parseEvent("""{"cmd":500,"sequence":4,"roomUuid":"r"}""") is CommonSequenceRoomEvent)
    assertTrue(RoomEventFactory.parseEvent("""{"cmd":500,"roomUuid":"r"}""") is NonSequenceRoomEvent)
    assertEquals("hi", (RoomEventFactory.parseEvent("""{"cmd":1500,"roomUuid":"r","data":"hi"}""") as CustomMessageEvent).data)
    // Unparsable input returns null.
    assertNull(RoomEventFactory.parseEvent("not json"))
  }

  @Test
  fun mapChangesAreDiffedIgnoringTime() {
    val changes = mutableListOf<MapChangeDetail<String, NERoomPropertyHolder>>()
    var map: Map<String, NERoomPropertyHolder> by ObservableMap(mapOf("a" to NERoomPropertyHolder("a", "1", 1), "b" to NERoomPropertyHolder("b", "2"))) { _, _, detail -> changes += detail }
    // Key a differs only in time (1 to 9), so it counts as unchanged; b changes value and c is
    // new, which gives added [c], removed [], updated [b].
    map = mapOf("a" to NERoomPropertyHolder("a", "1", 9), "b" to NERoomPropertyHolder("b", "3"), "c" to NERoomPropertyHolder("c", "4"))
    map = map - "c"
    // Assigning an equal map fires no callback, so exactly two changes are recorded.
    map = map.toMap()
    assertEquals(listOf(listOf("c"), emptyList<String>(), listOf("b")), changes[0].let { d -> listOf(d.added, d.removed, d.updated).map { it.map { e -> e.key } } })
    assertEquals(listOf("c"), changes[1].removed.map { it.key })
    assertEquals(2, changes.size)
  }

  @Test
  fun frameRateIsTheHighestNotAboveTheRolesFps() {
    // 60 maps to 30, 20 to 15, and 5 to the default constant: the highest listed rate not above
    // the input.
    assertEquals(listOf(NERtcVideoFrameRate.FRAME_RATE_FPS_30, NERtcVideoFrameRate.FRAME_RATE_FPS_15, NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT),
      listOf(60, 20, 5).map { RtcUtils.getRtcVideoFrameRate(it) })
  }
}

/*
 * Robolectric tests for RoomLiveControllerApi through dart.pigeon. They start, update, read and
 * stop a room's live stream, and add, update and remove stream tasks. The live helper unwraps each
 * reply into [code, message, result].
 */
package com.dalverio.zhjw.meeting

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveTest : RoomFixture() {
  /**
   * The first element of the pigeon reply is the [code, message, result] list that the assertions
   * read.
   */
  private fun live(method: String, vararg arguments: Any?) = (dart.pigeon("RoomLiveControllerApi", method, arguments.toList()) as List<*>)[0] as List<*>

  @Test
  fun startsUpdatesAndStopsTheLiveStream() {
    val room = newRoom()
    // The live request is passed as a positional list.
    val started = live("startLive", room, listOf("Launch", 2L, "pass", listOf(account), null))
    assertEquals(0L, started[0])
    val info = started[2] as List<*>
    assertEquals(listOf(room, "rtmp://127.0.0.1/live/$room"), listOf(info[0], info[1]))
    // Positions 2 and 3 of the info are not checked. Position 11 is the title, and the updateLive
    // check reads it there.
    assertEquals(listOf(2L, "pass", listOf(account), null, "rtmp://127.0.0.1/live/$room", "task-$room", 1L, "Launch"), info.drop(4))
    // Starting reports live state 1 in the event's fourth position.
    assertEquals(listOf(room, null, null, 1L, null), awaitEvent("onRoomLiveStateChanged")[0][0])
    assertEquals("Relaunch", (live("updateLive", room, listOf("Relaunch", 1L, null, listOf(account), null))[2] as List<*>)[11])
    val current = live("getLiveInfo", room)
    assertEquals(listOf(0L, ""), current.take(2))
    assertEquals(listOf(1L, "Relaunch"), (current[2] as List<*>).let { listOf(it[4], it[11]) })
    assertEquals(0L, live("stopLive", room)[0])
    // Stopping changes the state asynchronously, so the test polls until an event with state 3
    // arrives.
    dart.waitFor { events("onRoomLiveStateChanged").any { (it[0] as List<*>)[3] == 3L } }
    createRoom("dark-$room", live = false)
    join("dark-$room")
    // A room created with live off refuses getLiveInfo with -1.
    assertEquals(-1L, live("getLiveInfo", "dark-$room")[0])
    for (method in listOf("startLive", "updateLive")) {
      assertEquals(listOf(-1L, "Room context not found", null), live(method, "nowhere", listOf("Lost", 1L, null, listOf(account), null)))
    }
  }

  @Test
  fun handsLiveStreamTasksToTheEngine() {
    val room = newRoom()
    val layout = listOf(listOf("https://example.invalid/bg.png", 720L, 1280L, 0L, 0L), 0x000000L,
      listOf(listOf(1L, true, 720L, 1280L, account, true, 0L, 0L, 1L)), 720L, 1280L)
    // The task is a positional list, ending with its id and push URL, which removal uses.
    val task = listOf(listOf(1L, 2L, 64L, false), layout, 0L, "extra", false, "task-1", "rtmp://127.0.0.1/push/task-1")
    assertEquals(listOf(0L, null), live("addLiveStreamTask", room, task))
    assertEquals(listOf(0L, null), live("updateLiveStreamTask", room, task))
    assertEquals(listOf(0L, null), live("removeLiveStreamTask", room, "task-1"))
    // Removing a task that is already gone does not return 0.
    assertEquals(30005L, live("removeLiveStreamTask", room, "task-1")[0])
    // Every task method refuses an unknown room with the same code and message.
    val notFound = listOf(-1L, "Room context not found")
    assertEquals(notFound, live("addLiveStreamTask", "nowhere", task))
    assertEquals(notFound, live("updateLiveStreamTask", "nowhere", task))
    assertEquals(notFound, live("removeLiveStreamTask", "nowhere", "task-1"))
  }
}

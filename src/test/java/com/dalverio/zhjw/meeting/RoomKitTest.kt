/*
 * Checks the room kit plugin at the Pigeon level without the fixture: every generated API answers
 * each of its methods, and initialize refuses an overlapping call while the first is still
 * pending.
 */
package com.dalverio.zhjw.meeting

import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.kit.roomkit.impl.im.IMRepositoryV1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import roomserver.RoomServer

@RunWith(RobolectricTestRunner::class)
class RoomKitTest {
  private val dart = Dart.start()

  @Test
  fun everyRoomKitApiAnswersOnItsChannels() {
    // API interfaces are found by their static setup method; the count of 11 makes an added or
    // dropped API fail here.
    val apis = Pigeon::class.java.classes.filter { it.isInterface && it.methods.any { m -> m.name == "setup" } }
    assertEquals(11, apis.size)
    for (api in apis) {
      for (method in api.methods.filter { it.name != "setup" && it.name != "getCodec" }) {
        // Calls with no arguments; only the presence of a reply is checked, not its code.
        assertNotNull("${api.simpleName}.${method.name}", dart.pigeon(api.simpleName, method.name))
      }
    }
  }

  @Test
  fun initializeOnceAtATimeAndTellVersions() {
    val request = listOf("appKey", false, """{"roomKitServerConfig":{"roomServer":"${RoomServer.url}"}}""", null, false)
    IMRepositoryV1.hasInitialized = false // as in a new process, where the IM SDK's start is awaited
    // With the flag reset, the first initialize stays pending, so the second arrives during it and
    // gets -1 'SDK is initializing', while the first later answers 0.
    val first = dart.pigeonLater("RoomKitApi", "initialize", listOf(request))
    val second = dart.pigeon("RoomKitApi", "initialize", listOf(request))
    assertEquals(listOf(listOf(-1L, "SDK is initializing")), second)
    assertEquals(listOf(listOf(0L, null)), first())
    assertEquals(listOf(listOf("9.19.0", "5.5.2", "3.7.2", "1.8.2")), dart.pigeon("RoomKitApi", "sdkVersions"))
  }
}

/*
 * Robolectric tests that drive the app through the dart helper. call sends a method on a named
 * channel and returns the reply list, and events returns everything that channel has pushed so
 * far. The tests cover the foreground service plugin, phone-state events on avic_events, the file
 * provider, and the nos_sdk uploader. Upload results arrive after the call returns, so the tests
 * poll with waitFor before reading events.
 */
package com.dalverio.zhjw.meeting

import android.app.NotificationManager
import android.content.Context
import com.dalverio.zhjw.meeting.util.FileProviderUtil
import com.netease.meeting.plugin.foregroundservice.NEForegroundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppTest {
  /**
   * JUnit creates a new instance for each test, so every test starts with a fresh dart and empty
   * event lists.
   */
  private val dart = Dart.start()

  @Test
  fun startsWithItsPluginsAndPhoneEvents() {
    // Stopping the service before any start still replies 0.
    assertEquals(listOf(0), dart.call("meeting_foreground_service", "stopForegroundService"))
    assertEquals(listOf(null), dart.call("avic_events", "listen"))
    // Ringing and offhook both report calling, and idle ends it, giving three events in this
    // order.
    dart.phone("ringing")
    dart.phone("offhook")
    dart.phone("idle")
    assertEquals(
      listOf("isTelephonyCalling=true", "isTelephonyCalling=true", "isTelephonyCalling=false").map { listOf(it) },
      dart.events("avic_events"),
    )
    // After cancel, the channel stops listening, so the next phone change adds no event and the
    // count stays at 3.
    dart.call("avic_events", "cancel")
    dart.phone("ringing")
    assertEquals(3, dart.events("avic_events").size)
  }

  @Test
  fun fileProviderGivesContentUri() {
    val file = File(dart.activity.filesDir, "a.txt").apply { writeText("hi") }
    val uri = FileProviderUtil.getUriForFile(dart.activity, file)
    // The path shows files/ mapped to filesDir, and the next line reads the same bytes back
    // through the resolver.
    assertEquals("content://com.dalverio.zhjw.meeting.fileProvider.meetingapp/files/a.txt", uri.toString())
    assertEquals("hi", dart.activity.contentResolver.openInputStream(uri)!!.use { it.readBytes().decodeToString() })
  }

  @Test
  fun uploadsFileWithProgressThenUrl() {
    // Each byte holds its own index, so the copy check below would catch reordered or missing
    // chunks.
    val file = File(dart.activity.cacheDir, "talk.bin").apply { writeBytes(ByteArray(20_000) { it.toByte() }) }
    val upload = mapOf("sdkType" to "meeting", "sdkVersionName" to "1.0.3", "path" to file.path, "appKey" to "key", "receiptId" to "r1")
    assertEquals(listOf(0), dart.call("nos_sdk", "uploadSync", upload))
    // The call replies 0 at once; progress and the final result come later as events.
    dart.waitFor { dart.events("nos_sdk").size == 4 }
    val events = dart.events("nos_sdk").map { (it as List<*>)[1] as Map<*, *> }
    assertEquals(listOf(0, 0, 0, 1), events.map { it["state"] })
    // Progress comes in 8192-byte steps: 8192/20000 = 0.4096, 16384/20000 = 0.8192, then 1.0 once
    // the last 3616 bytes are sent. A state of 1 then marks completion.
    assertEquals(listOf(8192.0 / 20_000, 16384.0 / 20_000, 1.0), events.take(3).map { it["percent"] })
    val url = events[3]["url"] as String
    assertEquals("r1", events[3]["receiptId"])
    // The url's path points to the stored copy, which must match the source byte for byte.
    assertEquals(file.readBytes().toList(), File(android.net.Uri.parse(url).path!!).readBytes().toList())

    // The reply is not checked here. The failure shows up as a fifth event with state 2.
    dart.call("nos_sdk", "uploadSync", upload + ("path" to "/no/such/file"))
    dart.waitFor { dart.events("nos_sdk").size == 5 }
    assertEquals(2, ((dart.events("nos_sdk")[4] as List<*>)[1] as Map<*, *>)["state"])
  }

  @Test
  fun foregroundServiceShowsAndRemovesNotification() {
    val config = mapOf("channelId" to "meeting", "channelName" to "Meeting", "contentTitle" to "In a meeting", "contentText" to "Tap to return")
    assertEquals(listOf(0), dart.call("meeting_foreground_service", "startForegroundService", config))
    val app = shadowOf(dart.activity.application)
    // nextStartedService gives the intent the plugin started. Building the service from it runs
    // onCreate and onStartCommand, which post the notification.
    val service = Robolectric.buildService(NEForegroundService::class.java, app.nextStartedService).create().startCommand(0, 1)
    val notifications = shadowOf(dart.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    assertEquals("In a meeting", shadowOf(notifications.allNotifications.single()).contentTitle)
    // The notification's tap intent targets MainActivity.
    assertEquals(MainActivity::class.java.name, shadowOf(notifications.allNotifications.single().contentIntent).savedIntent.component!!.className)
    dart.call("meeting_foreground_service", "stopForegroundService")
    assertEquals(NEForegroundService::class.java.name, app.nextStoppedService.component!!.className)
    // Stopping only records the stop intent. destroy runs onDestroy, after which no notification
    // remains.
    service.destroy()
    assertEquals(0, notifications.size())
  }
}

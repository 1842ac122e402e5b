/*
 * Runs a line-based script against the app's plugins and the room server, printing each reply and
 * every message sent toward Dart. The script comes from the script system property, or
 * example/demo.script by default. Each line first has ${server} replaced by the server's URL, and
 * its first word then picks the action. Lines with any other first word, blank lines included, are
 * skipped.
 */
package com.dalverio.zhjw.meeting

import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import roomserver.RoomServer
import java.io.File

/**
 * The example: plays the Dart side of the app for a script of Dart-side calls (see README) and prints
 * every reply and event.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
  @Test
  fun run() {
    val server = RoomServer.url
    val dart = Dart.start()
    dart.onReceive = { channel, value -> println("event $channel ${Dart.toJson(value)}") }
    File(System.getProperty("script", "example/demo.script")).forEachLine { script ->
      val line = script.replace("\${server}", server)
      // The limit keeps a JSON argument that contains spaces whole; for example, call ch m {"a":
      // 1} splits into four words.
      val words = line.trim().split(" ", limit = 4)
      when (words[0]) {
        "call" -> {
          val arguments = words.getOrNull(3)?.let { Dart.fromJson(JSONTokener(it).nextValue()) }
          println("reply ${Dart.toJson(dart.call(words[1], words[2], arguments))}")
        }
        "pigeon" -> {
          val (api, method) = words[1].split(".")
          // Pigeon lines have no channel word, so the JSON starts at the third word. It must be an
          // array, or the cast fails.
          val arguments = line.trim().split(" ", limit = 3).getOrNull(2)?.let { Dart.fromJson(JSONTokener(it).nextValue()) }
          println("reply ${Dart.toJson(dart.pigeon(api, method, arguments as List<Any?>? ?: emptyList()))}")
        }
        "phone" -> dart.phone(words[1])
        "http" -> {
          // One tokener reads the headers object from the fourth word. If text remains, the same
          // tokener then reads the body value. A line without a fourth word throws
          // IndexOutOfBoundsException.
          val tokens = JSONTokener(words[3])
          val headers = Dart.fromJson(tokens.nextValue()) as Map<String, Any?>
          val body = if (tokens.more()) Dart.fromJson(tokens.nextValue()) else null
          println("reply ${Dart.toJson(OtherClient.http(server, words[1], words[2], headers, body))}")
        }
        "wait" -> dart.pause(words[1].toLong())
      }
    }
  }
}

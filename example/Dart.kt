/*
 * Drives the app's Flutter engine from the Dart side inside a Robolectric test. Outgoing calls are
 * encoded with the shared codec and handed to the engine's executor. Their replies are awaited by
 * idling the main looper until the reply callback has run. Messages the plugins send toward Dart
 * are decoded, logged in received, passed to onReceive and answered from answers. Pigeon calls
 * find the API interface and its codec by reflection, so a script can give data-class arguments as
 * plain lists.
 */
package com.dalverio.zhjw.meeting

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.time.Duration

/**
 * The Dart side of the app, in process: it starts MainActivity, sends messages to the handlers that
 * the plugins register on the engine's messenger, and keeps what the plugins send to Dart.
 */
class Dart(val activity: MainActivity) {
  /**
   * The Dart executor carries messages both ways, so the activity's engine must already be
   * configured when this instance is built.
   */
  private val messenger = activity.flutterEngine.dartExecutor
  /**
   * Every message sent toward Dart, in arrival order. Both the handler and events lock on this
   * list.
   */
  val received = mutableListOf<Pair<String, Any?>>()
  /**
   * Runs after a message is recorded and before it is answered. The default does nothing.
   */
  var onReceive: (String, Any?) -> Unit = { _, _ -> }

  /** What Dart answers to a message on a channel; null when not given. */
  val answers = mutableMapOf<String, Any?>()

  init {
    // Registered once per instance. A reply that the plugin waits for gets answers[channel],
    // encoded with the shared codec, so a channel with no answer set receives an encoded null.
    messenger.setDartEnd { channel, message, reply ->
      val value = codec.decodeMessage(message)
      synchronized(received) { received += channel to value }
      onReceive(channel, value)
      reply?.reply(codec.encodeMessage(answers[channel]))
    }
  }

  /** Calls a method channel; the reply is [result], [code, message, details], or null when not implemented. */
  fun call(channel: String, method: String, arguments: Any? = null): Any? = send(channel, listOf(method, arguments))

  /** Calls a Pigeon host API method; a data-class argument is given as the list of its fields. */
  fun pigeon(api: String, method: String, arguments: List<Any?> = emptyList()): Any? = pigeonLater(api, method, arguments)()

  /** Sends a Pigeon call without waiting; the function returned waits for its reply. */
  fun pigeonLater(api: String, method: String, arguments: List<Any?> = emptyList()): () -> Any? {
    // The Pigeon APIs are nested classes, so an api name resolves to Pigeon$Api. An unknown name
    // throws ClassNotFoundException.
    val type = Class.forName("${Pigeon::class.java.name}\$$api")
    // Takes the first method with that name. Arguments only fill the leading parameters, so a
    // trailing Result parameter is never indexed.
    val parameters = type.methods.first { it.name == method }.parameterTypes
    // A list stands for a data class only when the parameter's type is nested in Pigeon. A
    // List<String> parameter has no declaring class, so its list passes through unchanged.
    val values = arguments.mapIndexed { i, argument ->
      if (argument is List<*> && parameters[i].declaringClass == Pigeon::class.java) {
        // Round-tripping through the codec first turns Kotlin lists into ArrayList and numbers
        // into the Integer or Long the plugin would decode. fromList then builds the object.
        parameters[i].getDeclaredMethod("fromList", ArrayList::class.java).apply { isAccessible = true }
          .invoke(null, codec.decodeMessage(codec.encodeMessage(argument)))
      } else argument
    }
    // The API's own codec writes data-class arguments with their type ids. The reply is decoded by
    // the shared codec in sendLater, so data classes in replies arrive as field lists.
    @Suppress("UNCHECKED_CAST")
    val codec = type.getMethod("getCodec").invoke(null) as MessageCodec<Any?>
    // Matches the channel that Pigeon.bind registers, for example
    // dev.flutter.pigeon.RoomKitApi.sdkVersions.
    return sendLater("dev.flutter.pigeon.$api.$method", codec.encodeMessage(ArrayList(values)))
  }

  /**
   * Blocks until the reply arrives, or until waitFor times out.
   */
  fun send(channel: String, message: Any?): Any? = sendLater(channel, codec.encodeMessage(message))()

  private fun sendLater(channel: String, encoded: ByteBuffer?): () -> Any? {
    // The callback only fills these captured variables. Nothing waits until the returned function
    // runs, so several calls can be in flight before any is awaited.
    var reply: Any? = null
    var answered = false
    messenger.sendFromDart(channel, encoded) {
      reply = codec.decodeMessage(it)
      answered = true
    }
    // Idles the looper until the callback has run, then returns the decoded reply, which may
    // itself be null.
    return {
      waitFor { answered }
      reply
    }
  }

  /**
   * Returns a copy of the values received on one channel, oldest first. It is empty when nothing
   * has arrived.
   */
  fun events(channel: String): List<Any?> = synchronized(received) { received.filter { it.first == channel }.map { it.second } }

  /** Sets the phone's call state and sends the PHONE_STATE broadcast, as the system does. */
  fun phone(state: String) {
    val telephony = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    // getValue throws NoSuchElementException for any name other than idle, ringing or offhook.
    shadowOf(telephony).setCallState(PHONE_STATES.getValue(state))
    // The broadcast carries no extras, so a receiver must read the state back from the shadowed
    // TelephonyManager. The idle call then lets the receivers run.
    activity.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
    idle()
  }

  /**
   * Checks done after each idle step, so the looper always moves at least once. It throws
   * IllegalStateException "timed out" once millis of wall time have passed, which is 10 s by
   * default, and sleeps 5 ms between checks.
   */
  fun waitFor(millis: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (true) {
      idle()
      if (done()) return
      check(System.currentTimeMillis() < end) { "timed out" }
      Thread.sleep(5)
    }
  }

  /**
   * Waits on the wall clock while still idling the looper, so delayed main-thread work keeps
   * running during the pause.
   */
  fun pause(millis: Long) {
    val end = System.currentTimeMillis() + millis
    waitFor { System.currentTimeMillis() >= end }
  }

  /** Runs what is due on the main looper, letting the main looper's clock move on by a few milliseconds. */
  fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))

  /** Reads the data classes of Pigeon's codecs as their field lists. */
  object codec : StandardMessageCodec() {
    // Pigeon writes its data classes with ids from 128 up, which a signed Byte sees as negative;
    // id 130, for example, is -126. Reading the next value instead returns the class's field list.
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? =
      if (type < 0) readValue(buffer) else super.readValueOfType(type, buffer)
  }

  companion object {
    private val PHONE_STATES = mapOf(
      "idle" to TelephonyManager.CALL_STATE_IDLE,
      "ringing" to TelephonyManager.CALL_STATE_RINGING,
      "offhook" to TelephonyManager.CALL_STATE_OFFHOOK,
    )

    /**
     * Robolectric's setup runs the activity through create, start and resume, which configures the
     * engine and its plugins before the Dart side attaches.
     */
    fun start() = Dart(Robolectric.buildActivity(MainActivity::class.java).setup().get())

    /**
     * Converts org.json values recursively; for example {"a":[1,null]} becomes a map from a to
     * listOf(1, null). Maps keep the order in which the object's keys iterate.
     */
    fun fromJson(json: Any?): Any? = when (json) {
      is JSONObject -> json.keys().asSequence().associateWith { fromJson(json.get(it)) }
      is JSONArray -> (0 until json.length()).map { fromJson(json.get(it)) }
      JSONObject.NULL -> null
      else -> json
    }

    /**
     * Strings are quoted and maps and lists are wrapped, so replies print as JSON; for example
     * listOf("x", 1) prints ["x",1]. Other values print their toString.
     */
    fun toJson(value: Any?): String = when (value) {
      null -> "null"
      is String -> JSONObject.quote(value)
      is Map<*, *>, is List<*> -> JSONObject.wrap(value).toString()
      else -> value.toString()
    }
  }
}

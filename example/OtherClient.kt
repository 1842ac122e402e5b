/*
 * Sends JSON requests to the room server, either as a named user or with explicit headers, and
 * returns the response body parsed as a map.
 */
package com.dalverio.zhjw.meeting

import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL

/**
 * Another client of the stand-in room server: it calls the server over HTTP as the given user.
 */
class OtherClient(val user: String, private val server: String) {
  fun call(method: String, path: String, body: Any? = null): Map<*, *> =
    http(server, method, path, mapOf("user" to user, "token" to "token-$user"), body)

  companion object {
    fun http(server: String, method: String, path: String, headers: Map<String, Any?>, body: Any?): Map<*, *> {
      // Leading slashes are stripped from path, so server needs its own trailing slash; for
      // example S/ plus /rooms gives S/rooms.
      val connection = URL(server + path.trimStart('/')).openConnection() as HttpURLConnection
      connection.requestMethod = method
      headers.forEach { (key, value) -> connection.setRequestProperty(key, value.toString()) }
      if (body != null) {
        connection.doOutput = true
        connection.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
      }
      // inputStream throws IOException on an error status. Gson reads every JSON number in the
      // returned map as a Double.
      return connection.inputStream.use { Gson().fromJson(it.reader(), Map::class.java) }
    }
  }
}

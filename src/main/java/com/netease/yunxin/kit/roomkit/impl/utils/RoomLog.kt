/*
 * Sends log messages to ALog with a "[RoomKit][tag]" prefix and works out the folders where log
 * files are written. init creates the RoomKit log folder under the NIM SDK root and passes it to
 * ALog. The root is resolved on the first call and cached in nimRootPath, and both the RoomKit and
 * NERtc log folders are built on top of it.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

import android.content.Context
import android.util.Log
import com.netease.yunxin.kit.alog.ALog
import java.io.File

class RoomLog {
  companion object {
    private const val prefix = "[RoomKit]"

    fun i(
      tag: String,
      log: String,
    ) {
      // With tag "net" the ALog tag becomes "[RoomKit][net]". The other level methods build their
      // tags the same way.
      ALog.i("$prefix[$tag]", log)
    }

    fun w(
      tag: String,
      log: String,
    ) {
      ALog.w("$prefix[$tag]", log)
    }

    fun d(
      tag: String,
      log: String,
    ) {
      ALog.d("$prefix[$tag]", log)
    }

    fun e(
      tag: String,
      log: String,
    ) {
      ALog.e("$prefix[$tag]", log)
    }

    fun init(
      context: Context,
      level: Int = 0,
    ) {
      // Creating the folder first means ALog gets a directory that already exists. mkdirs just
      // returns false if the folder is already there.
      val path = File(getRoomKitRootPath(context))
      path.mkdirs()
      ALog.init(level, path.absolutePath, "RoomKit")
    }

    fun e(
      tag: String,
      log: String,
      throwable: Throwable,
    ) {
      ALog.e("$prefix[$tag]", log, throwable)
    }

    /**
     * Set by getNimSDKRootPath on its first call and reused afterwards, so later calls ignore the
     * context they are given.
     */
    private var nimRootPath: String? = null

    fun getNimSDKRootPath(context: Context): String {
      // The external "nim" folder is used only if it already exists and can be written to.
      // Otherwise the path falls back to filesDir/nim, which is not created here.
      if (nimRootPath == null) {
        val extFilesDir =
          context.getExternalFilesDir(null) ?: context.cacheDir
        val nimDir = File(extFilesDir, "nim")
        var external: String? = null
        val realExtDir =
          if (nimDir.exists() && nimDir.canWrite()) {
            nimDir
          } else {
            null
          }
        realExtDir?.let { external = it.absolutePath }
        if (external == null) {
          val filesDir = context.filesDir ?: context.cacheDir
          val internalFile = File(filesDir, "nim")
          external = internalFile.absolutePath
        }
        nimRootPath = external
        Log.i("RoomLog", "nim sdk root path: $external")
      }
      // Cannot be null here, because the branch above always assigns it on the first call.
      return nimRootPath!!
    }

    fun getRoomKitRootPath(context: Context): String {
      // If the root is /data/x/nim, the result is /data/x/nim/extra_log/RoomKit/, with a trailing
      // slash.
      return "${getNimSDKRootPath(context)}/extra_log/RoomKit/".also {
        Log.i("RoomLog", "roomkit root path: $it")
      }
    }

    fun getNERtcRootPath(context: Context): String {
      return "${getNimSDKRootPath(context)}/extra_log/NERtc/".also {
        Log.i("RoomLog", "getNERtcRootPath root path: $it")
      }
    }
  }
}

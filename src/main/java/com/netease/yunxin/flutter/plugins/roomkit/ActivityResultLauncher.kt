/*
 * Lets a plugin start activities for a result from whichever activity it is attached to. The
 * launcher registers itself on the current binding and passes each result to its own listeners.
 * Attaching and detaching only move that registration, while the listeners persist.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import android.content.Intent
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.PluginRegistry

/**
 * Starts activities for a result from the activity the plugin is attached to. Its listeners are kept
 * across activities, and the attached activity's results are handed to them until one consumes it.
 */
class ActivityResultLauncher : PluginRegistry.ActivityResultListener {
  /**
   * Kept across attach and detach and never removed. A listener that is added twice is asked
   * twice.
   */
  private val listeners = mutableListOf<PluginRegistry.ActivityResultListener>()
  private var binding: ActivityPluginBinding? = null

  fun onAttachedToActivity(binding: ActivityPluginBinding) {
    // Unhooks any earlier binding first, so a reattach never leaves this launcher registered on
    // two activities.
    onDetachedFromActivity()
    this.binding = binding
    binding.addActivityResultListener(this)
  }

  fun onDetachedFromActivity() {
    binding?.removeActivityResultListener(this)
    binding = null
  }

  fun addActivityResultListener(listener: PluginRegistry.ActivityResultListener) {
    listeners.add(listener)
  }

  /**
   * False when no activity is attached or it cannot start the intent.
   */
  fun launch(intent: Intent, requestCode: Int): Boolean {
    val activity = binding?.activity ?: return false
    // runCatching turns any exception from the start, such as no activity handling the intent,
    // into false.
    return runCatching { activity.startActivityForResult(intent, requestCode) }.isSuccess
  }

  /**
   * any stops at the first listener that returns true. The result tells the binding whether the
   * request was consumed.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
    listeners.any { it.onActivityResult(requestCode, resultCode, data) }
}

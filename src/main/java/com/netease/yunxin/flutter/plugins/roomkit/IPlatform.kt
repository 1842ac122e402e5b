/*
 * Lifecycle contract for plugin parts that register with and unregister from a Flutter engine.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import io.flutter.embedding.engine.plugins.FlutterPlugin

interface IPlatform {
    fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding)
    fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding)
}

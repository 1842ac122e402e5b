/*
 * A mutable video frame for pushExternalVideoFrame, holding either pixel bytes or a texture id
 * with its transform matrix.
 */
package com.netease.yunxin.kit.roomkit.api

class NERoomVideoFrame {
  var width = 0
  var height = 0
  var rotation = 0
  var format: Format? = null
  var timeStamp = 0L
  var data: ByteArray? = null
  var textureId = 0
  var transformMatrix: FloatArray? = null

  enum class Format { I420, NV21, RGBA, TEXTURE_OES, TEXTURE_RGB }
}

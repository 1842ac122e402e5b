/*
 * Mutable settings a caller fills in for addLiveStreamTask or updateLiveStreamTask. A task points
 * at a layout of per-user boxes over a background, plus an audio config. Every field has a
 * default, so a fresh task is video mode with no layout, no server recording, and LC-AAC audio at
 * 44100 Hz, audioBitrate 64 and 2 channels.
 */
package com.netease.yunxin.kit.roomkit.api

/**
 * A task that pushes the room's media to a live stream: where to, in which mode, laid out how.
 */
class NERoomLiveStreamTaskInfo {
  var taskId: String? = null
  var streamUrl: String? = null
  var serverRecordEnabled = false
  var mode = NERoomLiveStreamMode.ModeVideo
  var layout: NERoomLiveStreamLayout? = null
  /**
   * Starts as a fresh NERoomLiveConfig rather than null, but may be set to null.
   */
  var config: NERoomLiveConfig? = NERoomLiveConfig()
  var extraInfo: String? = null
}

class NERoomLiveConfig {
  var audioCodecProfile = NERoomLiveStreamAudioCodecProfile.ProfileLCAAC
  var sampleRate = NERoomLiveStreamAudioSampleRate.Rate44100
  var audioBitrate = 64
  var channels = 2
  var singleVideoPassThrough = false
}

class NERoomLiveStreamLayout {
  var width = 0
  var height = 0
  var backgroundColor = 0
  var backgroundImg: NERoomLiveStreamImageInfo? = null
  /**
   * Empty by default, so a new layout places no users until the list is filled.
   */
  var userTranscodingList: List<NERoomLiveStreamUserTranscoding> = emptyList()
}

class NERoomLiveStreamImageInfo {
  var url: String? = null
  var x = 0
  var y = 0
  var width = 0
  var height = 0
}

class NERoomLiveStreamUserTranscoding {
  var uuid: String? = null
  var videoPush = true
  var audioPush = true
  var adaption = NERoomLiveStreamVideoScaleMode.ScaleFit
  var x = 0
  var y = 0
  var width = 0
  var height = 0
  /**
   * zOrder orders overlapping boxes; each box is placed by x, y, width and height.
   */
  var zOrder = 0
}

enum class NERoomLiveStreamAudioCodecProfile { ProfileLCAAC, ProfileHEAAC }

/**
 * Each rate carries its value in Hz.
 */
enum class NERoomLiveStreamAudioSampleRate(val value: Int) { Rate32000(32000), Rate44100(44100) }

enum class NERoomLiveStreamVideoScaleMode { ScaleFit, ScaleCropFill }

enum class NERoomLiveStreamMode { ModeVideo, ModeAudio }

package com.netease.yunxin.kit.roomkit.api

/**
 * Raw audio frames of a joined room.
 */
interface NERoomRtcAudioFrameObserver

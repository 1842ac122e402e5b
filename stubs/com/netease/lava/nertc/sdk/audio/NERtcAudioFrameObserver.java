// Stand-in for the RTC SDK's NERtcAudioFrameObserver.
package com.netease.lava.nertc.sdk.audio;

public interface NERtcAudioFrameObserver {
}

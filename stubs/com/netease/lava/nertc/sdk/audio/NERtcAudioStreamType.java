// Stand-in for the RTC SDK's NERtcAudioStreamType.
package com.netease.lava.nertc.sdk.audio;

public enum NERtcAudioStreamType {
    kNERtcAudioStreamTypeMain, kNERtcAudioStreamTypeSub
}

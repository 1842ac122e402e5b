// Stand-in for the RTC SDK's NERtcAudioFrameRequestFormat.
package com.netease.lava.nertc.sdk.audio;

public class NERtcAudioFrameRequestFormat {
    public int channels, sampleRate, opMode;
}

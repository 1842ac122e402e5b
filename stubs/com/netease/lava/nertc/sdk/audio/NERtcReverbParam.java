// Stand-in for the RTC SDK's NERtcReverbParam.
package com.netease.lava.nertc.sdk.audio;

public class NERtcReverbParam {
    public float wetGain, dryGain, damping, decayTime, preDelay, roomSize;
}

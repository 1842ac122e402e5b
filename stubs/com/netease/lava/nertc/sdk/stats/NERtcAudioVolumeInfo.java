// Stand-in for the RTC SDK's NERtcAudioVolumeInfo.
package com.netease.lava.nertc.sdk.stats;

public class NERtcAudioVolumeInfo {
    public long uid;
    public int volume;
}

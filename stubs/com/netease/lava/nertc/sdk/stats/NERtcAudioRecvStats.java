// Stand-in for the RTC SDK's NERtcAudioRecvStats.
package com.netease.lava.nertc.sdk.stats;

import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;

import java.util.ArrayList;
import java.util.List;

public class NERtcAudioRecvStats {
    public long uid;
    public List<Layer> layers = new ArrayList<>();

    public static class Layer {
        public NERtcAudioStreamType streamType;
        public int kbps, lossRate, volume, frozenRate;
        public long totalFrozenTime;
    }
}

// Stand-in for the RTC SDK's NERtcVideoRecvStats.
package com.netease.lava.nertc.sdk.stats;

import java.util.ArrayList;
import java.util.List;

public class NERtcVideoRecvStats {
    public long uid;
    public List<Layer> layers = new ArrayList<>();

    public static class Layer {
        public int layerType, width, height, receivedBitrate, fps, packetLossRate, decoderOutputFrameRate,
                rendererOutputFrameRate, frozenRate;
        public long totalFrozenTime;
        public String decoderName;
    }
}

// Stand-in for the RTC SDK's NERtcVirtualBackgroundSource.
package com.netease.lava.nertc.sdk.video;

public class NERtcVirtualBackgroundSource {
    public final int backgroundSourceType, color, blurDegree;
    public final String source;

    public NERtcVirtualBackgroundSource(int backgroundSourceType, int color, String source, int blurDegree) {
        this.backgroundSourceType = backgroundSourceType;
        this.color = color;
        this.source = source;
        this.blurDegree = blurDegree;
    }
}

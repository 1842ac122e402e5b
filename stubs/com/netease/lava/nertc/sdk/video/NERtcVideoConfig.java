// Stand-in for the RTC SDK's NERtcVideoConfig.
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoConfig {
    public int width, height;
    public NERtcEncodeConfig.NERtcVideoFrameRate frameRate;
}

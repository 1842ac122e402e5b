// Stand-in for the RTC SDK's NERtcVideoFrame: one captured or decoded video frame.
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoFrame {
    public int width, height, rotation, textureId;
    public Format format;
    public long timeStamp;
    public byte[] data;
    public float[] transformMatrix;

    public enum Format {
        I420, NV21, RGBA, TEXTURE_OES, TEXTURE_RGB
    }
}

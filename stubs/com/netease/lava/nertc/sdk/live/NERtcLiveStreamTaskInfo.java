// Stand-in for the RTC SDK's NERtcLiveStreamTaskInfo: a task that pushes the channel's media to a live stream.
package com.netease.lava.nertc.sdk.live;

import java.util.List;

public class NERtcLiveStreamTaskInfo {
    public String taskId, url, extraInfo;
    public boolean serverRecordEnabled;
    /** 0 video, 1 audio only. */
    public int liveMode;
    public Layout layout;
    public Config config;

    public static class Layout {
        public int width, height, backgroundColor;
        public Image backgroundImg;
        public List<User> userTranscodingList;
    }

    public static class Image {
        public String url;
        public int x, y, width, height;
    }

    public static class User {
        public long uid;
        public boolean videoPush, audioPush;
        /** 0 fit, 1 crop-fill. */
        public int adaption;
        public int x, y, width, height, zOrder;
    }

    public static class Config {
        /** 0 LC-AAC, 1 HE-AAC; sampleRate in Hz. */
        public int audioCodecProfile, sampleRate, audioBitrate, channels;
        public boolean singleVideoPassThrough;
    }
}

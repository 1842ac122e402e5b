// Stand-in for the RTC SDK's IVideoRender: what the engine draws a video stream into.
package com.netease.lava.api;

import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;

public interface IVideoRender {
    void onFrame(NERtcVideoFrame frame);
}

// Stand-in for the RTC SDK's UpdateLiveTaskCallback: the engine's answer to a live-stream task call.
package com.netease.lava.nertc.sdk.live;

public interface UpdateLiveTaskCallback {
    void onUpdateLiveStreamTask(String taskId, int errCode);
}

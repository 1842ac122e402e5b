// Stand-in for the RTC SDK's AddLiveTaskCallback: the engine's answer to a live-stream task call.
package com.netease.lava.nertc.sdk.live;

public interface AddLiveTaskCallback {
    void onAddLiveStreamTask(String taskId, int errCode);
}

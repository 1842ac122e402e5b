// Stand-in for the RTC SDK's DeleteLiveTaskCallback: the engine's answer to a live-stream task call.
package com.netease.lava.nertc.sdk.live;

public interface DeleteLiveTaskCallback {
    void onDeleteLiveStreamTask(String taskId, int errCode);
}

package com.netease.yunxin.kit.roomkit.api

import com.netease.yunxin.kit.roomkit.api.view.NERoomVideoView

/**
 * Both startPreview variants and stopPreview return 0 on success and non-zero on failure.
 */
interface NEPreviewRoomRtcController : NERoomRtcBaseController {

    /**
     * 开启预览模式 建议在setupLocalVideoCanvas之后使用
     */
    fun startPreview(): Int

    /**
     * 开启预览模式
     * @param videoView 本地渲染画布
     * @return 成功 返回0 失败 非0
     */
    fun startPreview(videoView: NERoomVideoView): Int

    /**
     * 停止预览模式，关闭本地音视频采集
     */
    fun stopPreview(): Int
}

package com.netease.yunxin.kit.roomkit.api

import android.opengl.EGLContext
import com.netease.lava.api.IVideoRender
import com.netease.yunxin.kit.roomkit.api.model.NERoomVirtualBackgroundSource
import com.netease.yunxin.kit.roomkit.api.view.NERoomVideoView

/**
 * 音视频控制接口。房间内可见
 */
interface NERoomRtcBaseController : NEBaseController {

    /**
     * 设置本地视频
     * @param videoView 视频通道
     */
    fun setupLocalVideoCanvas(videoView: NERoomVideoView?): Int

    /**
     * 设置本地自定义渲染器。当采用自定义渲染器时，需要调用关闭NERoomVideoView->enable(false)才会生效
     * @param videoRender 视频渲染器
     */
    fun setupLocalVideoRender(videoRender: IVideoRender?): Int

    /**
     * 切换前置/后置摄像头。
     */
    fun switchCamera(): Int

    /**
     * 获取eglcontext
     */
    fun getEglContext(): EGLContext

    /**
     * 设置视频帧数据回调。用于美颜等二次处理。和 {@link #setupLocalVideoRender} 方法同时传入多个会被覆盖
     * @param callback 数据回调。返回true替换数据，返回false不替换数据
     * @param textureWithI420 当自定义渲染有效时生效。使用纹理字节渲染自定义渲染时，有返回是否支持i420格式。true：可使用I420格式的 [NERoomVideoFrameType] 数据，默认为false
     */
    fun setVideoFrameCallback(
        textureWithI420: Boolean = false,
        callback: (frame: NERoomVideoFrame) -> Boolean
    )

    // 美颜相关接口

    /**
     * 开启美颜。调用次接口将采用内置美颜处理方案。转入setVideoFrameCallback或setupLocalVideoRender则无效
     */
    fun startBeauty(): Int

    /**
     * 关闭美颜的接口，关闭后会关闭美颜内部集成处理方案
     */
    fun stopBeauty(): Int

    /**
     * 设置指定类型美颜效果，调用前请调用`enableBeauty`开关
     *
     * @param beautyType
     *            美颜效果类型，{@link NERoomBeautyEffectType}
     * @param level
     *            美颜效果强度（范围为0.0~1.0）
     * @return 0:成功 -1:调用异常
     */
    fun setBeautyEffect(beautyType: NERoomBeautyEffectType, level: Float): Int

    /**
     * 添加美颜滤镜
     *
     * @param path
     *            滤镜文件路径
     * @return 0:成功 -1:调用异常
     */
    fun addBeautyFilter(path: String): Int

    /**
     * 设置美颜滤镜级别。
     * @param level 范围[0,1]，0为不生效
     * @return 0:成功 -1:调用异常
     *
     */
    fun setBeautyFilterLevel(level: Float): Int

    /**
     * 移除美颜滤镜
     * @return 0:成功 -1:调用异常
     */
    fun removeBeautyFilter(): Int

    /**
     * 滤镜、贴纸二选一
     * 添加贴纸，目前仅支持单个贴纸，若要切换贴纸请先移除贴纸，在添加
     *
     * @param path
     *            文件路径
     * @return 0:成功 -1:调用异常
     */
    fun addBeautySticker(path: String): Int

    /**
     * 移除贴纸效果，目前仅支持单个贴纸
     *
     * @return 0:成功 -1:调用异常
     */
    fun removeBeautySticker(): Int

    /**
     * 美颜开关。请注意与startBeauty() 区分，startBeauty是打开本地内置的美颜，不会替换传入的callback数据
     *
     * @param isOpenBeauty 开关
     * @return 0:成功 -1:调用异常
     */
    fun enableBeauty(isOpenBeauty: Boolean): Int

    /**
     * 虚拟背景开关
     * @param enabled 开关
     * @param backgroundSource 背景源
     */
    fun enableVirtualBackground(enabled: Boolean, backgroundSource: NERoomVirtualBackgroundSource?): Int
}

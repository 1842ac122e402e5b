// Stand-in for the RTC SDK's NERtcBeautyEffectType; in the order of the room kit's NERoomBeautyEffectType.
package com.netease.lava.nertc.sdk.video;

public enum NERtcBeautyEffectType {
    kNERtcBeautyWhiten, kNERtcBeautySmooth, kNERtcBeautyFaceRuddy, kNERtcBeautyThinFace, kNERtcBeautyBigEye
}

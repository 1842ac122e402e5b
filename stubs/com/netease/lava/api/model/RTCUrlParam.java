// Stand-in for the RTC SDK's RTCUrlParam: only an element type of ILavaRtcChannelSink's callbacks.
package com.netease.lava.api.model;

public class RTCUrlParam {
}

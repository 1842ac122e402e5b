// Stand-in for the RTC SDK's NERtcNetworkQualityInfo.
package com.netease.lava.nertc.sdk.stats;

public class NERtcNetworkQualityInfo {
    public long userId;
    public int upStatus, downStatus;
}

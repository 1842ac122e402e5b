// Stand-in for the RTC SDK's NERtcScreenConfig.
package com.netease.lava.nertc.sdk.video;

public class NERtcScreenConfig {
    public int videoProfile;
}

// Stand-in for the RTC SDK's NERtcVideoSendStats.
package com.netease.lava.nertc.sdk.stats;

public class NERtcVideoSendStats {
}

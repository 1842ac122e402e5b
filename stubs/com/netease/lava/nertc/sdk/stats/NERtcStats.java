// Stand-in for the RTC SDK's NERtcStats.
package com.netease.lava.nertc.sdk.stats;

public class NERtcStats {
}

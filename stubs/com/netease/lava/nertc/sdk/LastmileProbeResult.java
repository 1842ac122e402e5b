// Stand-in for the RTC SDK's LastmileProbeResult.
package com.netease.lava.nertc.sdk;

public class LastmileProbeResult {
}

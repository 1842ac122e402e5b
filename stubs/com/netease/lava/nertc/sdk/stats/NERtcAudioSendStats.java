// Stand-in for the RTC SDK's NERtcAudioSendStats.
package com.netease.lava.nertc.sdk.stats;

public class NERtcAudioSendStats {
}

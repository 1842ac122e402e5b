// Stand-in for the RTC SDK's NERtcOption: the settings the engine is initialized with.
package com.netease.lava.nertc.sdk;

public class NERtcOption {
    public String logDir;
    public int logLevel;
    public NERtcServerAddresses serverAddresses;
    public Object eglContext;
}

// Stand-in for the RTC SDK's NERtcServerAddresses: the engine's own servers.
package com.netease.lava.nertc.sdk;

public class NERtcServerAddresses {
    public String channelServer, statisticsServer, roomServer, compatServer, nosLbsServer, nosUploadSever,
            nosTokenServer, cloudProxyServer, webSocketProxyServer, quicProxyServer, mediaProxyServer;
    public boolean useIPv6;
}

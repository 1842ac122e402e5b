// Stand-in for the RTC SDK's NERtcMediaRelayParam: where a channel's media is relayed to.
package com.netease.lava.nertc.sdk;

import java.util.HashMap;
import java.util.Map;

public class NERtcMediaRelayParam {
    public class ChannelMediaRelayConfiguration {
        public final Map<String, ChannelMediaRelayInfo> destinations = new HashMap<>();

        public void setDestChannelInfo(String channelName, ChannelMediaRelayInfo info) {
            destinations.put(channelName, info);
        }
    }

    public class ChannelMediaRelayInfo {
        public final String token, channelName;
        public final long uid;

        public ChannelMediaRelayInfo(String token, String channelName, long uid) {
            this.token = token;
            this.channelName = channelName;
            this.uid = uid;
        }
    }
}

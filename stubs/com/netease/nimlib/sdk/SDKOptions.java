// Stand-in for the IM SDK's SDKOptions: the settings the SDK is configured with.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String sdkStorageRootPath;
    public ServerAddresses serverConfig;
    public boolean disableAwake;
    public String loginCustomTag;
}

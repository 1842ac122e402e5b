// Stand-in for the IM SDK's ServerAddresses: the IM servers to use instead of the default ones.
package com.netease.nimlib.sdk;

import com.netease.nimlib.push.net.lbs.IPVersion;
import com.netease.nimlib.push.packet.asymmetric.AsymmetricType;
import com.netease.nimlib.push.packet.symmetry.SymmetryType;

import java.util.List;
import java.util.Set;

/**
 * NIMClient.config reads none of these fields, whereas the SDK connects to the servers they name.
 */
public class ServerAddresses {
    public String module, lbs, defaultLink, nosUploadLbs, nosUploadDefaultLink, nosUpload, nosDownloadUrlFormat,
            nosDownload, nosAccess, ntServerAddress, bdServerAddress, negoKeyEncaKeyParta, negoKeyEncaKeyPartb,
            linkIpv6, probeIpv4Url, probeIpv6Url;
    public int publicKeyVersion, dedicatedClusteFlag, negoKeyEncaKeyVersion;
    public boolean nosSupportHttps, nosCdnEnable;
    public List<String> lbsBackup, defaultLinkBackup;
    public Set<String> nosDownloadSet;
    public AsymmetricType negoKeyNeca;
    public SymmetryType commEnca;
    public IPVersion ipProtocolVersion;
    public NimHandshakeType handshakeType;
}

/*
 * An immutable set of IM server entries in which every field defaults to null, 0 or false, so a
 * caller names only the entries it needs and copy() derives variants. Primary addresses such as
 * lbs and link sit beside lists of backups, and IPv6 and probe URLs sit beside the IPv4 ones. The
 * nested enums choose the asymmetric and symmetric cipher, the IP version and the handshake type.
 */
package com.netease.yunxin.kit.roomkit.api.model

/**
 * The IM servers to use instead of the IM SDK's defaults.
 */
data class NEIMServerConfig(
  val module: String? = null,
  val version: Int = 0,
  val lbs: String? = null,
  val lbsBackup: List<String>? = null,
  val link: String? = null,
  val linkBackup: List<String>? = null,
  val nosLbs: String? = null,
  val nosUploader: String? = null,
  val nosUploaderHost: String? = null,
  val httpsEnabled: Boolean = false,
  val nosDownloader: String? = null,
  val nosAccelerateHost: String? = null,
  val nosAccelerate: String? = null,
  val ntServer: String? = null,
  val bdServer: String? = null,
  val dedicatedClusteFlag: Int = 0,
  val negoKeyNeca: AsymmetricType? = null,
  val negoKeyEncaKeyVersion: Int = 0,
  val negoKeyEncaKeyParta: String? = null,
  val negoKeyEncaKeyPartb: String? = null,
  val commEnca: SymmetryType? = null,
  val linkIpv6: String? = null,
  val ipProtocolVersion: IPVersion? = null,
  val probeIpv4Url: String? = null,
  val probeIpv6Url: String? = null,
  val handshakeType: HandshakeType? = null,
  val nosCdnEnable: Boolean = false,
  val nosAccelerateHostList: List<String>? = null,
) {
  /**
   * The asymmetric choices are RSA and SM2, with two OAEP variants of RSA; the symmetric ones are
   * RC4, AES and SM4.
   */
  enum class AsymmetricType { RSA, SM2, RSA_OAEP_1, RSA_OAEP_256 }

  enum class SymmetryType { RC4, AES, SM4 }

  enum class IPVersion { IPV4, IPV6, ANY }

  enum class HandshakeType { V0, V1 }
}

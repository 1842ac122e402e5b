/*
 * Read-only state of one member: identity, role, client type, media and sharing flags, and
 * free-form string properties.
 */
package com.netease.yunxin.kit.roomkit.api

interface NERoomMember {
  val uuid: String
  val name: String
  val avatar: String?
  val role: NERoomRole
  val isAudioOn: Boolean
  val isVideoOn: Boolean
  val isInChatroom: Boolean
  val isInRtcChannel: Boolean
  val isSharingScreen: Boolean
  val isSharingWhiteboard: Boolean
  val properties: Map<String, String>
  val clientType: NEClientType
}

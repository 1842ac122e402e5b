/*
 * A member as fetchChatroomMembers returns it: nickname and avatar, both nullable.
 */
package com.netease.yunxin.kit.roomkit.api.model

data class NEChatroomMember(val nick: String?, val avatar: String?)

/*
 * Turns property change events into actions on an NERoomListener. State kept on RoomContextImpl,
 * such as the screen sharer, the local member's permissions and the local screen-share state, is
 * updated while the notifier is built, before any listener sees the change. Map changes are split
 * into a changed part and a deleted part, and an empty part calls nothing.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomLiveState
import com.netease.yunxin.kit.roomkit.impl.model.ChatroomInOutStateChange
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChange
import com.netease.yunxin.kit.roomkit.impl.model.NERoomPropertyHolder
import com.netease.yunxin.kit.roomkit.impl.model.RoleChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomLiveStateChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomLockStateChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomPropertyChange
import com.netease.yunxin.kit.roomkit.impl.model.RtcInOutStateChange
import com.netease.yunxin.kit.roomkit.impl.model.ScreenShareStateChange
import com.netease.yunxin.kit.roomkit.impl.model.UserNameChange
import com.netease.yunxin.kit.roomkit.impl.model.WhiteboardShareStateChange
import com.netease.yunxin.kit.roomkit.impl.utils.MapChangeDetail

// Each notifier tells one listener of one change; work that must happen once per change is done
// when the notifier is made.

internal fun userNameChangeNotifier(evt: UserNameChange): NERoomListener.() -> Unit =
  { onMemberNameChanged(evt.source, evt.newValue) }

internal fun roleChangeNotifier(room: RoomContextImpl, evt: RoleChange): NERoomListener.() -> Unit {
  room.handleLocalMemberPermissions(evt.source)
  return { onMemberRoleChanged(evt.source, evt.oldValue, evt.newValue) }
}

/**
 * Each change concerns one member, so that member is wrapped in a one-item list.
 */
internal fun chatroomInOutNotifier(evt: ChatroomInOutStateChange): NERoomListener.() -> Unit =
  { if (evt.newValue) onMemberJoinChatroom(listOf(evt.source)) else onMemberLeaveChatroom(listOf(evt.source)) }

internal fun rtcInOutNotifier(evt: RtcInOutStateChange): NERoomListener.() -> Unit =
  { if (evt.newValue) onMemberJoinRtcChannel(listOf(evt.source)) else onMemberLeaveRtcChannel(listOf(evt.source)) }

internal fun screenShareNotifier(evt: ScreenShareStateChange, room: RoomContextImpl): NERoomListener.() -> Unit {
  if (evt.newValue) {
    room.screenShareUserUuid = evt.source.uuid
  } else if (room.screenShareUserUuid == evt.source.uuid) {
    room.screenShareUserUuid = null
  }
  // The RTC controller's local screen-share state is resynced only when the change is the local
  // member's own.
  if (evt.source.uuid == room.localUserUuid) room.rtcController.syncLocalScreenShareState()
  // The operator is looked up once, now; an operator with no member entry reaches listeners as
  // null.
  val operator = room.roomData.uid2members[evt.operator]
  return { onMemberScreenShareStateChanged(evt.source, evt.newValue, operator) }
}

internal fun whiteboardShareNotifier(evt: WhiteboardShareStateChange, room: RoomContextImpl): NERoomListener.() -> Unit {
  val operator = room.roomData.uid2members[evt.operator]
  return { onMemberWhiteboardStateChanged(evt.source, evt.newValue, operator) }
}

internal fun memberPropertyNotifier(evt: MemberPropertyChange): NERoomListener.() -> Unit = {
  evt.detail.changed()?.let { onMemberPropertiesChanged(evt.source, it) }
  evt.detail.deleted()?.let { onMemberPropertiesDeleted(evt.source, it) }
}

internal fun roomPropertyNotifier(evt: RoomPropertyChange): NERoomListener.() -> Unit = {
  evt.detail.changed()?.let { onRoomPropertiesChanged(it) }
  evt.detail.deleted()?.let { onRoomPropertiesDeleted(it) }
}

/**
 * A null live state is reported as NERoomLiveState.INVALID.
 */
internal fun roomLiveStateNotifier(evt: RoomLiveStateChange): NERoomListener.() -> Unit =
  { onRoomLiveStateChanged(evt.newValue?.state ?: NERoomLiveState.INVALID) }

internal fun roomLockStateNotifier(evt: RoomLockStateChange): NERoomListener.() -> Unit =
  { onRoomLockStateChanged(evt.newValue) }

/**
 * Joins the added and updated entries into key-to-value pairs, unwrapping each
 * NERoomPropertyHolder. For example, added a=1 and updated b=2 give {a=1, b=2}, while no entries
 * give null, so no listener method is called.
 */
private fun MapChangeDetail<String, NERoomPropertyHolder>.changed() =
  (added + updated).associate { it.key to it.value.value }.takeIf { it.isNotEmpty() }

/**
 * Does the same for the removed entries, which the deleted callbacks receive with their values.
 */
private fun MapChangeDetail<String, NERoomPropertyHolder>.deleted() =
  removed.associate { it.key to it.value.value }.takeIf { it.isNotEmpty() }

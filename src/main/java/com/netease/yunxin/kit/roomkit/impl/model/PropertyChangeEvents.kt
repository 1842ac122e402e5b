/*
 * Change events for room data and members, each carrying the object that changed with its old and
 * new values. Two sealed roots keep the kinds apart: room-level events point at RoomData and
 * member-level events at RoomMemberImpl, so a when expression over either root is checked for
 * exhaustiveness. The map events add a MapChangeDetail, which the notifiers split into changed and
 * removed entries.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NERoomRole
import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo
import com.netease.yunxin.kit.roomkit.impl.utils.MapChangeDetail
import com.netease.yunxin.kit.roomkit.impl.utils.PropertyChangeEvent

internal sealed class RoomInfoChangeEvent : PropertyChangeEvent {
  abstract val source: RoomData
}

internal data class RoomNameChange(override val source: RoomData, val oldValue: String, val newValue: String) :
  RoomInfoChangeEvent()

/**
 * The old and new values are members, and either may be null.
 */
internal data class RoomWhiteboardStateChange(
  override val source: RoomData,
  val oldValue: RoomMemberImpl?,
  val newValue: RoomMemberImpl?,
) : RoomInfoChangeEvent()

/**
 * Either live state may be null; the notifier reports a null new state as INVALID.
 */
internal data class RoomLiveStateChange(
  override val source: RoomData,
  val oldValue: RoomLiveInfo?,
  val newValue: RoomLiveInfo?,
) : RoomInfoChangeEvent()

internal data class RoomLockStateChange(override val source: RoomData, val oldValue: Boolean, val newValue: Boolean) :
  RoomInfoChangeEvent()

internal data class RoomPropertyChange(
  override val source: RoomData,
  val oldValue: Map<String, NERoomPropertyHolder>,
  val newValue: Map<String, NERoomPropertyHolder>,
  val detail: MapChangeDetail<String, NERoomPropertyHolder>,
) : RoomInfoChangeEvent()

internal sealed class MemberPropertyChangeEvent : PropertyChangeEvent {
  abstract val source: RoomMemberImpl
}

internal data class UserNameChange(override val source: RoomMemberImpl, val oldValue: String, val newValue: String) :
  MemberPropertyChangeEvent()

internal data class RoleChange(override val source: RoomMemberImpl, val oldValue: NERoomRole, val newValue: NERoomRole) :
  MemberPropertyChangeEvent()

internal data class RtcInOutStateChange(override val source: RoomMemberImpl, val oldValue: Boolean, val newValue: Boolean) :
  MemberPropertyChangeEvent()

internal data class ChatroomInOutStateChange(
  override val source: RoomMemberImpl,
  val oldValue: Boolean,
  val newValue: Boolean,
) : MemberPropertyChangeEvent()

/**
 * operator is who switched the stream on or off, when the server said so.
 */
internal data class AudioStateChange(
  override val source: RoomMemberImpl,
  val oldValue: Boolean,
  val newValue: Boolean,
  val operator: String?,
) : MemberPropertyChangeEvent() {
  /**
   * A newValue of true means the stream is on, so isMute is false; a change to false gives isMute
   * true.
   */
  val isMute get() = !newValue
}

internal data class VideoStateChange(
  override val source: RoomMemberImpl,
  val oldValue: Boolean,
  val newValue: Boolean,
  val operator: String?,
) : MemberPropertyChangeEvent() {
  /**
   * Follows the same rule as audio: isMute is the negation of newValue.
   */
  val isMute get() = !newValue
}

/**
 * The screen-share notifier looks up operator as a member, and the lookup may find none.
 */
internal data class ScreenShareStateChange(
  override val source: RoomMemberImpl,
  val oldValue: Boolean,
  val newValue: Boolean,
  val operator: String?,
) : MemberPropertyChangeEvent()

internal data class WhiteboardShareStateChange(
  override val source: RoomMemberImpl,
  val oldValue: Boolean,
  val newValue: Boolean,
  val operator: String?,
) : MemberPropertyChangeEvent()

/**
 * detail holds the added, updated and removed entries that the notifiers use.
 */
internal data class MemberPropertyChange(
  override val source: RoomMemberImpl,
  val oldValue: Map<String, NERoomPropertyHolder>,
  val newValue: Map<String, NERoomPropertyHolder>,
  val detail: MapChangeDetail<String, NERoomPropertyHolder>,
) : MemberPropertyChangeEvent()

/*
 * Forwards room events from the NERoomKit listener to Flutter through the Pigeon RoomEventSink,
 * stamping each event with the room UUID given at construction. Each callback turns its SDK
 * arguments into a Pigeon event through that event's builder and passes it to the sink with the
 * shared reply. When the sink is null, every event is dropped. Audio mixing, audio effect, effect
 * timestamp and SEI callbacks forward nothing. The whiteboard file chooser is the one callback
 * that waits for Flutter's answer and passes it back into the SDK.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import android.net.Uri
import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.kit.roomkit.api.NERoomChatMessage
import com.netease.yunxin.kit.roomkit.api.NERoomEndReason
import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomLiveState
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.api.NERoomRole
import com.netease.yunxin.kit.roomkit.api.NEValueCallback
import com.netease.yunxin.kit.roomkit.api.model.NEAudioOutputDevice
import com.netease.yunxin.kit.roomkit.api.model.NEMemberVolumeInfo
import java.io.File

/**
 * One instance serves a single room, so every event it sends carries the same roomUuid.
 */
class RoomListenerPlatform(
  private val roomUuid: String,
  private val eventSink: Pigeon.RoomEventSink?
) : NERoomListener {
  // Replies from the Flutter side are ignored
  private val reply = Pigeon.RoomEventSink.Reply<Void> {

  }

  /**
   * Only the new role is sent, converted by mapToRoomRole; oldRole is not forwarded.
   */
  override fun onMemberRoleChanged(member: NERoomMember, oldRole: NERoomRole?, newRole: NERoomRole) {
    eventSink?.onMemberRoleChanged(
      Pigeon.MemberRoleChangeEvent.Builder().setRoomUuid(roomUuid)
        .setRole(newRole.mapToRoomRole())
        .setUserUuid(member.uuid).build(), reply
    )
  }

  /**
   * The generic CommonEvent carries the new display name in its sArg1 string slot.
   */
  override fun onMemberNameChanged(member: NERoomMember, name: String) {
    eventSink?.onMemberNameChanged(
      Pigeon.CommonEvent.Builder().setRoomUuid(roomUuid)
        .setUserUuid(member.uuid).setSArg1(name).build(), reply
    )
  }

  /**
   * Joins send fully mapped member objects, so Flutter receives the members' details and not just
   * their identities.
   */
  override fun onMemberJoinRoom(members: List<NERoomMember>) {
    eventSink?.onMemberJoinRoom(
      Pigeon.MembersEvent.Builder().setRoomUuid(roomUuid)
        .setMembers(members.map { it.mapToRoomMember() }).build(), reply
    )
  }

  /**
   * Leaves send only the members' uuids through setUuids and no member objects.
   */
  override fun onMemberLeaveRoom(members: List<NERoomMember>) {
    eventSink?.onMemberLeaveRoom(
      Pigeon.MembersEvent.Builder().setRoomUuid(roomUuid)
        .setUuids(members.map { it.uuid }).build(), reply
    )
  }

  /**
   * The end reason goes across as a string from stringifyRoomEndReason, with the room uuid as a
   * separate argument rather than inside an event object.
   */
  override fun onRoomEnded(reason: NERoomEndReason) {
    eventSink?.onRoomEnd(roomUuid, stringifyRoomEndReason(reason), reply)
  }

  override fun onAudioMixingStateChanged(reason: Int) {
    // you should add eventSink
  }

  override fun onAudioEffectFinished(effectId: Int) {
    // you should add eventSink
  }

  /**
   * Like leave events, RTC channel joins send only uuids.
   */
  override fun onMemberJoinRtcChannel(members: List<NERoomMember>) {
    eventSink?.onMemberJoinRtcChannel(
      Pigeon.MembersEvent.Builder().setRoomUuid(roomUuid).setUuids(members.map { it.uuid }).build(),
      reply
    )
  }

  override fun onMemberLeaveRtcChannel(members: List<NERoomMember>) {
    eventSink?.onMemberLeaveRtcChannel(
      Pigeon.MembersEvent.Builder().setRoomUuid(roomUuid).setUuids(members.map { it.uuid }).build(),
      reply
    )
  }

  /**
   * The error code is widened to Long for the arg1 slot.
   */
  override fun onRtcChannelError(code: Int) {
    eventSink?.onRtcChannelError(
      Pigeon.CommonEvent.Builder().setRoomUuid(roomUuid).setArg1(code.toLong()).build(),
      reply
    )
  }

  override fun onAudioEffectTimestampUpdate(uuid: String, timeStampMS: Long) {
    // you should add eventSink to handle this event
  }

  /**
   * Chatroom membership changes use the same uuid-only MembersEvent as the RTC channel events.
   */
  override fun onMemberJoinChatroom(members: List<NERoomMember>) {
    eventSink?.onMemberJoinChatroom(
      Pigeon.MembersEvent.Builder().setRoomUuid(roomUuid)
        .setUuids(members.map { it.uuid }).build(), reply
    )
  }

  override fun onMemberLeaveChatroom(members: List<NERoomMember>) {
    eventSink?.onMemberLeaveChatroom(
      Pigeon.MembersEvent.Builder().setRoomUuid(roomUuid)
        .setUuids(members.map { it.uuid }).build(), reply
    )
  }

  /**
   * The SDK reports mute while the event reports on, so the flag is inverted: mute=true sends
   * isOn=false. With no operateBy, operateUuid is null.
   */
  override fun onMemberAudioMuteChanged(
    member: NERoomMember,
    mute: Boolean,
    operateBy: NERoomMember?
  ) {
    eventSink?.onMemberAudioMuteChanged(
      Pigeon.MemberToggleEvent.Builder().setRoomUuid(roomUuid)
        .setOperateUuid(operateBy?.uuid).setUserUuid(member.uuid).setIsOn(!mute).build(), reply
    )
  }

  override fun onMemberVideoMuteChanged(
    member: NERoomMember,
    mute: Boolean,
    operateBy: NERoomMember?
  ) {
    // Same inversion as audio: mute=false sends isOn=true.
    eventSink?.onMemberVideoMuteChanged(
      Pigeon.MemberToggleEvent.Builder().setRoomUuid(roomUuid).setUserUuid(member.uuid)
        .setOperateUuid(operateBy?.uuid)
        .setIsOn(!mute).build(), reply
    )
  }

  override fun onMemberScreenShareStateChanged(
    member: NERoomMember,
    isSharing: Boolean,
    operateBy: NERoomMember?
  ) {
    // Sharing is already an on-state, so isSharing is passed through without inversion.
    eventSink?.onMemberScreenShareStateChanged(
      Pigeon.MemberToggleEvent.Builder().setRoomUuid(roomUuid).setUserUuid(member.uuid)
        .setOperateUuid(operateBy?.uuid).setIsOn(isSharing).build(), reply
    )
  }

  override fun onReceiveChatroomMessages(messages: List<NERoomChatMessage>) {
    eventSink?.onReceiveChatroomMessages(
      Pigeon.RoomMessageEvent.Builder().setRoomUuid(roomUuid)
        .setMessages(messages.map { it.mapToRoomMessage() }).build(), reply
    )
  }

  /**
   * The message uuid goes in sArg1, bytes transferred in arg1 and the total in arg2; 512 of 2048
   * bytes sends arg1=512, arg2=2048.
   */
  override fun onChatroomMessageAttachmentProgress(
    messageUuid: String,
    transferred: Long,
    total: Long
  ) {
    eventSink?.onChatroomMessageAttachmentProgress(
      Pigeon.CommonEvent.Builder().setRoomUuid(roomUuid)
        .setSArg1(messageUuid).setArg1(transferred).setArg2(total).build(), reply
    )
  }

  override fun onMemberWhiteboardStateChanged(
    member: NERoomMember,
    isSharing: Boolean,
    operateBy: NERoomMember?
  ) {
    // Sharing maps straight to isOn, as with screen sharing.
    eventSink?.onMemberWhiteboardShareStateChanged(
      Pigeon.MemberToggleEvent.Builder().setRoomUuid(roomUuid)
        .setUserUuid(member.uuid).setOperateUuid(operateBy?.uuid)
        .setIsOn(isSharing).build(), reply
    )
  }

  /**
   * The message may be null and is placed in sArg1 unchanged.
   */
  override fun onWhiteboardError(code: Int, message: String?) {
    eventSink?.onWhiteboardError(
      Pigeon.CommonEvent.Builder().setRoomUuid(roomUuid)
        .setArg1(code.toLong()).setSArg1(message).build(), reply
    )
  }

  /**
   * The live state is sent as its numeric value, not its name.
   */
  override fun onRoomLiveStateChanged(state: NERoomLiveState) {
    eventSink?.onRoomLiveStateChanged(
      Pigeon.CommonEvent.Builder().setRoomUuid(roomUuid).setArg1(state.value.toLong()).build(),
      reply
    )
  }

  override fun onRtcRecvSEIMsg(uuid: String, seiMsg: String) {
    // you should add eventSink to handle this event
  }

  override fun onWhiteboardShowFileChooser(
    types: Array<String>,
    callback: NEValueCallback<Array<Uri>?>
  ) {
    // No shared reply is used here: the lambda gets the path Flutter picked and answers the SDK
    // callback. If the sink is null, the callback is never called.
    eventSink?.onWhiteboardShowFileChooser(
      Pigeon.WhiteboardShowFileChooserTypeEvent.Builder().setRoomUuid(roomUuid)
        .setTypes(types.toMutableList()).build()
    ) {
      // A null path means no file was chosen
      callback.onReceiveValue(
        it?.let {
          // A single chosen path becomes a file Uri inside a one-element array.
          arrayOf(Uri.fromFile(File(it)))
        }
      )
    }
  }

  /**
   * The changed property map is passed through as is, with no user uuid because it is room-level.
   */
  override fun onRoomPropertiesChanged(properties: Map<String, String>) {
    eventSink?.onRoomPropertiesChanged(
      Pigeon.PropertyEvent.Builder().setRoomUuid(roomUuid)
        .setProperties(properties).build(), reply
    )
  }

  /**
   * Deletions reuse PropertyEvent, and the map holds the deleted entries.
   */
  override fun onRoomPropertiesDeleted(properties: Map<String, String>) {
    eventSink?.onRoomPropertiesDeleted(
      Pigeon.PropertyEvent.Builder().setRoomUuid(roomUuid)
        .setProperties(properties).build(), reply
    )
  }

  /**
   * Member-level variants add the member's uuid so Flutter can tell them apart from room
   * properties.
   */
  override fun onMemberPropertiesChanged(member: NERoomMember, properties: Map<String, String>) {
    eventSink?.onMemberPropertiesChanged(
      Pigeon.PropertyEvent.Builder().setRoomUuid(roomUuid)
        .setUserUuid(member.uuid)
        .setProperties(properties).build(), reply
    )
  }

  override fun onMemberPropertiesDeleted(member: NERoomMember, properties: Map<String, String>) {
    eventSink?.onMemberPropertiesDeleted(
      Pigeon.PropertyEvent.Builder().setRoomUuid(roomUuid)
        .setUserUuid(member.uuid)
        .setProperties(properties).build(), reply
    )
  }

  /**
   * The lock flag travels as isOn: true means locked.
   */
  override fun onRoomLockStateChanged(isLocked: Boolean) {
    eventSink?.onRoomLockStateChanged(
      Pigeon.RoomToggleEvent.Builder().setRoomUuid(roomUuid)
        .setIsOn(isLocked).build(), reply
    )
  }

  override fun onRtcAudioVolumeIndication(
    volumes: List<NEMemberVolumeInfo>,
    totalVolume: Int
  ) {
    // Each SDK volume entry is rebuilt as a Pigeon MemberVolumeInfo, with the volume and the total
    // widened to Long.
    eventSink?.onRtcAudioVolumeIndication(
      Pigeon.RtcVolumeEvent.Builder().setRoomUuid(roomUuid)
        .setVolumes(volumes.map {
          Pigeon.MemberVolumeInfo.Builder().setUserUuid(it.userUuid)
            .setVolume(it.volume.toLong()).build()
        }.toList())
        .setTotalVolume(totalVolume.toLong()).build(), reply
    )
  }

  /**
   * The device is sent as its enum ordinal, so a change to the NEAudioOutputDevice declaration
   * order changes the numbers Flutter receives.
   */
  override fun onRtcAudioOutputDeviceChanged(device: NEAudioOutputDevice) {
    eventSink?.onRtcAudioOutputDeviceChanged(
      Pigeon.CommonEvent.Builder().setRoomUuid(roomUuid).setArg1(device.ordinal.toLong()).build(),
      reply
    )
  }

  /**
   * The enabled flag and the integer reason are forwarded together, with reason widened to Long.
   */
  override fun onRtcVirtualBackgroundSourceEnabled(enabled: Boolean, reason: Int) {
    eventSink?.onRtcVirtualBackgroundSourceEnabled(
      Pigeon.RtcVirtualBackgroundSourceEvent.Builder().setRoomUuid(roomUuid)
        .setEnabled(enabled)
        .setReason(reason.toLong()).build(), reply
    )
  }
}

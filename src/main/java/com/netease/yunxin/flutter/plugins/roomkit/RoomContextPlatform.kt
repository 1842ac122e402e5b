/*
 * Serves the Dart side's room-context calls: each handler looks up the room context for the given
 * room UUID through a lazily obtained room service and forwards the call with its arguments
 * unchanged, plus a callback built from the Pigeon result. When no context exists for that UUID,
 * the handler answers at once with the shared not-found response (code -1) through result.success
 * rather than as an error. Handlers are registered on the engine's messenger on attach and cleared
 * on detach, so Dart calls reach this object only between those two events.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.service.NERoomService

import io.flutter.embedding.engine.plugins.FlutterPlugin

class RoomContextPlatform : Pigeon.RoomContextApi, IPlatform {
  /**
   * Fetched from the NERoomKit singleton on first use and then cached, so constructing this class
   * does not touch the SDK.
   */
  private val roomService: NERoomService by lazy {
    NERoomKit.instance.getService(NERoomService::class.java)
  }

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    Pigeon.RoomContextApi.setup(binding.binaryMessenger, this)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Passing null removes the handlers from the messenger, so the engine stops dispatching to
    // this instance.
    Pigeon.RoomContextApi.setup(binding.binaryMessenger, null)
  }

  override fun changeMemberRole(
    roomUuid: String,
    userUuid: String,
    role: String,
    result: Pigeon.Result<Pigeon.SimpleResponse>
  ) {
    // A null room context makes the whole safe-call chain null, so the elvis branch replies;
    // otherwise replying is left to the callback handed to the SDK.
    roomService.getRoomContext(roomUuid)?.changeMemberRole(userUuid, role, result.simpleCallback())
      ?: result.success(roomContextNotFound)
  }

  override fun changeMyName(
    roomUuid: String,
    name: String,
    result: Pigeon.Result<Pigeon.SimpleResponse>
  ) {
    roomService.getRoomContext(roomUuid)?.changeMyName(name, result.simpleCallback())
      ?: result.success(roomContextNotFound)
  }

  override fun handOverMyRole(
    roomUuid: String,
    userUuid: String,
    result: Pigeon.Result<Pigeon.SimpleResponse>
  ) {
    roomService.getRoomContext(roomUuid)?.handOverMyRole(userUuid, result.simpleCallback())
      ?: result.success(roomContextNotFound)
  }

  override fun kickMemberOut(
    roomUuid: String,
    userUuid: String,
    result: Pigeon.Result<Pigeon.SimpleResponse>
  ) {
    roomService.getRoomContext(roomUuid)?.kickMemberOut(userUuid, result.simpleCallback())
      ?: result.success(roomContextNotFound)
  }

  override fun leaveRoom(roomUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
    roomService.getRoomContext(roomUuid)?.leaveRoom(result.simpleCallback())
      ?: result.success(roomContextNotFound)
  }

  override fun endRoom(
    roomUuid: String,
    isForce: Boolean,
    result: Pigeon.Result<Pigeon.SimpleResponse>
  ) {
    // isForce is passed through as given; what it changes is decided by the SDK's endRoom.
    roomService.getRoomContext(roomUuid)?.endRoom(isForce, result.simpleCallback())
      ?: result.success(roomContextNotFound)
  }

  override fun updateRoomProperty(
    roomUuid: String,
    key: String,
    value: String,
    associatedUuid: String?,
    result: Pigeon.Result<Pigeon.SimpleResponse>
  ) {
    // associatedUuid may be null and is forwarded as is.
    roomService.getRoomContext(roomUuid)
      ?.updateRoomProperty(key, value, associatedUuid, result.simpleCallback())
      ?: result.success(roomContextNotFound)
  }

  override fun deleteRoomProperty(
    roomUuid: String,
    key: String,
    result: Pigeon.Result<Pigeon.SimpleResponse>
  ) {
    roomService.getRoomContext(roomUuid)?.deleteRoomProperty(key, result.simpleCallback())
      ?: result.success(roomContextNotFound)
  }

  override fun updateMemberProperty(
    roomUuid: String,
    userUuid: String,
    key: String,
    value: String,
    result: Pigeon.Result<Pigeon.SimpleResponse>
  ) {
    roomService.getRoomContext(roomUuid)
      ?.updateMemberProperty(userUuid, key, value, result.simpleCallback())
      ?: result.success(roomContextNotFound)
  }

  override fun deleteMemberProperty(
    roomUuid: String,
    userUuid: String,
    key: String,
    result: Pigeon.Result<Pigeon.SimpleResponse>
  ) {
    roomService.getRoomContext(roomUuid)?.deleteMemberProperty(userUuid, key, result.simpleCallback())
      ?: result.success(roomContextNotFound)
  }

  override fun lockRoom(roomUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
    roomService.getRoomContext(roomUuid)?.lockRoom(result.simpleCallback())
      ?: result.success(roomContextNotFound)
  }

  override fun unlockRoom(roomUuid: String, result: Pigeon.Result<Pigeon.SimpleResponse>) {
    roomService.getRoomContext(roomUuid)?.unlockRoom(result.simpleCallback())
      ?: result.success(roomContextNotFound)
  }
}

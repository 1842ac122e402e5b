/*
 * Carries custom room messages both ways: outgoing sends are handed to MessageRepository inside
 * coroutines, and incoming room events are collected from RoomRepository, turned into
 * NECustomMessage objects and passed to registered listeners. The add and remove calls and
 * handleMessageEvents all share one ListenerRegistry. Event collection starts only when
 * onInitializeComplete reports the first initialization, so nothing reaches listeners before then.
 * Both repositories are looked up lazily from RepositoryCenter on first use.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.google.gson.Gson
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.service.NECustomMessage
import com.netease.yunxin.kit.roomkit.api.service.NEMessageChannelListener
import com.netease.yunxin.kit.roomkit.api.service.NEMessageChannelService
import com.netease.yunxin.kit.roomkit.impl.model.CustomMessageEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomEventDeserializer
import com.netease.yunxin.kit.roomkit.impl.repository.MessageRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.repository.RoomRepository
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import kotlinx.coroutines.launch

internal class MessageChannelServiceImpl : CoroutineRunner(), InitializeAwareService,
    NEMessageChannelService {
    companion object {
        const val TAG = "MessageChannelService"
    }

    private val messageListenerRegistry =
        ListenerRegistry<NEMessageChannelListener>()

    private val roomRepository by lazy { RepositoryCenter.ofRepo<RoomRepository>() }
    internal val messageRepository by lazy { RepositoryCenter.ofRepo<MessageRepository>() }
    /**
     * A single Gson instance is reused by toJsonString to serialize map payloads.
     */
    private val gson = Gson()

    override fun addMessageChannelListener(listener: NEMessageChannelListener) {
        messageListenerRegistry.addListener(listener)
    }

    override fun removeMessageChannelListener(listener: NEMessageChannelListener) {
        messageListenerRegistry.removeListener(listener)
    }

    /**
     * Targets one user in the room; sendCustomMessageToRoom below differs only in dropping
     * userUuid and calling sendMessageToRoom.
     */
    override fun sendCustomMessage(
        roomUuid: String,
        userUuid: String,
        commandId: Int,
        data: String,
        callback: NECallback<Unit>
    ) {
        performActionIfInitializedOrFail(callback) {
            launch(callback) {
                messageRepository.sendMessage(roomUuid, userUuid, commandId, data)
            }
        }
    }

    override fun sendCustomMessageToRoom(
        roomUuid: String,
        commandId: Int,
        data: String,
        callback: NECallback<Unit>
    ) {
        performActionIfInitializedOrFail(callback) {
            launch(callback) {
                messageRepository.sendMessageToRoom(roomUuid, commandId, data)
            }
        }
    }

    override fun onInitializeComplete(isFirstInitialize: Boolean) {
        // Only the first initialization starts collection, so a later re-initialization does not
        // start another collector on roomEvents.
        if (isFirstInitialize) {
            startListeningMessageEvents()
        }
    }

    private fun startListeningMessageEvents() {
        // The returned job is not kept, so this collection runs for as long as globalScope does.
        globalScope.launch {
            roomRepository.roomEvents.collect {
                handleMessageEvents(it)
            }
        }
    }

    internal fun handleMessageEvents(event: RoomEvent) {
        // Room events other than custom messages are ignored here.
        if (event !is CustomMessageEvent) {
            return
        }

        RoomLog.i(TAG, "receive custom passThrough message: $event")

        // The cases are tried in order, so cmd 99 and 98 take their own branches even if the range
        // below also covers them.
        val message: NECustomMessage? = when (event.cmd) {
            // Example: data {"message":{"body":"hi"},"operatorMember":{"userUuid":"u1"}} gives
            // senderUuid "u1" and data "hi". If "message" is not a map, the whole data map is
            // serialized to JSON instead.
            99 -> {
                var senderUuid: String? = null
                var data: Any = event.data
                val eventData = event.data
                if (eventData is Map<*, *>) {
                    val messageData = eventData["message"]
                    if (messageData is Map<*, *>) {
                        // Expects "body" to be a String whenever "message" is a map.
                        data = messageData["body"] as String
                    }
                    val operatorMemberData = eventData["operatorMember"]
                    if (operatorMemberData is Map<*, *>) {
                        val userUuid = operatorMemberData["userUuid"]
                        if (userUuid is String) {
                            senderUuid = userUuid
                        }
                    }
                }
                NECustomMessage(
                    roomUuid = event.roomUuid,
                    senderUuid = senderUuid,
                    commandId = event.cmd,
                    data = toJsonString(data)
                )
            }
            // No sender is read for cmd 98, and the whole payload is forwarded as is.
            98 -> {
                NECustomMessage(
                    roomUuid = event.roomUuid,
                    senderUuid = null,
                    commandId = event.cmd,
                    data = toJsonString(event.data)
                )
            }
            in RoomEventDeserializer.MESSAGE_CHANNEL_CUSTOM_MESSAGE_EVENT_TYPE_RANGE -> {
                // This branch expects data to be a map holding an "operatorMember" map and a
                // String "message", which is passed through without JSON conversion.
                val dataMap = event.data as Map<*, *>
                val operatorMemberMap = dataMap["operatorMember"] as Map<*, *>
                NECustomMessage(
                    roomUuid = event.roomUuid,
                    senderUuid = operatorMemberMap["userUuid"] as String?,
                    commandId = event.cmd,
                    data = dataMap["message"] as String
                )
            }
            else -> null
        }
        // A null result, from any cmd outside the cases above, means the event is dropped without
        // notifying anyone.
        if (message != null) {
            messageListenerRegistry.notifyListeners {
                it.onReceiveCustomMessage(message)
            }
        }
    }

    /**
     * Maps become JSON text. Anything else uses toString, so a String payload comes back
     * unchanged.
     */
    private fun toJsonString(data: Any): String {
        return if (data is Map<*, *>) {
            gson.toJson(data)
        } else data.toString()
    }
}

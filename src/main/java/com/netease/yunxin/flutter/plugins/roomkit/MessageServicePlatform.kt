/*
 * Bridges custom room messages between Flutter and the room kit's message channel service. Dart
 * calls come in through the Pigeon MessageServiceApi and go on to the channel service's
 * sendCustomMessage. Incoming custom messages are rebuilt as PassThroughMessageEvent objects and
 * pushed back to Dart through a MessageEventSink. onAttachedToEngine registers the handler,
 * creates the sink and adds the listener, and onDetachedFromEngine reverses all three steps.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.service.NECustomMessage
import com.netease.yunxin.kit.roomkit.api.service.NEMessageChannelListener
import com.netease.yunxin.kit.roomkit.api.service.NEMessageChannelService

import io.flutter.embedding.engine.plugins.FlutterPlugin

class MessageServicePlatform : Pigeon.MessageServiceApi, IPlatform {
    /**
     * Looked up from NERoomKit.instance on first use rather than at construction.
     */
    private val messageService by lazy {
        NERoomKit.instance.getService(
            NEMessageChannelService::class.java
        )
    }

    /**
     * Null before attach and after detach; the listener's safe call then drops incoming messages.
     */
    private var messageEventSink: Pigeon.MessageEventSink? = null

    /**
     * Lazy and created once, so the add and remove calls receive the same listener instance.
     */
    private val messageListener by lazy {
        object : NEMessageChannelListener {
            override fun onReceiveCustomMessage(message: NECustomMessage) {

                // The empty trailing lambda is the reply callback, so any answer from Dart is
                // ignored; commandId is widened from Int to Long for Pigeon.
                messageEventSink?.onReceivePassThroughMessage(message.let {

                    Pigeon.PassThroughMessageEvent.Builder().setRoomUuid(it.roomUuid)
                        .setSenderUuid(it.senderUuid)
                        .setCommandId(it.commandId.toLong())
                        .setData(it.data)
                        .build()
                }) {}
            }
        }
    }

    override fun sendCustomMessage(
        roomUuid: String,
        userUuid: String,
        commandId: Long?,
        data: String,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
       // The !! throws if Dart sends a null commandId; the resulting non-null Long selects the
       // overload below.
       return sendCustomMessage(roomUuid, userUuid, commandId!!, data, result)
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Pigeon.MessageServiceApi.setup(binding.binaryMessenger, this)

        messageEventSink = Pigeon.MessageEventSink(binding.binaryMessenger)
        messageService.addMessageChannelListener(messageListener)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

        messageEventSink = null
        Pigeon.MessageServiceApi.setup(binding.binaryMessenger, null)
        messageService.removeMessageChannelListener(messageListener)
    }


    fun sendCustomMessage(
        roomUuid: String,
        userUuid: String,
        commandId: Long,
        data: String,
        result: Pigeon.Result<Pigeon.SimpleResponse>
    ) {
        // commandId is narrowed with toInt, which keeps only the low 32 bits, e.g. 4294967297
        // becomes 1; the outcome is reported through simpleCallback(result).
        messageService.sendCustomMessage(
            roomUuid,
            userUuid,
            commandId.toInt(),
            data,
            simpleCallback(result)
        )
    }
}

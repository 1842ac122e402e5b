/*
 * Models one room member as observable state: most fields are delegated to ObservableState, whose
 * callback sends a typed event through the inherited notifyPropertyChanged. Audio, video,
 * screen-share and whiteboard events also carry the entry that the matching OperatorRecord holds
 * for the new value. RTC presence is derived from two inputs: the server-side and client-side
 * flags each recompute isInRtcChannel, and only that property emits the in/out event. Custom
 * properties live in a PropertyHolder, whose change callback emits MemberPropertyChange.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NEClientType
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.api.NERoomRole
import com.netease.yunxin.kit.roomkit.impl.utils.ObservableState
import com.netease.yunxin.kit.roomkit.impl.utils.PropertyChangeRegistry
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal open class RoomMemberImpl(
    val userUuid: String,
    val rtcUid: String?,
    userName: String,
    avatar: String?,
    role: NERoomRole,
    audioState: Boolean = false,
    videoState: Boolean = false,
    isInRtcChannel: Boolean = false,
    isInChatroom: Boolean = false,
    isSharingScreen: Boolean = false,
    isSharingWhiteboard: Boolean = false,
    properties: Map<String, NERoomPropertyValue>? = null,
    override val clientType: NEClientType
) : PropertyChangeRegistry<MemberPropertyChangeEvent>(), NERoomMember {
    override val uuid: String
        get() = userUuid

    override var name by ObservableState(userName) { old, new ->
        notifyPropertyChanged(UserNameChange(this, old, new))
    }

    /**
     * Avatar is a plain property, so changing it emits no event.
     */
    override var avatar: String? = avatar

    override var role by ObservableState(role) { old, new ->
        notifyPropertyChanged(RoleChange(this, old, new))
    }

    override var isAudioOn by ObservableState(audioState) { old, new ->
        notifyPropertyChanged(AudioStateChange(this, old, new, audioStateOperatorRecord[new]))
    }

    /**
     * Indexed by the new boolean in the isAudioOn callback, so the event carries whatever operator
     * entry is stored for that state.
     */
    val audioStateOperatorRecord = OperatorRecord()

    override var isVideoOn by ObservableState(videoState) { old, new ->
        notifyPropertyChanged(VideoStateChange(this, old, new, videoStateOperatorRecord[new]))
    }

    val videoStateOperatorRecord = OperatorRecord()

    var isInRtcChannelOnServerSide by ObservableState(isInRtcChannel) { old, new ->
        RoomLog.i(toShortString(), "member rtc channel state changed from server side: $old -> $new")
        updateIsInRtcChannelState()
    }

    /**
     * Starts false whatever the constructor says, so the member is not in the channel until the
     * client side reports joining.
     */
    var isInRtcChannelOnClientSide by ObservableState(false) { old, new ->
        RoomLog.i(toShortString(), "member rtc channel state changed from client side: $old -> $new")
        updateIsInRtcChannelState()
    }

    /**
     * Written only by updateIsInRtcChannelState.
     */
    override var isInRtcChannel by ObservableState(false) { old, new ->
        notifyPropertyChanged(RtcInOutStateChange(this, old, new))
    }

    init {
        // Runs after the RTC delegates above are initialized, so the AND sees the constructor's
        // server flag and a false client flag, which makes the starting result false.
        updateIsInRtcChannelState()
    }

    override var isInChatroom by ObservableState(isInChatroom) { old, new ->
        notifyPropertyChanged(ChatroomInOutStateChange(this, old, new))
    }

    override var isSharingScreen by ObservableState(isSharingScreen) { old, new ->
        notifyPropertyChanged(ScreenShareStateChange(this, old, new, screenShareStateOperatorRecord[new]))
    }

    val screenShareStateOperatorRecord = OperatorRecord()

    override var isSharingWhiteboard by ObservableState(isSharingWhiteboard) { old, new ->
        notifyPropertyChanged(
            WhiteboardShareStateChange(
                this,
                old,
                new,
                whiteboardShareStateOperatorRecord[new]
            )
        )
    }

    val whiteboardShareStateOperatorRecord = OperatorRecord()

    /**
     * The callback gets the old value, the new value and the committer, and forwards all three in
     * the event.
     */
    val propertyHolder = PropertyHolder(properties) { old, new, commiter ->
        notifyPropertyChanged(
            MemberPropertyChange(
                this,
                old,
                new,
                commiter
            )
        )
    }

    override val properties: Map<String, String> get() {
        // Builds a new map on each call with the same keys and each value's inner string, so a
        // value "v" under key "k" gives {"k": "v"}.
        return propertyHolder.value.mapValuesTo(mutableMapOf()) { it.value.value }
    }

    // The member counts as in the RTC channel only when both server and client agree.
    private fun updateIsInRtcChannelState() {
        isInRtcChannel = isInRtcChannelOnServerSide && isInRtcChannelOnClientSide
    }

    fun toShortString(): String {
        // For uuid "u1" and name "n1", this gives "RoomMember(u1, n1)".
        return "$TAG($uuid, $name)"
    }

    companion object {
        private const val TAG = "RoomMember"
    }
}

/**
 * Keeps the entry's key and copies the value's text and time.
 */
internal fun Map.Entry<String, NERoomPropertyValue>.toPropertyHolder(): NERoomPropertyHolder {
    return NERoomPropertyHolder(key, value.value, value.time)
}

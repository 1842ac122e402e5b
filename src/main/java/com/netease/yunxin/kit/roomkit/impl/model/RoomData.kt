/*
 * Holds a joined room's changing state and reports updates through the inherited change registry.
 * Observable fields such as room name, live state, whiteboard sharer and lock state each send a
 * matching change event when assigned. Members are indexed twice, by uuid and by rtc id stored as
 * a string. Extra properties drive the lock flag, which is recomputed on every property change.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.common.utils.removeWhen
import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo
import com.netease.yunxin.kit.roomkit.impl.utils.ObservableState
import com.netease.yunxin.kit.roomkit.impl.utils.PropertyChangeRegistry
import kotlin.properties.Delegates

internal class RoomData(
    val roomUuid: String,
    roomName: String,
    val password: String?,
    val rtcCid: String?,
    val remainingSeconds: Double?,
    roomProperties: RoomProperties
) : PropertyChangeRegistry<RoomInfoChangeEvent>() {

    val recordId: String? = roomProperties.record?.recordId

    var roomName: String by ObservableState(roomName) { old, new ->
        notifyPropertyChanged(RoomNameChange(this, old, new))
    }
    var live: RoomLiveInfo? = roomProperties.live
    var sip: SipCidProperty? = roomProperties.sip

    /**
     * 房间内本地成员
     */
    var localMember: LocalRoomMemberImpl by Delegates.notNull()

    /**
     * 房间内成员， key 为 uuid
     */
    val uid2members = hashMapOf<String, RoomMemberImpl>()

    /**
     * 房间内成员， key 为 rtcUid
     */
    val rtcId2members = hashMapOf<String, RoomMemberImpl>()

    val pendingJoinedRtcIds = HashSet<String>()

    /**
     * Set only through updateWhiteboardSharingMember; each assignment sends old and new sharer to
     * listeners.
     */
    private var whiteboardSharingMember: RoomMemberImpl? by ObservableState(null) { old, new ->
        notifyPropertyChanged(RoomWhiteboardStateChange(this, old, new))
    }

    var liveState: RoomLiveInfo? by ObservableState(roomProperties.live) { old, new ->
        notifyPropertyChanged(RoomLiveStateChange(this, old, new))
    }

    private var _whiteboardStateOperator: String? = null
    var whiteboardSharingUuid: String? = null
    /**
     * Reading returns the stored operator and clears it, so a second read gives null until it is
     * set again.
     */
    var whiteboardStateOperator: String?
        set(value) {
            _whiteboardStateOperator = value
        }
        get() {
            return _whiteboardStateOperator.also {
                _whiteboardStateOperator = null // 读取后消失
            }
        }

    fun getMember(uuid: String) = uid2members[uuid]
    /**
     * Rtc ids are kept as decimal strings, so 1234L looks up the key "1234".
     */
    fun getMember(rtcId: Long) = rtcId2members[rtcId.toString()]

    fun hasMember(uuid: String) = uid2members.containsKey(uuid)
    fun hasMember(rtcId: Long) = rtcId2members.containsKey(rtcId.toString())

    /**
     * Only stores the values; call updateWhiteboardSharingMember afterwards to resolve the uuid
     * and send the change event.
     */
    fun updateWhiteboardSharingInfo(uuid: String?, operator: String?) {
        whiteboardSharingUuid = uuid
        whiteboardStateOperator = operator
    }

    fun updateWhiteboardSharingMember() {
        // Yields null when no uuid is set or that uuid is not yet in uid2members.
        whiteboardSharingMember = whiteboardSharingUuid?.let { uid2members[it] }
    }

    /**
     * 扩展属性
     */
    val propertyHolder = PropertyHolder(roomProperties.extraProperties) { old, new, detail ->
        updateStates()
        // Entries equal to "lock" are removed from the change detail before listeners see it; the
        // lock flag is instead reported as RoomLockStateChange through updateStates.
        val predicate: (Any?) -> Boolean = { it == "lock" }
        removeWhen(detail.added, predicate)
        removeWhen(detail.removed, predicate)
        removeWhen(detail.updated, predicate)
        notifyPropertyChanged(RoomPropertyChange(this, old, new, detail))
    }

    /**
     * Must stay declared after propertyHolder, since its initial value reads the holder.
     */
    var isLocked: Boolean by ObservableState(computeLockState()) { old, newValue ->
        notifyPropertyChanged(RoomLockStateChange(this, old, newValue))
    }

    init {
        updateStates()
    }

    private fun updateStates() {
        isLocked = computeLockState()
    }

    private fun computeLockState(): Boolean {
        // Locked only when the "lock" entry's value is exactly "1"; a missing entry means
        // unlocked.
        return propertyHolder.value["lock"]?.value == "1"
    }
}

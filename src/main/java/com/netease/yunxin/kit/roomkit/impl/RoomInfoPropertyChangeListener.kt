/*
 * Reacts to room-level property changes for a room context. Name changes are ignored, while live,
 * property and lock changes become delayed listener notifications. Whiteboard changes update
 * member state directly: the previous and new whiteboard members each get their sharing flag
 * recomputed and the room's current whiteboard operator recorded.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomInfoChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomLiveStateChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomLockStateChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl
import com.netease.yunxin.kit.roomkit.impl.model.RoomNameChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomPropertyChange
import com.netease.yunxin.kit.roomkit.impl.model.RoomWhiteboardStateChange
import com.netease.yunxin.kit.roomkit.impl.utils.PropertyChangeListener
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class RoomInfoPropertyChangeListener(private val roomContext: RoomContextImpl) : PropertyChangeListener<RoomInfoChangeEvent> {
    override fun onPropertyChanged(evt: RoomInfoChangeEvent) {
        RoomLog.i("RoomContext", "room info property change: $evt")
        when (evt) {
            is RoomNameChange -> {
                //do nothing
            }
            is RoomWhiteboardStateChange -> {
                // The operator is read once from roomData and applied to both the old and the new
                // member.
                val operator = roomContext.roomData.whiteboardStateOperator
                // Either value may be null; a null side simply skips that member, and only
                // non-null members are updated.
                evt.oldValue?.let {
                    updateMemberWhiteboardState(roomContext, it, operator)
                }
                evt.newValue?.let {
                    updateMemberWhiteboardState(roomContext, it, operator)
                }
            }
            is RoomLiveStateChange -> {
                roomContext.notifyListenersDelay(roomLiveStateNotifier(evt))
            }
            is RoomPropertyChange -> {
                roomContext.notifyListenersDelay(roomPropertyNotifier(evt))
            }
            is RoomLockStateChange -> {
                roomContext.notifyListenersDelay(roomLockStateNotifier(evt))
            }
        }
    }

    /**
     * Sharing state is re-read through isMemberWhiteboardSharing instead of taken from the event,
     * so each member's flag matches the room's current whiteboard state. The operator record is
     * set before isSharingWhiteboard is assigned.
     */
    private fun updateMemberWhiteboardState(room: RoomContextImpl, member: RoomMemberImpl, whiteboardOperator: String?) {
        val newState = room.isMemberWhiteboardSharing(member.uuid)
        member.whiteboardShareStateOperatorRecord.set(newState, whiteboardOperator)
        member.isSharingWhiteboard = newState
    }
}

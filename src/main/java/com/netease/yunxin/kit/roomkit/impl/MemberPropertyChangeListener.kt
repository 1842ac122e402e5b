/*
 * Turns member property change events into listener notifications for a room context. Each event
 * is logged, matched by its concrete type, and handed to notifyListenersDelay. Most branches pass
 * a notifier built by a helper. The audio and video branches pass an inline block instead: it
 * first resyncs the local RTC mute state when the changed member is the local user, then reports
 * the mute change with the operating member looked up from roomData.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.AudioStateChange
import com.netease.yunxin.kit.roomkit.impl.model.ChatroomInOutStateChange
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChange
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoleChange
import com.netease.yunxin.kit.roomkit.impl.model.RtcInOutStateChange
import com.netease.yunxin.kit.roomkit.impl.model.ScreenShareStateChange
import com.netease.yunxin.kit.roomkit.impl.model.UserNameChange
import com.netease.yunxin.kit.roomkit.impl.model.VideoStateChange
import com.netease.yunxin.kit.roomkit.impl.model.WhiteboardShareStateChange
import com.netease.yunxin.kit.roomkit.impl.utils.PropertyChangeListener
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class MemberPropertyChangeListener(private val roomContext: RoomContextImpl) : PropertyChangeListener<MemberPropertyChangeEvent> {
    override fun onPropertyChanged(evt: MemberPropertyChangeEvent) {
        RoomLog.i("RoomContext", "member property change: $evt")
        // Branches are tried top to bottom, so the MemberPropertyChange branch only receives
        // events that match none of the earlier types.
        when (evt) {
            is UserNameChange -> {
                roomContext.notifyListenersDelay(userNameChangeNotifier(evt))
            }
            is RoleChange -> {
                roomContext.notifyListenersDelay(roleChangeNotifier(roomContext, evt))
            }
            is AudioStateChange -> {
                // The local sync runs inside the delayed block, so it happens when listeners are
                // notified, not when the event arrives.
                roomContext.notifyListenersDelay {
                    // keep the local RTC mute state in sync when the local member changed
                    if (evt.source.userUuid == roomContext.localUserUuid) {
                        roomContext.rtcController.syncLocalAudioMuteState()
                    }
                    // The operator is looked up by uid when the block runs. If that uid is not in
                    // uid2members, the operator argument is null.
                    onMemberAudioMuteChanged(evt.source, evt.isMute, roomContext.roomData.uid2members[evt.operator])
                }
            }
            is ChatroomInOutStateChange -> {
                roomContext.notifyListenersDelay(chatroomInOutNotifier(evt))
            }
            is RtcInOutStateChange -> {
                roomContext.notifyListenersDelay(rtcInOutNotifier(evt))
            }
            is ScreenShareStateChange -> {
                roomContext.notifyListenersDelay(screenShareNotifier(evt, roomContext))
            }
            is WhiteboardShareStateChange -> {
                roomContext.notifyListenersDelay(whiteboardShareNotifier(evt, roomContext))
            }
            is VideoStateChange -> {
                roomContext.notifyListenersDelay {
                    // keep the local RTC mute state in sync when the local member changed
                    if (evt.source.userUuid == roomContext.localUserUuid) {
                        roomContext.rtcController.syncLocalVideoMuteState()
                    }
                    // Same lookup as the audio branch: an operator uid missing from uid2members
                    // gives a null operator.
                    onMemberVideoMuteChanged(evt.source, evt.isMute, roomContext.roomData.uid2members[evt.operator])
                }
            }
            is MemberPropertyChange -> {
                roomContext.notifyListenersDelay(memberPropertyNotifier(evt))
            }
        }
    }
}

/*
 * Keeps a set of listeners and hands each logged event to every one of them.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

abstract class PropertyChangeRegistry<Event : PropertyChangeEvent> {
    companion object {
        const val TAG = "PropertyChangeRegistry"
    }

    /**
     * A HashSet, so adding a listener twice registers it once, and call order is unspecified.
     */
    private val propertyChangeListeners = HashSet<PropertyChangeListener<Event>>()

    fun addPropertyChangeListener(listener: PropertyChangeListener<Event>) {
        propertyChangeListeners.add(listener)
    }

    fun removePropertyChangeListener(listener: PropertyChangeListener<Event>) {
        propertyChangeListeners.remove(listener)
    }

    fun notifyPropertyChanged(evt: Event) {
        RoomLog.d(TAG, "notifyPropertyChanged,evt:$evt")
        // Iterates over a copy, so a listener may add or remove listeners during dispatch without
        // breaking the loop.
        propertyChangeListeners.toList().forEach {
            it.onPropertyChanged(evt)
        }
    }
}

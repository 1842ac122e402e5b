/*
 * Declares a marker event type and a listener that receives events of type E.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

interface PropertyChangeEvent

interface PropertyChangeListener<E> {
  fun onPropertyChanged(evt: E)
}

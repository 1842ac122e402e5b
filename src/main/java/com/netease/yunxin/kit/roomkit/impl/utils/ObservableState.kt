/*
 * Property delegates that report changes after each assignment. ObservableState compares old and
 * new with equals, and ObservableMap diffs the two maps by key.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property that calls onChange when an assignment changes its value, and only then.
 */
class ObservableState<T>(initial: T, private val onChange: (old: T, new: T) -> Unit) : ReadWriteProperty<Any?, T> {
  private var value = initial

  override fun getValue(thisRef: Any?, property: KProperty<*>) = value

  override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
    val old = this.value
    this.value = value
    // The new value is stored before onChange runs, so reading the property inside the callback
    // already gives the new value.
    if (old != value) onChange(old, value)
  }
}

/**
 * A map property that calls onChange with the entries an assignment added, removed and updated,
 * when there are any.
 */
class ObservableMap<K, V>(
  initial: Map<K, V>,
  private val onChange: (old: Map<K, V>, new: Map<K, V>, detail: MapChangeDetail<K, V>) -> Unit,
) : ReadWriteProperty<Any?, Map<K, V>> {
  private var value = initial

  override fun getValue(thisRef: Any?, property: KProperty<*>) = value

  override fun setValue(thisRef: Any?, property: KProperty<*>, value: Map<K, V>) {
    val old = this.value
    this.value = value
    // Example: old {a=1, b=2} and new {a=1, b=3, c=4} give added [c=4], removed [] and updated
    // [b=3]. Values are compared with equals, so a replaced but equal value is not reported.
    val detail = MapChangeDetail<K, V>(
      value.entries.filterTo(ArrayList()) { it.key !in old },
      old.entries.filterTo(ArrayList()) { it.key !in value },
      value.entries.filterTo(ArrayList()) { it.key in old && old[it.key] != it.value },
    )
    // Assigning an equal map stores it but calls nothing.
    if (detail.added.isNotEmpty() || detail.removed.isNotEmpty() || detail.updated.isNotEmpty()) {
      onChange(old, value, detail)
    }
  }
}

/*
 * Keeps a room's properties as a read-only map of holders, stored through an ObservableMap
 * delegate that is given the change listener taking the old map, the new map and a change detail.
 * Each mutator copies the current map, edits the copy and assigns the whole copy back, so every
 * change goes through the delegate's setter rather than editing the stored map in place.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.impl.utils.MapChangeDetail
import com.netease.yunxin.kit.roomkit.impl.utils.ObservableMap

internal class PropertyHolder(
  properties: Map<String, NERoomPropertyValue>?,
  onChangeListener: (oldValue: Map<String, NERoomPropertyHolder>, newValue: Map<String, NERoomPropertyHolder>, detail: MapChangeDetail<String, NERoomPropertyHolder>) -> Unit,
) {
  /**
   * A null input starts as an empty map, and incoming values are converted with toPropertyHolder.
   */
  private var properties: Map<String, NERoomPropertyHolder> by ObservableMap(
    properties?.mapValues { it.toPropertyHolder() } ?: emptyMap(),
    onChangeListener
  )

  val value: Map<String, NERoomPropertyHolder>
    get() = properties

  fun reset(values: Map<String, NERoomPropertyValue>?) {
    // Replaces all properties at once; a null argument empties the map.
    properties = values?.mapValues { it.toPropertyHolder() } ?: emptyMap()
  }

  fun put(key: String, value: NERoomPropertyValue) {
    val map = properties.toMutableMap()
    // The key is used both as the map key and as the holder name, and any existing entry under
    // that key is overwritten.
    map[key] = NERoomPropertyHolder(key, value.value, value.time)
    properties = map
  }

  fun putAll(values: Map<String, NERoomPropertyValue>) {
    val map = properties.toMutableMap()
    map.putAll(values.mapValues { it.toPropertyHolder() })
    properties = map
  }

  fun remove(key: String) {
    val map = properties.toMutableMap()
    map.remove(key)
    properties = map
  }

  fun removeAll(keys: Collection<String>) {
    val map = properties.toMutableMap()
    // Removing through the key view also drops the matching values; keys that are not present are
    // ignored.
    map.keys.removeAll(keys)
    properties = map
  }
}

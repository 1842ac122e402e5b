/*
 * Lazily creates one shared instance per class from the creators registered for it.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

/**
 * Makes one instance of each registered type, on first request.
 */
class Factory<T> {
  private val creators = HashMap<Class<out T>, () -> T>()
  private val instances = HashMap<Class<out T>, T>()

  fun register(type: Class<out T>, creator: () -> T) {
    creators[type] = creator
  }

  /**
   * Synchronized so that concurrent callers get the same instance. A type never registered makes
   * getValue throw NoSuchElementException.
   */
  @Synchronized
  fun getOrCreate(type: Class<out T>): T = instances.getOrPut(type) { creators.getValue(type)() }
}

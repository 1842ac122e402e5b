/*
 * Common base of the room controllers, so callers can check capability first.
 */
package com.netease.yunxin.kit.roomkit.api

interface NEBaseController {
  /**
   * Whether the room has this capability.
   */
  fun isSupported(): Boolean
}

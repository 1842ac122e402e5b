// Stand-in for the kit's common utilities: a listener registry, network state, the process check and
// small collection helpers, each a small working replacement.
package com.netease.yunxin.kit.common.utils

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo

class ListenerRegistry<T> {
  private val listeners = LinkedHashSet<T>()

  val size: Int
    get() = synchronized(listeners) { listeners.size }

  fun addListener(listener: T) = synchronized(listeners) { listeners.add(listener) }

  fun removeListener(listener: T) = synchronized(listeners) { listeners.remove(listener) }

  fun clear() = synchronized(listeners) { listeners.clear() }

  fun notifyListeners(action: (T) -> Unit) = synchronized(listeners) { listeners.toList() }.forEach(action)
}

object XKitUtils {
  lateinit var context: Context
    private set

  @JvmStatic
  fun init(context: Context) {
    this.context = context.applicationContext
  }
}

object NetworkUtils {
  private val listeners = ListenerRegistry<NetworkStateListener>()
  private val callback = object : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) = listeners.notifyListeners { it.onAvailable(networkInfo(network)) }

    override fun onLost(network: Network) = listeners.notifyListeners { it.onLost(networkInfo(network)) }
  }

  private val connectivity
    get() = XKitUtils.context.getSystemService(ConnectivityManager::class.java)!!

  private fun networkInfo(network: Network): NetworkInfo? = connectivity.getNetworkInfo(network)

  @JvmStatic
  fun registerNetworkStatusChangedListener(listener: NetworkStateListener) {
    if (listeners.size == 0) connectivity.registerDefaultNetworkCallback(callback)
    listeners.addListener(listener)
  }

  @JvmStatic
  fun unregisterNetworkStatusChangedListener(listener: NetworkStateListener) {
    listeners.removeListener(listener)
    if (listeners.size == 0) connectivity.unregisterNetworkCallback(callback)
  }

  abstract class NetworkStateListener {
    open fun onAvailable(networkInfo: NetworkInfo?) {}

    open fun onLost(networkInfo: NetworkInfo?) {}
  }
}

fun Context.isMainProcess(): Boolean = Application.getProcessName() == packageName

fun <C : Collection<*>> C?.ifNotEmpty(action: (C) -> Unit) {
  if (!isNullOrEmpty()) action(this)
}

fun <K, V> MutableMap<K, V>.removeWhen(predicate: (K, V) -> Boolean) {
  entries.removeAll { predicate(it.key, it.value) }
}

fun <K, V> removeWhen(entries: List<Map.Entry<K, V>>, predicate: (K) -> Boolean) {
  (entries as MutableList<Map.Entry<K, V>>).removeAll { predicate(it.key) }
}

fun String.toLongOrNull(): Long? = toLongOrNull(10)

/*
 * Acts as the registry for the SDK's repositories. The init block binds each repository interface
 * to the code that builds its implementation, and ofRepo hands the requested interface class to
 * the factory and returns what it yields. initialize copies the server configuration into
 * BaseRepository's shared field.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.im.IMRepositoryV1
import com.netease.yunxin.kit.roomkit.impl.utils.Factory

internal object RepositoryCenter {

    private val factory = Factory<BaseRepository>()

    private var serverConfig: ServerConfig? = null

    /**
     * Registration runs when the object is first touched, so every binding is in place before any
     * ofRepo call can reach the factory.
     */
    init {
        factory.register(IMRepository::class.java) { IMRepositoryV1() }
        factory.register(RoomRepository::class.java, ::RoomRepositoryImpl)
        factory.register(AuthRepository::class.java, ::AuthRepositoryImpl)
        factory.register(
            RetrofitServiceRepository::class.java,
            ::RetrofitServiceRepositoryImpl
        )
        factory.register(
            RtcRepository::class.java,
            ::RtcRepositoryImpl
        )
        factory.register(
            LiveRepository::class.java,
            ::LiveRepositoryImpl
        )
        factory.register(
            MessageRepository::class.java,
            ::MessageRepositoryImpl
        )
        factory.register(
            SeatRepository::class.java,
            ::SeatRepositoryImpl
        )
    }

    fun initialize(serverConfig: ServerConfig) {
        this.serverConfig = serverConfig
        BaseRepository.serverConfig = serverConfig
    }

    /**
     * The cast is unchecked because the factory is typed to BaseRepository. It holds only while
     * each registered constructor builds an instance of the interface it is keyed under.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : BaseRepository> ofRepo(type: Class<T>): T {
        return factory.getOrCreate(type) as T
    }

    inline fun <reified T : BaseRepository> ofRepo() = ofRepo(T::class.java)
}

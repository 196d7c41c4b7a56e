package com.seldevo.common.storage

import android.content.Context
import kotlin.reflect.KClass

/**
 * Storage 文件构建
 */
interface IStoreBuilder {

    /**
     * 根据 Storable 类型构建存储
     */
    fun build(storable: KClass<out Storable>, context: Context): IStore
}

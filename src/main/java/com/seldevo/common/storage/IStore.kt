package com.seldevo.common.storage

/**
 * 存储内容
 */
interface IStore {

    /**
     * 通过 Map 填充至相关的数据结构中
     */
    fun commit(values: Map<String, Any>): Boolean

    /**
     * 通过 Map 填充至相关数据结构中
     */
    fun apply(values: Map<String, Any>)

    /**
     * 获得所有存储内容
     * @return 返回 Map 存储内容
     */
    fun getAll(): Map<String, Any>
}

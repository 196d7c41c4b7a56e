package com.seldevo.common.storage

/**
 * 存储接口
 */
interface Storable {
    /**
     * 生成需要存储的 Map
     */
    fun generateMap(): Map<String, Any>

    /**
     * 通过 Map 填充内容
     */
    fun fillMap(values: Map<String, Any>)
}

/*
 * Resolves a mipmap resource ID from its name through BaseApplication's context.
 */
package com.seldevo.common.utils

import com.seldevo.common.BaseApplication

object ResourceUtil {
    /**
     * 通过资源名称Name返回资源对应ID
     *
     * @param resName 资源名称
     * @return 资源ID
     */
    @JvmStatic
    fun obtainResIdByName(resName: String): Int {
        // getIdentifier returns 0 when no resource matches the name.
        return BaseApplication.mContext.resources.getIdentifier(resName, "mipmap", "fax.sendfaxonline.android")
    }
}

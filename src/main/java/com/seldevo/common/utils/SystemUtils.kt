/*
 * Reports whether the app may post notifications by querying AppOpsManager through reflection. It
 * looks up the checkOpNoThrow method and the OP_POST_NOTIFICATION constant, then checks that op
 * for the app's own uid and package name.
 */
package com.seldevo.common.utils

import android.app.AppOpsManager
import android.content.Context

object SystemUtils {
    private val OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION"
    private val CHECK_OP_NO_THROW = "checkOpNoThrow"

    @JvmStatic
    fun isNotificationEnabled(context: Context): Boolean {
        val mAppOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val appInfo = context.getApplicationInfo()
        val pkg = context.getApplicationContext().getPackageName()
        val uid = appInfo.uid

        var appOpsClass: Class<*>? = null
        try {
            appOpsClass = Class.forName(AppOpsManager::class.java.getName())
            val checkOpNoThrowMethod = appOpsClass!!.getMethod(
                CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                String::class.java
            )
            val opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION)

            // Field.get ignores its receiver argument when the field is static, so the class
            // object passed here only fills the parameter.
            val value = opPostNotificationValue.get(Int::class.javaObjectType) as Int
            // The boxed result is compared by value, so only MODE_ALLOWED yields true.
            return checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Any reflection failure, such as a missing method or field, ends here and reports
        // notifications as disabled.
        return false
    }
}

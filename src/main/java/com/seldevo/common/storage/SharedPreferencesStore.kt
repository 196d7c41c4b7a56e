/*
 * Saves flat key-value maps into a private SharedPreferences file, and the nested Builder names
 * that file after the Storable class. commit and apply both fill an editor through editContent.
 * They differ only in how the write finishes: commit writes synchronously and reports success,
 * while apply queues the write. getAll reads every entry back.
 */
package com.seldevo.common.storage

import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KClass

/**
 * 通过 SharedPreferences 的数据交换
 */
class SharedPreferencesStore(name: String, var context: Context) : IStore {

    private val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    override fun commit(values: Map<String, Any>): Boolean {
        // Blocks until written and returns whether the write succeeded.
        return editContent(values).commit()
    }

    override fun apply(values: Map<String, Any>) {
        // Returns at once without a result while the write completes in the background.
        editContent(values).apply()
    }

    override fun getAll(): Map<String, Any> {
        val map = HashMap<String, Any>()
        // Entries with null values are left out, so the returned map holds only non-null values.
        sp.all.forEach { (key, value) ->
            value?.let {
                map[key] = it
            }
        }
        return map
    }

    private fun editContent(values: Map<String, Any>): SharedPreferences.Editor {
        val editor = sp.edit()
        values.forEach {
            // Values of any other type, such as Double, match no branch and are skipped without
            // error.
            when (it.value) {
                is String -> {
                    editor.putString(it.key, it.value as String)
                }
                is Int -> {
                    editor.putInt(it.key, it.value as Int)
                }
                is Boolean -> {
                    editor.putBoolean(it.key, it.value as Boolean)
                }
                is Float -> {
                    editor.putFloat(it.key, it.value as Float)
                }
                is Long -> {
                    editor.putLong(it.key, it.value as Long)
                }
                is Set<*> -> {
                    editor.putStringSet(it.key, it.value as Set<String>)
                }
            }
        }
        return editor
    }

    class Builder : IStoreBuilder {

        override fun build(storable: KClass<out Storable>, context: Context): SharedPreferencesStore {
            // For example, a class User in package com.example gives the file name
            // com.example.User.
            val name = storable.java.name
            return SharedPreferencesStore(name, context)
        }
    }
}

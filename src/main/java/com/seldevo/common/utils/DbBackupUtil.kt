/*
 * Copies app database files into a backup folder under the app's files directory and copies them
 * back, reporting progress as strings through cold flows, so nothing runs until a flow is
 * collected. Both backup and restore first store the context and then create the folder, because
 * path can only be resolved once a context is held. Backup copies only databases whose lowercased
 * name contains "invoice". Restore copies every regular file in the folder over the database of
 * the same name and then removes the folder. Each flow ends by emitting "1", and restore emits "0"
 * instead when the folder is empty or cannot be listed.
 */
package com.seldevo.common.utils

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DbBackupUtil {

    /**
     * Set only by the first getInstance call, so a context passed on later calls is ignored.
     */
    private var mContext: Context? = null
    /**
     * Rebuilt on each read and throws if read before a context has been stored.
     */
    val path get() = mContext!!.filesDir.absolutePath + File.separator + "SystemBackup" + File.separator

    private fun getInstance(context: Context){
        if(mContext == null) {
            synchronized(DbBackupUtil::class.java) {
                mContext = context
            }
        }
    }

    /**
     * Must run after getInstance, since path needs the stored context.
     */
    private fun createPath() {
        //先创建一个文件夹
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
    }


    suspend fun backup(context: Context): Flow<String> {
        return flow {
            getInstance(context)
            createPath()
            if(mContext == null) throw Exception("未定义Context")
            val ss = mContext!!.databaseList()
            emit("共" + ss.size + "个数据库文件，开始备份")
            for (s in ss) {
                // Lowercasing makes the match case-insensitive, so "Invoice.db" is backed up and
                // "app.db" is skipped.
                if(s.lowercase(Locale.getDefault()).contains("invoice")) {
                    emit("正在备份" + s + "数据库。。。")
                    var databasePath = mContext!!.getDatabasePath(s)
                    val destPath = path + s
                    FileUtils.makeNewFile(destPath)

                    var `is`: FileInputStream? = null
                    var os: FileOutputStream? = null
                    try {
                        `is` = FileInputStream(databasePath)
                        os = FileOutputStream(destPath)
                        var len = -1
                        val buffer = ByteArray(2048)
                        // read returns how many bytes it filled, so only len bytes are written,
                        // and -1 at end of file ends the loop.
                        while (-1 != `is`.read(buffer).also { len = it }) {
                            os.write(buffer, 0, len)
                        }
                        os.flush()
                        emit(s + "数据库备份完成。。。")
                    } finally {
                        os?.close()
                        `is`?.close()
                    }
                }
            }
            emit("1")
        }
    }

    suspend fun restore(context: Context): Flow<String> {
        return flow {
            getInstance(context)
            createPath()
            if(mContext == null) throw Exception("未定义Context")
            val files = File(path).listFiles()
            if (files == null || files.isEmpty()) {
                emit("0")
            } else {
                emit("共" + files.size + "个数据库文件，开始还原")
                for (file in files) {
                    // Subdirectories are skipped, and file.name maps each backup file onto the
                    // database of the same name.
                    if(file.isDirectory) continue

                    var databasePath = mContext!!.getDatabasePath(file.name)
                    //清空原来数据库文件
                    databasePath.delete()
                    //将备份文件复制为数据库文件
                    var `is`: FileInputStream? = null
                    var os: FileOutputStream? = null
                    try {
                        `is` = FileInputStream(file)
                        os = FileOutputStream(databasePath)
                        var len = -1
                        val buffer = ByteArray(2048)
                        while (-1 != `is`.read(buffer).also { len = it }) {
                            os.write(buffer, 0, len)
                        }
                        os.flush()
                        emit(file.toString() + "数据库还原完成。。。")
                    } finally {
                        os?.close()
                        `is`?.close()
                    }
                }
                // After the pause the backup folder is deleted, so a second restore finds no files
                // and emits "0".
                Thread.sleep(1000)
                FileUtils.deleteDir(path)
                emit("1")
            }
        }
    }
}

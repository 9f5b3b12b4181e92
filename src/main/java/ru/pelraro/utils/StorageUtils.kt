/*
 * Reports storage space and the byte sizes of the app's internal and external directories. Each
 * size query goes through getDirectorySize, which walks a tree breadth-first with a queue and adds
 * up entry lengths. The external queries first keep only the per-volume directories that are
 * emulated, or only those that are removable. Free and total space are summed over every non-null
 * external files directory.
 */
package ru.pelraro.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.util.LinkedList
import java.util.Queue

class StorageUtils {
    companion object {

        private fun getDirectorySize(dir: File?): Long {
            // A null or missing path counts as 0, and a plain file gives its own length.
            dir ?: return 0L
            if (!dir.exists()) return 0L
            var result: Long = 0
            if (!dir.isDirectory) {
                return dir.length()
            }
            val queue: Queue<File> = LinkedList()
            queue.add(dir)
            // listFiles returns null for unreadable entries, and those are skipped rather than
            // failing the walk.
            while (!queue.isEmpty()) {
                val item = queue.remove()
                if (item.exists()) {
                    val files = item.listFiles()
                    if (files?.isNotEmpty() == true) {
                        for (file in files) {
                            if (file.isDirectory) {
                                queue.add(file)
                            }
                            // The length of a subdirectory entry is added too, whatever
                            // File.length reports for it.
                            result += file.length()
                        }
                    }
                }
            }
            return result
        }

        @JvmStatic
        fun getFreeSpace(context: Context) = context.getExternalFilesDirs(null).mapNotNull {
            it?.freeSpace
        }.sum()

        @JvmStatic
        fun getTotalSpace(context: Context) = context.getExternalFilesDirs(null).mapNotNull {
            it?.totalSpace
        }.sum()

        @JvmStatic
        fun getEmulatedCacheSize(context: Context) = context.externalCacheDirs.filter {
            // Only volumes reported as emulated are counted. The same filter on the files
            // directories is used just below.
            it != null && Environment.isExternalStorageEmulated(it)
        }.map {
            getDirectorySize(it)
        }.sum()

        @JvmStatic
        fun getEmulatedFilesSize(context: Context) = context.getExternalFilesDirs(null).filter {
            it != null && Environment.isExternalStorageEmulated(it)
        }.map {
            getDirectorySize(it)
        }.sum()

        @JvmStatic
        fun getRemovableCacheSize(context: Context) = context.externalCacheDirs.filter {
            // Only volumes reported as removable are counted.
            it != null && Environment.isExternalStorageRemovable(it)
        }.map {
            getDirectorySize(it)
        }.sum()

        @JvmStatic
        fun getRemovableFilesSize(context: Context) = context.getExternalFilesDirs(null).filter {
            it != null && Environment.isExternalStorageRemovable(it)
        }.map {
            getDirectorySize(it)
        }.sum()

        @JvmStatic
        fun getCacheSize(context: Context) = getDirectorySize(context.cacheDir)

        @JvmStatic
        fun getFilesSize(context: Context) = getDirectorySize(context.filesDir)
    }
}

/*
 * Builds an insertion-ordered map of strings. The ABI, SDK level, system memory figures from
 * ActivityManager (when the service is available) and heap figures go in first, then the
 * application's own fields and Tracer's custom keys. putAll replaces earlier values, so on a
 * duplicate key the later source wins.
 */
package ru.ok.tracer.upload

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import ru.ok.tracer.HasTracerSystemInfo
import ru.ok.tracer.Tracer

/**
 * The properties sent with each sample: device and memory facts, the application's own
 * [HasTracerSystemInfo] fields and the keys set through [Tracer.setKey]; later sources win.
 */
internal fun collectSystemInfo(context: Context): Map<String, String> {
    val result = LinkedHashMap<String, String>()
    // The first supported ABI, or an empty string when none is listed.
    result["abi"] = Build.SUPPORTED_ABIS.firstOrNull().orEmpty()
    result["sdk_int"] = Build.VERSION.SDK_INT.toString()
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    if (activityManager != null) {
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        result["total_mem"] = memoryInfo.totalMem.toString()
        result["avail_mem"] = memoryInfo.availMem.toString()
        result["low_memory"] = memoryInfo.lowMemory.toString()
    }
    val runtime = Runtime.getRuntime()
    result["heap_max"] = runtime.maxMemory().toString()
    // Heap in use is the heap the runtime has reserved minus its free part; for example, 64 MB −
    // 20 MB = 44 MB.
    result["heap_used"] = (runtime.totalMemory() - runtime.freeMemory()).toString()
    (context.applicationContext as? HasTracerSystemInfo)?.let { result.putAll(it.tracerSystemInfo) }
    // Custom keys come last, so they override any device or application value with the same name.
    result.putAll(Tracer.getKeys())
    return result
}

/*
 * Bridges to the native offline search library. init loads the library, starts it with a database
 * path and JSON config, and registers a SQLite global callback. That callback buffers row-change
 * events until a transaction commits, then passes each event to every registered listener. A
 * rollback discards the buffered events.
 */
package ru.pelraro.search.offlinesearch

import android.content.Context
import java.io.File
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmField
import org.sqlite.extensions.GlobalCallback

public object MSInterop {
    @Synchronized
    public fun init(db_path: String, jsonCfg: String) {
        System.loadLibrary("offlinesearch")
        ninit(db_path, jsonCfg)
        // The callback is registered only after ninit returns, so a throwing ninit leaves no
        // callback installed.
        GlobalCallback.callbacks["OFFLINE_SEARCH"] = Callbacker()
    }

    @Synchronized
    private external fun ninit(db_path: String, jsonCfg: String)

    @Synchronized
    public external fun shutdown()

    public fun getDBPath(appContext: Context, name: String): String {
        // Builds the databases folder under the app files directory and creates it if absent; the
        // returned file path itself may not exist yet.
        var dir = "${appContext.getFilesDir().path}${File.separator}databases${File.separator}"
        var dir_obj = File(dir)
        if (!dir_obj.exists()) dir_obj.mkdirs()
        return "$dir$name"
    }

    @Synchronized
    public external fun query(req: Request?): Response
    public fun query(q: String): Response {
        return query(Request(q))
    }

    private class Callbacker : GlobalCallback.Callback {
        override fun onEvent(type: GlobalCallback.EventType, args: Array<String>) {
            when {
                // args[0] is the operation, args[1] the table and the rest are ids, so insert,
                // mail, 5, 7 becomes CREATE on mail with ids "5/7". Any operation other than
                // insert or update maps to DELETE.
                type == GlobalCallback.EventType.FUNCTION && args.size > 2 -> {
                    eventbuf.add(EventData(
                        args[1], // table
                        args.drop(2).joinToString("/"), // ids
                        when (args[0].lowercase(Locale.getDefault())) {
                            "insert" -> EventType.CREATE
                            "update" -> EventType.UPDATE
                            else -> EventType.DELETE
                        }
                    ))
                }
                type == GlobalCallback.EventType.COMMIT -> {
                    // Every buffered event reaches every listener in order, and then the buffer is
                    // cleared so the next transaction starts empty.
                    for (d in eventbuf) for (c in callbacks) c(d)
                    eventbuf.clear()
                }
                type == GlobalCallback.EventType.ROLLBACK -> eventbuf.clear()
            }
        }
    }

    /**
     * Copy-on-write, so listeners can be added or removed while a commit is being dispatched.
     */
    @JvmField
    public val callbacks: MutableList<EventCallback> = CopyOnWriteArrayList()
    private val eventbuf: MutableList<EventData> = ArrayList()
}

/*
 * Exposes a shared view pool with its config and inflater, starts and stops prefetching, and
 * clears the whole pool or context-bound holders.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.view.LayoutInflater

interface ViewPoolProvider {

    val config: PoolConfig

    val pool: RecyclerView.RecycledViewPool
    val inflater: LayoutInflater

    fun startPrefetch()
    fun stopPrefetch()

    fun clearPool() {
        pool.clear()
    }

    /**
     * Clears nothing and returns null when the pool is not a RecyclerPoolExt.
     */
    fun clearVhWithContext(context: Context) =
        (pool as? RecyclerPoolExt)?.clearViewHolders(context)
}

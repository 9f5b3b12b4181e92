/*
 * Defines what a host needs from the backdrop: reading and persisting its sheet state, registering
 * state listeners, resetting it, enabling theme-dependent behavior and building its view.
 */
package ru.pelraro.portal.kit.backdrop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ui.backdrop.BackDropStateListener

interface BackDropDelegate {

    fun getState(): Int

    fun setThemeOn(isThemeOn: Boolean)

    fun addStateListener(backDropStateListener: BackDropStateListener)

    fun removeStateListener(backDropStateListener: BackDropStateListener)

    fun reset()

    /**
     * The bundle is nullable so a first launch with no saved state can pass null.
     */
    fun restoreState(saveInstanceState: Bundle?)

    fun onSaveInstanceState(outState: Bundle)

    fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        recyclerView: RecyclerView
    )

}

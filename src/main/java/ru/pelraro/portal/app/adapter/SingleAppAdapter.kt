/*
 * AppAdapter whose fragment may take optional Parcelable params; the no-argument createFragment
 * passes null.
 */
package ru.pelraro.portal.app.adapter

import android.os.Parcelable

import androidx.fragment.app.Fragment

interface SingleAppAdapter : AppAdapter {

    fun createFragment(params: Parcelable?): Fragment

    override fun createFragment(): Fragment {
        return createFragment(null)
    }
}

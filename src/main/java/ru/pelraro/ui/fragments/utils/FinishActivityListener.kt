package ru.pelraro.ui.fragments.utils

import android.app.Activity
import android.view.View

/**
 * Click listener (for a toolbar's navigation button) that closes the given activity; a null
 * activity is left alone.
 */
class FinishActivityListener(private val activity: Activity?) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity?.finish()
    }
}

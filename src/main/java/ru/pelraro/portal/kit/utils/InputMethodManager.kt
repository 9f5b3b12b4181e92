package ru.pelraro.portal.kit.utils

import android.app.Activity

class InputMethodManager(private val activity: Activity) {

    fun hideKeyboard() {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        val view = activity.currentFocus
        // If no view has focus, a null window token is passed to the system service.
        imm.hideSoftInputFromWindow(view?.windowToken, android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS)
    }

}

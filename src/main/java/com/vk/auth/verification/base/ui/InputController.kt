/*
 * Exposes a code input's view, and lets callers set its text, error display, enabled state and
 * focus.
 */
package com.vk.auth.verification.base.ui

import android.view.View

interface InputController {

    val view: View

    fun isNotEmpty(): Boolean
    fun setShowError(show: Boolean)
    fun setEnabled(isEnabled: Boolean)
    fun setText(text: String)
    fun requestFocus(): Boolean
    fun setFocus(): Boolean

}

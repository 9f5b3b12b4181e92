package com.vk.permission

/** Told when the user closes the rationale dialog without going on to the system request. */
interface GdprRationaleDialogCallbacks {
    fun onGdprRationaleDialogDismiss(requestCode: Int, permissions: Array<String>)
}

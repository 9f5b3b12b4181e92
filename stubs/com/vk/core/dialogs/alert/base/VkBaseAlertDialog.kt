// Stand-in for the maker's UI kit dialogs (package absent from the project): the kit's alert
// dialog, handed on to the AppCompat alert dialog, whose builder has the same calls.
package com.vk.core.dialogs.alert.base

import android.content.Context
import androidx.appcompat.app.AlertDialog

object VkBaseAlertDialog {

    /** Builds a plain alert dialog themed by [context]. */
    open class Builder(context: Context) : AlertDialog.Builder(context)
}

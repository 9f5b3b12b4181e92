/*
 * ToastDialog is a Dialog that carries a title and a Target, which is either PARENT or CHILD.
 */
package ru.pelraro.remotelayout.domain.entity.dialog.toast

import ru.pelraro.remotelayout.domain.entity.dialog.Dialog

data class ToastDialog(
    val title: String,
    val target: Target
) : Dialog {
    enum class Target {
        PARENT,
        CHILD
    }
}

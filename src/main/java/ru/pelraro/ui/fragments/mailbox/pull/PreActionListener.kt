/*
 * Lets a caller run work first and then call onFinish to continue.
 */
package ru.pelraro.ui.fragments.mailbox.pull

interface PreActionListener {
    fun onPreAction(onFinish: () -> Unit)
}

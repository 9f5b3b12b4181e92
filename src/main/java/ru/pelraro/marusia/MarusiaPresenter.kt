/*
 * Presenter contract for the Marusia settings entry and the view it drives.
 */
package ru.pelraro.marusia

interface MarusiaPresenter {

    fun onClick()

    interface View {
        fun showErrorMessage(msg: Int)
        fun hideSection()
        fun showSection()
        fun openMarusiaModule()
        fun showProgress(show: Boolean)
    }
}

/*
 * Declares the contract between the GPT project presenter and the view that renders its settings
 * sections.
 */
package ru.pelraro.ui.gpt.project

interface GptProjectPresenter {

    fun onViewCreated()

    fun onItemClick(isPromoted: Boolean)

    interface View {

        fun openUrl(url: String)

        fun updateSections(promote: Boolean)

        fun hideSections()
    }
}

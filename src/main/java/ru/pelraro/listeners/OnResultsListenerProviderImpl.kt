package ru.pelraro.listeners

/**
 * The survey results listener of the process. Every instance shares it, because the survey
 * interactor and the listener get their providers from separate injections.
 */
class OnResultsListenerProviderImpl : OnResultListenerProvider {

    override fun getListeners(): List<OnResultsListener> = listOfNotNull(listener)

    override fun setListener(listener: OnResultsListener) {
        Companion.listener = listener
    }

    private companion object {
        @Volatile
        private var listener: OnResultsListener? = null
    }
}

package ru.pelraro.logic.folders

import ru.pelraro.util.log.Log

// Replaces the real callback once the controller is destroyed; late calls are only logged.
internal class PostMortemCallbackStub : BaseMessagesController.OnRefreshControllerCallback {

    /**
     * Headers arriving here are dropped. The stub has nothing to deliver them to.
     */
    override fun onHeadersLoaded(headers: List<*>) {
        log.w("onUpdateHeadersComplete called after controller destroy")
    }

    override fun onRefreshFinished() {
        log.w("onRefreshFinished called after controller destroy")
    }

    override fun onCounterChanged(counter: Long) {
        log.w("onUpdateCounter called after controller destroy")
    }

    companion object {

        /**
         * One logger is shared by every stub instance.
         */
        private val log = Log.getLog("PostMortemCallbackStub")
    }
}

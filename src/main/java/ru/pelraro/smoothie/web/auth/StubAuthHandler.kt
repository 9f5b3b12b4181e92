package ru.pelraro.smoothie.web.auth

import ru.pelraro.util.log.Log

class StubAuthHandler : AuthHandler {

    override fun refreshAuth() {
        log.d("On check and refresh auth flow")
    }

    companion object {

        /**
         * Created once for the class through the companion object and shared by every instance.
         */
        private val log = Log.getLog("StubAuthFlowProvider")

    }

}

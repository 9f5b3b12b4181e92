/*
 * Implements SignCreator, adding only a private logger tagged TornadoSignCreator.
 */
package ru.pelraro.network.api

import ru.pelraro.util.log.Log

class TornadoSignCreator: SignCreator {

    private companion object {
        private val log = Log.getLog("TornadoSignCreator")
    }
}

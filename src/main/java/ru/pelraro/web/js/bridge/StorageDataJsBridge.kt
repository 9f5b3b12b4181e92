/*
 * Declares the local storage bridge; its delegate keeps default store, read and clear listeners
 * that discard any arguments and only write a debug line to the given logger.
 */
package ru.pelraro.web.js.bridge

import ru.pelraro.util.log.Logger

/**
 * Methods for management local storage data store.
 */
interface StorageDataJsBridge {

    /**
     * Storage data bridge implementation.
     */
    class Delegate(private val logger: Logger) : StorageDataJsBridge {

        /**
         * Takes two strings, both ignored.
         */
        private val onStoreDataListener: (String, String) -> Unit = { _, _ ->
            logger.debug("On store data listener is empty")
        }

        private val onReadDataListener: (String) -> Unit = { _ ->
            logger.debug("On read data listener is empty")
        }

        private val onClearDataListener: () -> Unit = {
            logger.debug("On clear data listener is empty")
        }
    }
}

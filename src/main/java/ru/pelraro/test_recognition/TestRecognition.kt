/*
 * Keeps one process-wide test-mode flag, false until set, and logs every value written through
 * isTest.
 */
package ru.pelraro.test_recognition

import ru.pelraro.util.log.Log

object TestRecognition {

    private val log = Log.getLog("TestRecognition")

    @JvmStatic
    var isTest: Boolean
        get() = testMode
        set(isTest) {
            log.i("Setting isTest: $isTest")
            testMode = isTest
        }


    private var testMode: Boolean = false
}

/*
 * Pulls a one-time code out of a message and publishes it on detectedCode; late subscribers get
 * the last published code.
 */
package com.vk.auth.verification.otp.method_selector.code

import io.reactivex.rxjava3.subjects.BehaviorSubject

class OtpMessageProcessor(
    private val codeLengthProvider: OtpCodeLengthProvider,
) {

    val detectedCode = BehaviorSubject.create<String>()

    /**
     * Вытаскивает цифры из полученной строки.
     */
    fun processMessage(
        message: String
    ) {
        val digitsCount = codeLengthProvider.getCodeLength()

        val result = buildString {
            message.forEach {
                if (it.isDigit()) {
                    append(it)
                }
            }
        }

        // With a length of 4, "Code 12-345" gives "12345" and publishes "1234", while "Code 12"
        // publishes nothing.
        result.take(digitsCount).takeIf { it.length == digitsCount }?.let { detectedCode.onNext(it) }
    }

}

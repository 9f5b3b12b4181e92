package ru.pelraro.registration.utils

import ru.pelraro.utils.PhoneUtils
import ru.pelraro.widget.PhoneEditor

object CallInUtils {

    /**
     * Formats [callInNumber], masking [digitsToHideCount] digits with [PHONE_MASK].
     *
     * @param digitsToHideCount how much digits should be hidden (hidden by "·").
     */
    @JvmStatic
    fun getCallInFormatPhone(callInNumber: String, digitsToHideCount: Int = 0): String {
        // The plus prefix is added before masking, so the masked count applies to the prefixed
        // number.
        return PhoneEditor.getMaskedPhoneNumber(
                PhoneUtils.addPlusPrefix(callInNumber), digitsToHideCount, PHONE_MASK
        )
    }

    /**
     * Return proper second button show timeout accordingly to [callInTimeoutPerOneNumber],
     * [numberOfChangingPhone] and [secondButtonTimeoutDelta].
     *
     * * If [secondButtonTimeoutDelta] is not less than [callInTimeoutPerOneNumber] * [numberOfChangingPhone],
     * result value will be  [MIN_DELLAY].
     * */
    @JvmStatic
    fun getShowSecondBtnTimeout(callInTimeoutPerOneNumber: Long,
                                numberOfChangingPhone: Int,
                                secondButtonTimeoutDelta: Long): Long {

        // Total wait over all numbers minus the delta, e.g. 30_000 * 3 - 20_000 = 70_000.
        val timeout = callInTimeoutPerOneNumber * numberOfChangingPhone - secondButtonTimeoutDelta

        // Zero or negative falls back to MIN_DELLAY; a positive result below one minute is still
        // returned as is.
        return if (timeout > 0) {
            timeout
        } else {
            MIN_DELLAY
        }
    }


    private const val PHONE_MASK = '·'

    /**
     * Fallback timeout of one minute.
     */
    private const val MIN_DELLAY = 1000L * 60
}

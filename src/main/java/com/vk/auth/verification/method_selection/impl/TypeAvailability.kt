/*
 * Holds a three-state availability code and wraps it into a statistics registration-field item.
 */
package com.vk.auth.verification.method_selection.impl

import com.vk.stat.sak.scheme.SchemeStatSak

internal enum class TypeAvailability(val value: Int) {
    GONE(0),
    ENABLED(1),
    DISABLED(2)
    ;

    /**
     * Only the numeric code is sent, in validateType; for example, ENABLED sends "1".
     */
    fun toRegistrationField(name: SchemeStatSak.RegistrationFieldItem.Name): SchemeStatSak.RegistrationFieldItem {
        return SchemeStatSak.RegistrationFieldItem(
            name = name,
            valueText = "",
            validateResult = "",
            validateType = value.toString(),
        )
    }
}

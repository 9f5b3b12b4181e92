/*
 * Null-tolerant accessors for a promo's id and lowercase type name; each returns "unknown" when
 * there is no promo, as the analytics calls need.
 */
package ru.pelraro.ui.promosheet.omicronpromo

import ru.pelraro.config.Configuration

fun Configuration.OmicronPromo?.getIdOrUnknown(): String {
    if (this == null) {
        return "unknown"
    }
    return id
}

fun Configuration.OmicronPromo?.getTypeNameOrUnknown(): String {
    if (this == null) {
        return "unknown"
    }
    return type.name.lowercase()
}

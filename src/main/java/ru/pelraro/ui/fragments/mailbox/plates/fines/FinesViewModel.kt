/*
 * Holds the values one fines entry is displayed from, as an immutable data class, plus a Builder
 * that collects them one setter at a time. Each setter stores its argument and returns the same
 * Builder, so calls chain in any order. build() copies the current values into a new model, and
 * fields never set keep the Builder's defaults.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines

import ru.pelraro.config.Configuration
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus

/**
 * Being a data class, two models with equal fields compare equal, and copy() can derive a variant
 * without going through the Builder.
 */
data class FinesViewModel(
    val withDiscount: Boolean,
    val amount: String,
    val amountWithDiscount: String?,
    val documentNumber: String?,
    val description: String?,
    val violationPlace: String?,
    val discountDeadline: String?,
    val showPhotosEnabled: Boolean,
    val skin: Configuration.GibddPlateSkin,
    val paymentStatus: PlatePaymentStatus,
    val hasPaymentReceipt: Boolean,
    val showExpanded: Boolean,
) {

    companion object {

        /**
         * Defaults are an empty amount, null for every nullable text, false for every flag, the
         * EXTENDED skin and a Default payment status.
         */
        class Builder {
            private var withDiscount = false
            private var amount = ""
            private var amountWithDiscount: String? = null
            private var documentNumber: String? = null
            private var description: String? = null
            private var violationPlace: String? = null
            private var discountDeadline: String? = null
            private var showPhotosEnabled = false
            private var skin = Configuration.GibddPlateSkin.EXTENDED
            /**
             * Each Builder creates its own Default instance rather than sharing one.
             */
            private var paymentStatus: PlatePaymentStatus = PlatePaymentStatus.Default()
            private var hasPaymentReceipt = false
            private var showExpanded = false

            fun setShowExpanded(value: Boolean): Builder {
                showExpanded = value
                return this
            }

            fun setHasPaymentReceipt(hasPaymentReceipt: Boolean): Builder {
                this.hasPaymentReceipt = hasPaymentReceipt
                return this
            }

            fun setWithDiscount(value: Boolean): Builder {
                withDiscount = value
                return this
            }

            fun setAmount(value: String): Builder {
                amount = value
                return this
            }

            fun setAmountWithDiscount(value: String?): Builder {
                amountWithDiscount = value
                return this
            }

            fun setDocumentNumber(value: String?): Builder {
                documentNumber = value
                return this
            }

            fun setDescription(value: String?): Builder {
                description = value
                return this
            }

            fun setViolationPlace(value: String?): Builder {
                violationPlace = value
                return this
            }

            /**
             * Unlike the other text setters, this one takes a non-null String. Once set, the
             * deadline cannot go back to null on the same Builder; it stays null only if this is
             * never called.
             */
            fun setDiscountDeadline(value: String): Builder {
                discountDeadline = value
                return this
            }

            fun setShowPhotosEnabled(value: Boolean): Builder {
                this.showPhotosEnabled = value
                return this
            }

            fun setSkin(value: Configuration.GibddPlateSkin): Builder {
                skin = value
                return this
            }

            fun setPaymentStatus(status: PlatePaymentStatus): Builder {
                this.paymentStatus = status
                return this
            }

            /**
             * The first eight arguments are positional and rely on the constructor's parameter
             * order. Several String? parameters sit in a row, so reordering them would swap values
             * without a compile error. Calling build() again returns a new model that reflects any
             * later setter calls.
             */
            fun build() = FinesViewModel(
                withDiscount,
                amount,
                amountWithDiscount,
                documentNumber,
                description,
                violationPlace,
                discountDeadline,
                showPhotosEnabled,
                skin = skin,
                paymentStatus = paymentStatus,
                hasPaymentReceipt = hasPaymentReceipt,
                showExpanded = showExpanded
            )
        }


    }

}

/*
 * Holds the payment metadata attached to a mail item as an immutable value object, with one nested
 * Builder that fills it and two enums that map kinds and states to string values and back. A
 * caller chains Builder setters and then calls build, which rejects a missing type and gives every
 * other field its initial value. Fields without a setter, such as status, currency and the
 * location fields, always leave the Builder at those initial values. The hand-written equals and
 * hashCode read the same full property list, so two instances built from equal inputs compare
 * equal and hash alike.
 */
package ru.pelraro.logic.content

/**
 * A plain class rather than a data class, so equality, hashing and text form come only from the
 * three overrides below. A new constructor property must be added to all three, or equal-looking
 * instances may compare unequal or collide. The private currency, remains and total still count in
 * equality and appear in toString.
 */
class MailPaymentsMeta(
        val type: Type,
        val skin: String,
        val show: Boolean,
        val status: Status,
        val merchantId: String,
        val paymentURL: String,
        val detailedURL: String?,
        val amount: String?,
        val receiver: String?,
        private val currency: String?,
        val description: String?,
        val address: String?,
        private val remains: String?,
        private val total: String?,
        val phone: String?,
        val period: String?,
        val payer: String?,
        val previewImage: String?,
        val linkReceipt: String?,
        val linkReceiptPaid: String?,
        val attachId: String?,
        val provider: String?,
        val providerLogo: String?,
        val rechargeThreshold: String?,
        val amountWithDiscount: String?,
        val articleKoapDescription: String?,
        val violationPlace: String?,
        val ctc: String?, // CTC
        val dateDeadline: String?,
        val dateDeadlineDiscount: String?,
        val doneDate: String?,
        val dateViolation: String?,
        val photos :List<String>,
        val latitude: String?,
        val longitude: String?,
        val carNumber: String?,
        val driverLicense: String?,
        val receiptData: LinkedHashMap<String, Any>
) {


    /**
     * The identity check is a shortcut. The `is` test is an exact class test here because the
     * class is final by default. Each `!=` is null-safe, so two nulls match. photos uses list
     * equality, where element order matters. receiptData uses map equality, which ignores the
     * insertion order a LinkedHashMap keeps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is MailPaymentsMeta) return false

        if (type != other.type) return false
        if (skin != other.skin) return false
        if (show != other.show) return false
        if (status != other.status) return false
        if (merchantId != other.merchantId) return false
        if (paymentURL != other.paymentURL) return false
        if (detailedURL != other.detailedURL) return false
        if (amount != other.amount) return false
        if (receiver != other.receiver) return false
        if (currency != other.currency) return false
        if (description != other.description) return false
        if (address != other.address) return false
        if (remains != other.remains) return false
        if (total != other.total) return false
        if (phone != other.phone) return false
        if (period != other.period) return false
        if (payer != other.payer) return false
        if (previewImage != other.previewImage) return false
        if (linkReceipt != other.linkReceipt) return false
        if (linkReceiptPaid != other.linkReceiptPaid) return false
        if (attachId != other.attachId) return false
        if (provider != other.provider) return false
        if (providerLogo != other.providerLogo) return false
        if (rechargeThreshold != other.rechargeThreshold) return false
        if (amountWithDiscount != other.amountWithDiscount) return false
        if (articleKoapDescription != other.articleKoapDescription) return false
        if (violationPlace != other.violationPlace) return false
        if (ctc != other.ctc) return false
        if (dateDeadline != other.dateDeadline) return false
        if (dateDeadlineDiscount != other.dateDeadlineDiscount) return false
        if (doneDate != other.doneDate) return false
        if (dateViolation != other.dateViolation) return false
        if (photos != other.photos) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (carNumber != other.carNumber) return false
        if (driverLicense != other.driverLicense) return false
        if (receiptData != other.receiptData) return false

        return true
    }

    /**
     * Folds each property into the result with the factor 31, in the same order and over the same
     * set as equals, which keeps equal objects hashing equal. Int overflow wraps silently, which
     * is harmless for hashing. A null field adds 0 and show adds 1 or 0: with a running result r,
     * show=true gives 31*r+1 and false gives 31*r. Enum hash codes are identity-based on the JVM,
     * so the final value can differ between processes and should not be stored.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + skin.hashCode()
        result = 31 * result + (if (show) 1 else 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + merchantId.hashCode()
        result = 31 * result + paymentURL.hashCode()
        result = 31 * result + (detailedURL?.hashCode() ?: 0)
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (receiver?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (remains?.hashCode() ?: 0)
        result = 31 * result + (total?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (period?.hashCode() ?: 0)
        result = 31 * result + (payer?.hashCode() ?: 0)
        result = 31 * result + (previewImage?.hashCode() ?: 0)
        result = 31 * result + (linkReceipt?.hashCode() ?: 0)
        result = 31 * result + (linkReceiptPaid?.hashCode() ?: 0)
        result = 31 * result + (attachId?.hashCode() ?: 0)
        result = 31 * result + (provider?.hashCode() ?: 0)
        result = 31 * result + (providerLogo?.hashCode() ?: 0)
        result = 31 * result + (rechargeThreshold?.hashCode() ?: 0)
        result = 31 * result + (amountWithDiscount?.hashCode() ?: 0)
        result = 31 * result + (articleKoapDescription?.hashCode() ?: 0)
        result = 31 * result + (violationPlace?.hashCode() ?: 0)
        result = 31 * result + (ctc?.hashCode() ?: 0)
        result = 31 * result + (dateDeadline?.hashCode() ?: 0)
        result = 31 * result + (dateDeadlineDiscount?.hashCode() ?: 0)
        result = 31 * result + (doneDate?.hashCode() ?: 0)
        result = 31 * result + (dateViolation?.hashCode() ?: 0)
        result = 31 * result + photos.hashCode()
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + (carNumber?.hashCode() ?: 0)
        result = 31 * result + (driverLicense?.hashCode() ?: 0)
        result = 31 * result + receiptData.hashCode()
        return result
    }

    /**
     * Prints every field, private ones included. The ctc value is labelled "CTC" rather than by
     * its property name, so anything that reads this text must expect that label.
     */
    override fun toString(): String {
        return "MailPaymentsMeta(type=$type, skin=$skin, show=$show, status=$status, merchantId=$merchantId, " +
                "paymentURL=$paymentURL, detailedURL=$detailedURL, amount=$amount, receiver=$receiver, currency=$currency, " +
                "description=$description, address=$address, remains=$remains, total=$total, phone=$phone, " +
                "period=$period, payer=$payer, previewImage=$previewImage, linkReceipt=$linkReceipt, " +
                "linkReceiptPaid=$linkReceiptPaid, attachId=$attachId, provider=$provider, providerLogo=$providerLogo, " +
                "rechargeThreshold=$rechargeThreshold, amountWithDiscount=$amountWithDiscount, " +
                "articleKoapDescription=$articleKoapDescription, violationPlace=$violationPlace, CTC=$ctc, " +
                "dateDeadline=$dateDeadline, dateDeadlineDiscount=$dateDeadlineDiscount, doneDate=$doneDate, " +
                "dateViolation=$dateViolation, photos=$photos, latitude=$latitude, longitude=$longitude, " +
                "carNumber=$carNumber, driverLicense=$driverLicense, receiptData=$receiptData)"
    }


    /**
     * The kind of payment meta, required by Builder.build.
     */
    enum class Type {
        MAILRU_BILL,
        ORDER,
        INVOICE;

        /**
         * The `when` covers every constant with no else branch, so adding a constant fails to
         * compile until it gets a string here. For example, MAILRU_BILL gives "MailRuBill".
         */
        fun toJsonValue(): String {
            return when (this) {
                MAILRU_BILL -> "MailRuBill"
                ORDER -> "Order"
                INVOICE -> "Invoice"
            }
        }

        companion object {
            @JvmStatic
            fun fromJsonValue(jsonValue: String): Type? =
                    values().find { it.toJsonValue().equals(jsonValue, ignoreCase = true) }
        }
    }

    /**
     * Payment state of the meta. Builder has no setter for it, so built instances carry DEFAULT.
     */
    enum class Status {
        DEFAULT,
        SUCCESS,
        AWAITING,
        ERROR;

        /**
         * Exhaustive like Type.toJsonValue, and every value is lower case; for example, AWAITING
         * gives "awaiting".
         */
        fun toJsonValue(): String {
            return when (this) {
                DEFAULT -> "default"
                SUCCESS -> "success"
                AWAITING -> "awaiting"
                ERROR -> "error"
            }
        }

        companion object {
            @JvmStatic
            fun fromJsonValue(jsonValue: String): Status {
                return values().find { it.toJsonValue().equals(jsonValue, ignoreCase = true) }
                        ?: DEFAULT
            }
        }
    }

    companion object {
        /**
         * A mutable, unsynchronized collector. Each setter changes this builder and returns it
         * through apply, so calls can be chained. One builder should be used from one thread at a
         * time.
         */
        class Builder {
            private var latitude: String? = null
            private var longitude: String? = null
            private var carNumber: String? = null
            private var driverLicense: String? = null
            private var violationPlace: String? = null
            private var ctc: String? = null
            private var dateDeadline: String? = null
            private var dateDeadlineDiscount: String? = null
            private var doneDate: String? = null
            private var dateViolation: String? = null

            /**
             * setPhotos stores the caller's list reference without copying, so later changes to
             * that list by the caller show through in every meta built from it.
             */
            private var photos: List<String> = mutableListOf()

            /**
             * Stays null until setType is called. build throws in that case, so setType is the one
             * call a caller must make.
             */
            private var type: Type? = null
            /**
             * amount, receiver, merchantId, skin and paymentURL start as empty strings, not null.
             * amount and receiver are nullable on the built object, but a meta from this builder
             * holds "" for them when unset.
             */
            private var amount: String = ""
            private var receiver: String = ""
            private var merchantId: String = ""
            private var detailedURL: String? = null
            private var currency: String? = null
            private var description: String? = null
            private var address: String? = null
            private var remains: String? = null
            private var total: String? = null
            private var phone: String? = null
            private var period: String? = null
            private var payer: String? = null
            private var previewImage: String? = null
            private var linkReceipt: String? = null
            private var linkReceiptPaid: String? = null
            private var attachId: String? = null
            private var skin: String = ""
            /**
             * status starts at Status.DEFAULT and show at false, and neither has a setter. Built
             * instances keep these values unless set through setShow.
             */
            private var status: Status = Status.DEFAULT
            private var show: Boolean = false
            private var paymentURL: String = ""
            private var provider: String? = null
            private var providerLogo: String? = null
            private var rechargeThreshold: String? = null
            private var amountWithDiscount: String? = null
            private var articleKoapDescription: String? = null

            /**
             * Each builder makes its own map, but build passes this same instance every time. Two
             * metas built from one builder therefore share one receiptData map, and a change made
             * through either one shows in both.
             */
            private var receiptData: LinkedHashMap<String, Any> = LinkedHashMap()

            /**
             * Every setter takes a non-null value, so a field cannot be set back to null once
             * assigned. Calling a setter again simply replaces the earlier value.
             */
            fun setType(type: Type): Builder = apply { this.type = type }
            fun setMerchantId(merchantId: String): Builder = apply { this.merchantId = merchantId }
            fun setAmount(amount: String): Builder = apply { this.amount = amount }
            fun setReceiver(receiver: String): Builder = apply { this.receiver = receiver }
            fun setDescription(description: String): Builder = apply { this.description = description }
            fun setDetailedURL(detailedURL: String): Builder = apply { this.detailedURL = detailedURL }
            fun setSkin(skin: String): Builder = apply { this.skin = skin }
            fun setShow(show: Boolean): Builder = apply { this.show = show }
            fun setPaymentURL(paymentURL: String): Builder = apply { this.paymentURL = paymentURL }
            fun setProviderLogo(providerLogo: String): Builder = apply { this.providerLogo = providerLogo }
            fun setRechargeThreshold(rechargeThreshold: String): Builder = apply { this.rechargeThreshold = rechargeThreshold }
            fun setAmountWithDiscount(amountWithDiscount: String): Builder = apply { this.amountWithDiscount = amountWithDiscount }
            fun setDateDeadlineDiscount(dateDeadlineDiscount: String): Builder = apply { this.dateDeadlineDiscount = dateDeadlineDiscount }
            fun setArticleKoapDescription(articleKoapDescription: String): Builder = apply { this.articleKoapDescription = articleKoapDescription }
            fun setPhone(phone: String): Builder = apply { this.phone = phone }
            fun setLinkReceipt(linkReceipt: String): Builder = apply { this.linkReceipt = linkReceipt }
            fun setLinkReceiptPaid(linkReceiptPaid: String): Builder = apply { this.linkReceiptPaid = linkReceiptPaid }
            fun setAttachId(attachId: String): Builder = apply { this.attachId = attachId }
            fun setPhotos(photos: List<String>): Builder = apply { this.photos = photos }

            /**
             * Reads the builder's current values each time it is called, so build may be called
             * repeatedly, and later setter calls do not change metas already built. The exceptions
             * are the shared photos list and receiptData map. A null type throws
             * NullPointerException with a message before any instance is created.
             */
            fun build(): MailPaymentsMeta {
                return MailPaymentsMeta(
                        type = type ?: throw NullPointerException("You have to provide type for meta!"),
                        skin = skin,
                        show = show,
                        status = status,
                        merchantId = merchantId,
                        paymentURL = paymentURL,
                        detailedURL = detailedURL,
                        amount = amount,
                        receiver = receiver,
                        currency = currency,
                        description = description,
                        address = address,
                        remains = remains,
                        total = total,
                        phone = phone,
                        period = period,
                        payer = payer,
                        previewImage = previewImage,
                        linkReceipt = linkReceipt,
                        linkReceiptPaid = linkReceiptPaid,
                        attachId = attachId,
                        provider = provider,
                        providerLogo = providerLogo,
                        rechargeThreshold = rechargeThreshold,
                        amountWithDiscount = amountWithDiscount,
                        articleKoapDescription = articleKoapDescription,
                        violationPlace = violationPlace,
                        ctc = ctc,
                        dateDeadline = dateDeadline,
                        dateDeadlineDiscount = dateDeadlineDiscount,
                        doneDate = doneDate,
                        dateViolation = dateViolation,
                        photos = photos,
                        latitude = latitude,
                        longitude = longitude,
                        carNumber = carNumber,
                        driverLicense = driverLicense,
                        receiptData = receiptData
                )
            }
        }
    }
}

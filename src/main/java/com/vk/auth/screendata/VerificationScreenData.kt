/*
 * Holds the data behind a verification screen in three variants, email, login and phone, and lets
 * each one be written to a Serializer stream and rebuilt from it. Each variant's serializeTo
 * writes its fields in a fixed order, and its CREATOR reads them back in that same order, passing
 * them by position to the constructor. Only the Phone variant carries the optional validation
 * result, which it writes through the private companion helpers. The sid and validationResult
 * values can change after construction, so what gets written is whatever they hold when
 * serializeTo runs.
 */
package com.vk.auth.screendata

import com.vk.core.serialize.Serializer
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult

/**
 * Every variant passes login, maskedData and sid. The flags default to false, and each subclass
 * forwards only the ones it accepts.
 */
sealed class VerificationScreenData(
    val login: String,
    val maskedData: String,
    sid: String,
    val hasAnotherVerificationMethods: Boolean = false,
    validationResult: VkAuthValidatePhoneResult? = null,
    val autoLogin: Boolean = false,
    val useFlowWithoutPassword: Boolean = false,
    val availableLoginByPassword: Boolean = false
) : Serializer.StreamParcelableAdapter() {

    /**
     * Because this is mutable, a reassigned sid is what later gets serialized in place of the one
     * given to the constructor.
     */
    var sid: String = sid

    /**
     * Email and Login never pass this and leave it out of their streams, so only Phone keeps a
     * value here through serialization.
     */
    var validationResult: VkAuthValidatePhoneResult? = validationResult

    /**
     * Email and Login return null here, and Phone returns its phone.
     */
    abstract val phoneForValidation: String?

    class Email(
        login: String,
        maskedEmail: String,
        sid: String,
        hasAnotherVerificationMethods: Boolean = false,
        useFlowWithoutPassword: Boolean = false
    ) : VerificationScreenData(
        login,
        maskedEmail,
        sid,
        hasAnotherVerificationMethods,
        useFlowWithoutPassword = useFlowWithoutPassword
    ) {

        override val phoneForValidation: String?
            get() = null

        // Only two flags are written, so autoLogin and availableLoginByPassword come back as their
        // false defaults after reading.
        override fun serializeTo(s: Serializer) {
            with(s) {
                writeString(login)
                writeString(maskedData)
                writeString(sid)
                writeBoolean(hasAnotherVerificationMethods)
                writeBoolean(useFlowWithoutPassword)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Email> = object : Serializer.Creator<Email> {
                // The arguments fill (login, maskedEmail, sid, hasAnotherVerificationMethods,
                // useFlowWithoutPassword) in write order. The !! throws if the stream holds a null
                // string for any of the three.
                override fun createFromSerializer(s: Serializer) = Email(
                    s.readString()!!,
                    s.readString()!!,
                    s.readString()!!,
                    s.readBoolean(),
                    s.readBoolean()
                )

                override fun newArray(size: Int) = arrayOfNulls<Email>(size)
            }
        }
    }

    /**
     * maskedLogin defaults to an empty string, which is then written and read like any other
     * value.
     */
    class Login(
        login: String,
        maskedLogin: String = "",
        sid: String,
        autoLogin: Boolean = false,
        useFlowWithoutPassword: Boolean = false,
        hasAnotherVerificationMethods: Boolean = false,
        availableLoginByPassword: Boolean = false
    ) : VerificationScreenData(
        login,
        maskedLogin,
        sid,
        hasAnotherVerificationMethods,
        autoLogin = autoLogin,
        useFlowWithoutPassword = useFlowWithoutPassword,
        availableLoginByPassword = availableLoginByPassword
    ) {

        override val phoneForValidation: String?
            get() = null

        /**
         * Four booleans follow the three strings; reads must take them in the same order.
         */
        override fun serializeTo(s: Serializer) {
            with(s) {
                writeString(login)
                writeString(maskedData)
                writeString(sid)
                writeBoolean(autoLogin)
                writeBoolean(useFlowWithoutPassword)
                writeBoolean(hasAnotherVerificationMethods)
                writeBoolean(availableLoginByPassword)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Login> = object : Serializer.Creator<Login> {
                // Positional reads map to autoLogin, useFlowWithoutPassword,
                // hasAnotherVerificationMethods and availableLoginByPassword. This order follows
                // Login's own parameter list, which differs from the base constructor's order.
                override fun createFromSerializer(s: Serializer) = Login(
                    s.readString()!!,
                    s.readString()!!,
                    s.readString()!!,
                    s.readBoolean(),
                    s.readBoolean(),
                    s.readBoolean(),
                    s.readBoolean()
                )

                override fun newArray(size: Int) = arrayOfNulls<Login>(size)
            }
        }
    }

    class Phone(
        val phone: String,
        maskedPhone: String,
        sid: String,
        hasAnotherVerificationMethods: Boolean = false,
        validationResult: VkAuthValidatePhoneResult? = null,
        autoLogin: Boolean = false,
        useFlowWithoutPassword: Boolean = false,
        availableLoginByPassword: Boolean = false
    ) : VerificationScreenData(
        phone,
        maskedPhone,
        sid,
        hasAnotherVerificationMethods,
        validationResult,
        autoLogin,
        useFlowWithoutPassword,
        availableLoginByPassword
    ) {

        override val phoneForValidation: String
            get() = phone

        override fun serializeTo(s: Serializer) {
            with(s) {
                writeString(login)
                writeString(maskedData)
                writeString(sid)
                writeBoolean(hasAnotherVerificationMethods)
                // The validation block sits between hasAnotherVerificationMethods and autoLogin,
                // and the reader takes it at that same position.
                writeValidationResult(this, validationResult)
                writeBoolean(autoLogin)
                writeBoolean(useFlowWithoutPassword)
                writeBoolean(availableLoginByPassword)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Phone> = object : Serializer.Creator<Phone> {
                override fun createFromSerializer(s: Serializer) = Phone(
                    s.readString()!!,
                    s.readString()!!,
                    s.readString()!!,
                    s.readBoolean(),
                    readValidationResult(s),
                    s.readBoolean(),
                    s.readBoolean(),
                    s.readBoolean()
                )

                override fun newArray(size: Int) = arrayOfNulls<Phone>(size)
            }
        }
    }

    private companion object {
        /** Writes the server's validation answer field by field, with a leading presence flag. */
        fun writeValidationResult(s: Serializer, result: VkAuthValidatePhoneResult?) {
            // A lone false is the whole encoding for null. The reader stops after that one
            // boolean, so nothing else belongs to the block.
            s.writeBoolean(result != null)
            if (result == null) return
            s.writeString(result.sid)
            s.writeBoolean(result.libverifySupport)
            s.writeString(result.validationType.value)
            // A missing resend type is written as a null string, and on reading it is handed to
            // fromValue like the validation type.
            s.writeString(result.validationResendType?.value)
            s.writeLong(result.delay)
            s.writeString(result.externalId)
            s.writeInt(result.codeLength)
            s.writeString(result.maskedPhone)
            s.writeString(result.login)
            s.writeString(result.passkeyData)
        }

        /** Reads what [writeValidationResult] wrote. */
        fun readValidationResult(s: Serializer): VkAuthValidatePhoneResult? {
            // With a false flag, nothing more is consumed, so the Phone reader's next read lands
            // on autoLogin.
            if (!s.readBoolean()) return null
            return VkAuthValidatePhoneResult(
                sid = s.readString()!!,
                libverifySupport = s.readBoolean(),
                validationType = VkAuthValidatePhoneResult.ValidationType.fromValue(s.readString())
                    ?: VkAuthValidatePhoneResult.ValidationType.VALIDATION_TYPE_SMS,
                validationResendType = VkAuthValidatePhoneResult.ValidationType.fromValue(s.readString()),
                delay = s.readLong(),
                externalId = s.readString(),
                codeLength = s.readInt(),
                maskedPhone = s.readString(),
                login = s.readString(),
                passkeyData = s.readString(),
            )
        }
    }
}

/*
 * Defines the four results the migration screen can return, each carrying the email. Results are
 * moved in and out of a Bundle as a Parcelable stored under one private key.
 */
package ru.pelraro.authorizationsdk.presentation.externalmigration.presentation

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import kotlinx.parcelize.Parcelize

/**
 * To extract this use [fromBundle]
 */
sealed class ExternalAccountMigrationResult : Parcelable {
    @Parcelize
    class BackClick(private val email: String) : ExternalAccountMigrationResult()

    @Parcelize
    class EnterClick(val email: String) : ExternalAccountMigrationResult()

    @Parcelize
    class RegistrationClick(private val email: String) : ExternalAccountMigrationResult()

    @Parcelize
    class MigrationClick(private val email: String) : ExternalAccountMigrationResult()

    companion object {
        /**
         * To make a bundle from this class
         */
        fun toBundle(res: ExternalAccountMigrationResult, bundle: Bundle? = null): Bundle {
            // A passed bundle is written into and returned itself, keeping its other entries.
            // Without one, a new empty bundle is created.
            val newBundle = bundle ?: bundleOf()
            newBundle.putParcelable(SERIALIZE_KEY, res)
            return newBundle
        }

        /**
         * To extract this class from bundle
         */
        fun fromBundle(res: Bundle?): ExternalAccountMigrationResult? {
            if (res == null) return null

            // From API 33 the typed getParcelable overload is used, and older releases fall back
            // to the deprecated untyped one. Both return null when the key is absent.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                res.getParcelable(SERIALIZE_KEY, ExternalAccountMigrationResult::class.java)
            } else {
                @Suppress("DEPRECATION")
                res.getParcelable<ExternalAccountMigrationResult>(SERIALIZE_KEY)
            }
        }

        /**
         * The single key shared by toBundle and fromBundle, so a result written by one can be read
         * back by the other.
         */
        private const val SERIALIZE_KEY = "ExternalAccountMigrationResult_SerializeKey"
    }
}

/*
 * Defines the fragment result the delete confirmation dialog sends back, together with its Bundle
 * keys. toBundle and parseResult must use the same key strings. parseResult throws a
 * NullPointerException when account or filterId is missing, while a missing isConfirmed reads as
 * false.
 */
package ru.pelraro.filter.navigation

import android.os.Bundle
import androidx.core.os.bundleOf
import ru.pelraro.march.navigation.FragmentResult

object DeleteFilterConfirmationResult : FragmentResult<DeleteFilterConfirmationResult.Params> {

    override val key: String = "DeleteFilterConfirmationResult"

    override fun parseResult(bundle: Bundle): Params {
        return Params(
            isConfirmed = bundle.getBoolean("isConfirmed"),
            account = bundle.getString("account")!!,
            filterId = bundle.getString("filterId")!!
        )
    }

    override fun toBundle(params: Params): Bundle {
        return bundleOf(
            "isConfirmed" to params.isConfirmed,
            "account" to params.account,
            "filterId" to params.filterId
        )
    }

    data class Params(
        val isConfirmed: Boolean,
        val account: String,
        val filterId: String
    )
}

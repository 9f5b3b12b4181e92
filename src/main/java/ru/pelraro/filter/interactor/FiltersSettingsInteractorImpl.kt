/*
 * Implements the filters settings logic on top of FiltersRepository and DataManager. Loading
 * filters narrows repository failures to auth denials, turning them into AuthInfo; every other
 * failure is reported as success. The thread-view check is memoised for the most recently asked
 * account only. Observing filters is passed straight to the repository.
 */
package ru.pelraro.filter.interactor

import dagger.hilt.android.qualifiers.ApplicationContext
import android.accounts.Account
import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import ru.pelraro.auth.consumer.AuthInfo
import ru.pelraro.domain.AddressBookConfig
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.filter.data.FiltersRepository
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.AccessError
import ru.pelraro.logic.content.CommonError
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import javax.inject.Inject

class FiltersSettingsInteractorImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dataManager: DataManager,
    private val filtersRepository: FiltersRepository
) : FiltersSettingsInteractor {

    // Value computed for the last requested account
    private var cachedThreadViewResult: Pair<String, Boolean>? = null

    override suspend fun requestFilters(account: String): Result<Unit, AuthInfo> {
        val result = filtersRepository.requestFilters(account)

        return if (result is Result.Failure) {
            val error = result.error
            // Only an Access error that wraps AuthAccessDenied becomes a failure; any other
            // CommonError, or a different AccessError, falls through to success.
            if (error is CommonError.Access && error.error is AccessError.AuthAccessDenied)
                Result.failureWith(error.error.toAuthInfo())
            else
                Result.success()
        } else {
            Result.success()
        }
    }

    override fun isThreadViewEnabled(account: String): Boolean {
        // Single-entry cache: asking for account A, then B, then A computes three times, since
        // each miss overwrites the stored pair.
        cachedThreadViewResult?.let { (acc, option) ->
            if (acc == account)
                return option
        }

        val option = ThreadPreferenceActivity.isMetaThreadAvailable(context, MailboxProfile(account))

        cachedThreadViewResult = Pair(account, option)
        return option
    }

    override fun requestContactsSync() {
        // Does nothing when no mailbox context or profile is loaded, and it syncs the current
        // profile's login rather than an account passed in.
        dataManager.mailboxContext?.profile?.let { profile ->
            val androidAccount = Account(profile.login, "com.my.mail")
            val arguments = Bundle().apply {
                // These standard ContentResolver extras mark the sync request as user-initiated
                // and urgent.
                putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
                putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
            }
            dataManager.requestSync(androidAccount, AddressBookConfig.getAuthority(), arguments)
        }
    }

    /**
     * Returns the repository's flow as is, with no caching or mapping at this layer.
     */
    override fun observeFilters(account: String) = filtersRepository.getFilters(account)

}

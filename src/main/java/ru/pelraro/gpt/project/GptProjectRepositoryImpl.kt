/*
 * Ties the first-usage flag to the signed-in account. Each call asks AuthManager for the active
 * account and passes its login to the data source as the id, so flags are kept per login.
 */
package ru.pelraro.gpt.project

import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.logic.gpt.project.GptProjectRepository
import ru.pelraro.util.log.Logger

class GptProjectRepositoryImpl(
private val gptProjectDataSource: GptProjectDataSource,
private val authManager: AuthManager,
logger: Logger,
) : GptProjectRepository {

    private val logger = logger.createLogger("GptProjectRepositoryImpl")

    override fun isFirst(): Boolean {
        return authManager.getActiveAccount()?.let { account ->
            gptProjectDataSource.isFirstUsage(account.login).also {
                logger.d("is first usage for login ${account.login} isFirst: $it")
            }
        } ?: run {
            logger.d("no active account on check first usage")
            // With no active account the check reports false, which differs from the data source's
            // true default for a login it has never seen.
            false
        }
    }

    override fun setFirst(isFirst: Boolean) {
        authManager.getActiveAccount()?.let { account ->
            logger.d("set is first usage for login ${account.login} isFirst: $isFirst")
            gptProjectDataSource.saveFirstUsage(isFirst, account.login)
        } ?: run {
            logger.d("no active account on set first usage")
        }
    }

}

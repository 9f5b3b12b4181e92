package com.vk.auth.accountmanager

import com.vk.dto.common.id.UserId
import com.vk.superapp.sessionmanagment.api.domain.interactor.SessionStatInteractor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * VK ID sign-in: the signed-in VK accounts are kept in the system account manager and
 * in the app's own storage; on start the two are reconciled and the app gets the tokens it should
 * use.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VkAuthSyncManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val repository = AccountManagerRepositoryImpl { app }
    private val handedToInternal = mutableListOf<List<AccountManagerData>>()
    private val sync = VkAuthSyncManager(repository, { handedToInternal += it }, SessionStatInteractor.STUB, null)

    private fun internal(id: Long, token: String, ordinal: Int = 0) =
        VkAuthSyncManager.AuthDataInternal(UserId(id), token, null, "user$id", 3600, 1000L, null, ordinal)

    @Test
    fun storesAreReconciledInBothDirections() {
        assertEquals(emptyList<Any>(), sync.syncAndGetActualAuth(emptyList()))

        // Only the app knows the account: it is written to the account manager.
        val tokens = sync.syncAndGetActualAuth(listOf(internal(1, "t1")))
        assertEquals(listOf("t1"), tokens.map { it.accessToken })
        assertEquals("t1", repository.getAccountData(UserId(1))!!.accessToken)

        // The app's storage was cleared: the account manager's accounts are handed back to it.
        assertEquals(listOf("t1"), sync.syncAndGetActualAuth(emptyList()).map { it.accessToken })
        assertEquals(listOf(UserId(1)), handedToInternal.single().map { it.uid })

        // Same account with a renewed token: the app's token wins and is written back.
        assertEquals(listOf("t2"), sync.syncAndGetActualAuth(listOf(internal(1, "t2"))).map { it.accessToken })
        assertEquals("t2", repository.getAccountData(UserId(1))!!.accessToken)
    }

    @Test
    fun withoutRepositoryTheAppsOwnAccountsAreReturned() {
        // A failed repository construction hands the sync manager null: the signed-in user stays signed in.
        val noRepository = VkAuthSyncManager(null, { handedToInternal += it }, SessionStatInteractor.STUB, null)
        assertEquals(listOf("t1"), noRepository.syncAndGetActualAuth(listOf(internal(1, "t1"))).map { it.accessToken })
    }
}

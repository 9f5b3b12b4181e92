/*
 * Checks how OkParserUtils turns sign-in sources into UserInfo rows. silentToUsers makes one row
 * per SilentAuthInfo. mainInfoToUser makes a row from the profile in a phone lookup, or returns
 * null when the lookup has no profile.
 */
package com.vk.auth.ui.odnoklassniki

import com.vk.dto.common.id.UserId
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.api.dto.auth.FlowType
import com.vk.superapp.api.dto.auth.GetUserInfoByPhone
import com.vk.superapp.api.dto.auth.VkAuthProfileInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class OkParserUtilsTest {

    @Test
    fun silentAccountsKeepTheirAccountAndBestPhoto() {
        val silent = SilentAuthInfo(UserId(7), "uuid", "token", 100L, firstName = "Ann", photo100 = "p100", lastName = "Lee", phone = "+7***12")

        val users = OkParserUtils.silentToUsers(listOf(silent))

        // First and last name are joined with one space. The row keeps the SilentAuthInfo object
        // itself, and false as its last flag.
        assertEquals(listOf(UserInfo("Ann Lee", "+7***12", "p100", silent, false)), users)
    }

    @Test
    fun tokenAccountComesFromTheProfileOrIsAbsent() {
        val profile = VkAuthProfileInfo("Ann", "", false, "p200", "+7***12", false, true)

        // The expected row takes the name "Ann", the masked phone and the photo "p200" from this
        // profile, and nothing more.
        assertEquals(
            UserInfo("Ann", "+7***12", "p200"),
            OkParserUtils.mainInfoToUser(GetUserInfoByPhone("sid", FlowType.PASSWORD, profile, "+7***12", false))
        )
        // A lookup with a null profile gives null, not an empty row.
        assertNull(OkParserUtils.mainInfoToUser(GetUserInfoByPhone("sid", FlowType.NEW_PHONE, null, null, null)))
    }
}

/*
 * Checks that CloudUtils.getQuotaSize reports ENOUGH_SPACE for a UserMailCloudInfo built with no
 * quota values set.
 */
package ru.pelraro.ui.cloud.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.logic.content.CloudQuotaSize
import ru.pelraro.logic.content.UserMailCloudInfo

class CloudUtilsTest {

    @Test
    fun quotaNotLoadedYetGivesEnoughSpace() {
        val cloudInfo = UserMailCloudInfo.builder().build()
        assertEquals(CloudQuotaSize.ENOUGH_SPACE, CloudUtils.getQuotaSize(cloudInfo))
    }
}

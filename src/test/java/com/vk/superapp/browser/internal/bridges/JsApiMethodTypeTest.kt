/*
 * Checks that each JsApiMethodType carries its bridge method name and that fromFullName finds a
 * constant by that name, giving null for an unknown one.
 */
package com.vk.superapp.browser.internal.bridges

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class JsApiMethodTypeTest {

    @Test
    fun fullNameIsTheBridgeMethodName() {
        assertEquals("VKWebAppGetUserInfo", JsApiMethodType.GET_USER_INFO.fullName)
        assertEquals("VKWebAppShowBannerAd", JsApiMethodType.SHOW_BANNER_AD.fullName)
    }

    @Test
    fun methodsAreFoundByTheirBridgeName() {
        assertEquals(JsApiMethodType.JOIN_GROUP, JsApiMethodType.fromFullName("VKWebAppJoinGroup"))
        assertNull(JsApiMethodType.fromFullName("VKWebAppNoSuchMethod"))
    }
}

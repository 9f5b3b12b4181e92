/*
 * Parses catalog JSON into a WebApiApplication and an AppsCatalogSection and checks the fields the
 * catalog screens read, including a parcel round trip of the app. The parsed app is shared: it
 * supplies the friends checks and is also handed to the section parser as the app with id 7.
 */
package com.vk.superapp.api.dto.app.catalog

import android.os.Parcel
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.catalog.footer.UserStackFooter
import com.vk.superapp.api.dto.app.catalog.section.AppsCatalogSection
import com.vk.superapp.api.dto.app.catalog.section.AppsPaginatedSection
import com.vk.superapp.api.dto.widgets.actions.WebActionOpenVkApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The catalog's answer as the screens read it: an app's friends, a paginated section's items and its footer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppsCatalogSectionTest {

    /**
     * The friends block has one profile whose photo list holds a single 50-px size. There is no
     * members count, so that field keeps its default.
     */
    private val app = WebApiApplication.parse(
        JSONObject(
            """{"id": 7, "title": "Maps", "icon_139": "https://img/i139.png",
               "friends": {"description": "Anna and 2 friends use it",
                           "profiles": [{"photo": [{"url": "https://img/a50.png", "width": 50, "height": 50}]}]}}"""
        )
    )

    @Test
    fun appFriendsAreReadAsUserStackAndKeptThroughParcel() {
        assertEquals("Anna and 2 friends use it", app.friendsUseApp?.description)
        // Width 16 is below the only size, so the 50-px URL comes back.
        assertEquals("https://img/a50.png", app.friendsUseApp?.profiles?.single()?.photo?.getImageUrlByWidth(16))
        // An app object without a "friends" key gives a null friendsUseApp rather than an empty
        // one.
        assertNull(WebApiApplication.parse(JSONObject("""{"id": 8, "title": "Chess"}""")).friendsUseApp)

        val parcel = Parcel.obtain()
        app.writeToParcel(parcel, 0)
        // Rewinds to the start before reading; without it the read would begin after the written
        // data.
        parcel.setDataPosition(0)
        val copy = WebApiApplication.createFromParcel(parcel)
        parcel.recycle()
        // Comparing with equals means the friends value must survive the parcel field by field,
        // not just stay non-null.
        assertEquals(app.friendsUseApp, copy.friendsUseApp)
        assertEquals(app.membersCount, copy.membersCount)
    }

    @Test
    fun paginatedSectionHoldsItemsWithActionsAndBadgesAndItsFooter() {
        // The second argument maps app id 7 to the parsed app, matching the app_id in the first
        // item's open_vkapp action. The cast requires the "apps_paginated" type to give an
        // AppsPaginatedSection; any other subclass throws ClassCastException here.
        val section = AppsCatalogSection.parse(
            JSONObject(
                """{"id": 3, "type": "apps_paginated", "track_code": "sec",
                   "payload": {"rows_count": 2, "items": [
                      {"uid": "u1", "name": "maps", "title": "Maps", "track_code": "it1",
                       "action": {"type": "open_vkapp", "app_id": 7}, "badge": {"counter": 4}},
                      {"name": "news", "title": "News", "action": {"type": "open_url", "url": "https://news"}}]},
                   "footer": {"type": "user_stack", "payload": {"description": "Friends play", "profiles": []}}}"""
            ),
            mapOf(7L to app),
        ) as AppsPaginatedSection

        // rows_count is read from inside "payload", not from the section's top level.
        assertEquals(2, section.rowsCount)
        val first = section.items.first()
        assertEquals("u1", first.uid)
        // The JSON app_id 7 comes back as a Long.
        assertEquals(7L, (first.action as WebActionOpenVkApp).appId)
        assertEquals(4, first.badgeInfo?.counter)
        // An item without a badge or uid has neither.
        assertNull(section.items[1].badgeInfo)
        assertNull(section.items[1].uid)
        // A "user_stack" footer gives a UserStackFooter even when its profiles list is empty.
        assertEquals("Friends play", (section.footer as UserStackFooter).userStack.description)
    }
}

/*
 * Holds the optional top bar and navigation menu of a remote layout; either may be missing from
 * the JSON and then stays null, and equality and hashing treat null as a regular value.
 */
package ru.pelraro.remotelayout.data.dto.layout

import com.google.gson.annotations.SerializedName

import ru.pelraro.remotelayout.data.dto.navigationMenu.NavigationMenuDto
import ru.pelraro.remotelayout.data.dto.topbar.TopBarDto

class RemoteLayoutDto() {
    @SerializedName("top_bar")
    var topBar: TopBarDto? = null
        private set

    @SerializedName("navigation_menu")
    var navigationMenu: NavigationMenuDto? = null
        private set

    companion object {
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteLayoutDto) return false

        if (topBar != other.topBar) return false
        if (navigationMenu != other.navigationMenu) return false
        return true
    }

    override fun hashCode(): Int {
        // A missing part hashes to 0: with no top bar and a menu hash of h, the result is 31 * 0 +
        // h = h.
        var result = topBar?.hashCode() ?: 0
        result = 31 * result + (navigationMenu?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "RemoteLayoutDto(" +
                "topBar=$topBar, " +
                "navigationMenuDto=$navigationMenu" +
        ")"
}

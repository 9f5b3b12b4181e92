/*
 * Maps app identifier strings to PusherApplicationType and back. Most identifiers come from
 * PortalAppIdProviderImpl, two come from string resources and one is the literal "AddressBook". If
 * two sources return the same string, convertFromAppId takes the first matching branch.
 */
package ru.pelraro.util.push.apps

import android.content.Context
import com.my.mail.R
import ru.pelraro.portal.PortalAppIdProvider
import ru.pelraro.portal.PortalAppIdProviderImpl
import ru.pelraro.util.push.AppAdapterPusherApplicationConverter
import ru.pelraro.util.push.PusherApplicationType

class AppAdapterPusherApplicationConverterImpl(private val context: Context) : AppAdapterPusherApplicationConverter {

    override fun convertFromAppId(appId: String): PusherApplicationType? {
        val adapterIds: PortalAppIdProvider = PortalAppIdProviderImpl
        return when (appId) {
            adapterIds.getAppSecret() -> PusherApplicationType.MARUSIA
            adapterIds.getAppName() -> PusherApplicationType.CALENDAR
            adapterIds.getAppKey() -> PusherApplicationType.TODO
            adapterIds.getAppId() -> PusherApplicationType.PULSE
            adapterIds.getAppScheme() -> PusherApplicationType.CLOUD
            "AddressBook" -> PusherApplicationType.ADDRESS_BOOK
            // Resource values are read again on each call through the getters below, not cached.
            mailAppId -> PusherApplicationType.MAIL
            moreAppId -> PusherApplicationType.MORE
            else -> null
        }
    }

    override fun convertToAppId(type: PusherApplicationType): String? {
        val adapterIds: PortalAppIdProvider = PortalAppIdProviderImpl
        // The `when` has no else branch, so every PusherApplicationType value must be handled here
        // before the code compiles.
        val appId = when (type) {
            PusherApplicationType.PULSE -> adapterIds.getAppId()
            PusherApplicationType.CALENDAR -> adapterIds.getAppName()
            PusherApplicationType.MARUSIA -> adapterIds.getAppSecret()
            PusherApplicationType.TODO -> adapterIds.getAppKey()
            PusherApplicationType.CLOUD -> adapterIds.getAppScheme()
            PusherApplicationType.ADDRESS_BOOK -> "AddressBook"
            PusherApplicationType.MAIL -> mailAppId
            PusherApplicationType.MORE -> moreAppId
        }
        // A blank identifier, for example an empty resource string, becomes null, so callers never
        // get an unusable id.
        return appId.takeIf { it.isNotBlank() }
    }

    private val mailAppId get() = context.getString(R.string.mail_app_adapter_id)

    private val moreAppId get() = context.getString(R.string.more_tab_adapter_id)
}

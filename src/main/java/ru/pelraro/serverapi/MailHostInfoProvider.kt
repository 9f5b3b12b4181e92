/*
 * Extends the preference-based host info provider and exposes the base advertising ID through a
 * nested handler.
 */
package ru.pelraro.serverapi

import android.content.pm.PackageManager
import ru.pelraro.network.hostprovider.PreferenceHostInfoProvider
import ru.pelraro.utils.safeutils.Handler

public class MailHostInfoProvider : PreferenceHostInfoProvider() {
    /**
     * Ignores the PackageManager argument and returns the base class value through the outer
     * provider.
     */
    private class AdvertisingIdHandler(private val provider: MailHostInfoProvider) : Handler<PackageManager?, String?> {
        override fun call(parameter: PackageManager?): String? {
            return provider.getSuperAdvertisingId()
        }
    }

    // Значение из базовой реализации, доступное вложенному обработчику
    private fun getSuperAdvertisingId(): String? {
        return super.advertisingId
    }
}

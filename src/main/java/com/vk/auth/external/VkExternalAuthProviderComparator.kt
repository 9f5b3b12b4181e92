package com.vk.auth.external

import android.content.Context
import com.vk.silentauth.client.VkExternalAuthProviderInfo

/**
 * Сравнивает провайдеров таким образом, что подходящий будет первым в списке
 */
class VkExternalAuthProviderComparator(context: Context) : Comparator<VkExternalAuthProviderInfo?> {

    private val providerFilter = VkExternalAuthProviderFilter(context)

    /**
     * Order: non-null before null, supported before unsupported, then higher priority first. For
     * example, supported priorities 1 and 5 with unsupported 9 sort as 5, 1, 9.
     */
    override fun compare(a: VkExternalAuthProviderInfo?, b: VkExternalAuthProviderInfo?): Int {
        if (a != null && b != null) {
            val isSupportedA = providerFilter.checkProvider(a.componentName.packageName)
            val isSupportedB = providerFilter.checkProvider(b.componentName.packageName)

            return if (isSupportedA == isSupportedB) {
                b.priority.compareTo(a.priority)
            } else {
                if (isSupportedA) -1 else 1
            }
        } else if (a == null && b == null) {
            return 0
        } else {
            return if (a != null) -1 else 1
        }
    }

}

/*
 * Contract between the offline bundle dev settings screen and its presenter: the presenter
 * receives user actions and drives the view through View callbacks, including asking it to open
 * the file picker.
 */
package ru.pelraro.ui.portal.dev.settings.offlinebundle

import ru.pelraro.offline.bundle.domain.entity.OfflineBundleType
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleVersion
import java.io.InputStream

interface OfflineBundleDevSettingsPresenter {

    interface View {
        fun showVersion(version: OfflineBundleVersion)

        fun showType(type: OfflineBundleType)

        fun setRemoveButtonEnabled(isEnabled: Boolean)

        fun setSelectButtonEnabled(isEnabled: Boolean)

        fun showMessage(
            title: String? = null,
            message: String? = null
        )

        fun launchBundlePicker()
    }

    fun pickTestBundle()

    fun onTestBundleSelected(inputStream: InputStream)

    fun removeTestBundle()
}

package ru.pelraro.portal.kit

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import ru.pelraro.portal.kit.single.SingleMailAppActivity

/**
 * Вспомогательный класс для работы с портальным китом
 */
object PortalKitHelper {

    /**
     * Открывает приложение с именем [appName] и параметрами [params]
     */
    @JvmStatic
    fun openApp(context: Context, appName: String, params: Parcelable? = null) {
                // An unknown app name is ignored silently and nothing is opened.
        val adapter = PortalKit.appsRepository.getAllApps()[appName]
        if (adapter != null) {
            // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
            val intent = SingleMailAppActivity.buildIntent(context, adapter.getAppId(), params)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}

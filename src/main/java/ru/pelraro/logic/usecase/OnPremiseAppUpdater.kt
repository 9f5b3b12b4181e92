/*
 * Downloads an update APK from a link kept in preferences using the system DownloadManager, then
 * opens the file with an ACTION_VIEW intent when the download finishes. downloadApk runs
 * startDownload directly if write-storage permission is granted, and otherwise only after the
 * request succeeds. startDownload reports a missing link or lack of network, registers the
 * completion receiver, deletes any old file of the same name, enqueues the download and stores
 * fileName and downloadId. Those two fields are read again when the completion broadcast arrives.
 */
package ru.pelraro.logic.usecase

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import java.io.File
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.share.MailFileProvider
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.DynamicHostProviderSharedPreferences
import ru.pelraro.utils.NetworkUtils
import ru.pelraro.utils.safeutils.ContextUtil

class OnPremiseAppUpdater(private val activity: FragmentActivity) {

	private var attachmentDownloadCompleteReceive = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			if (context == null || intent == null || DownloadManager.ACTION_DOWNLOAD_COMPLETE != intent.action) {
				return
			}
			// Only the id returned by the latest enqueue is accepted, so completions of other
			// downloads are ignored.
			if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadId) {
				return
			}
			onDownloadComplete()
		}
	}

	private var fileName: String? = null

	private var downloadId: Long = -1L

	fun downloadApk() {
		if (Permission.WRITE_EXTERNAL_STORAGE.isGranted(activity)) {
			startDownload()
		} else {
			val application = activity.application
			PermissionInteractorFactory(
				application, InteractorObtainers.forActivity(activity)
			).createPermissionInteractor().requestPermissions(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")) {
				onGranted { startDownload() }
			}
		}
	}

	private fun onDownloadComplete() {
		// The receiver is removed after the first matching completion; each startDownload
		// registers it again.
		activity.unregisterReceiver(attachmentDownloadCompleteReceive)
		// This is the same directory and name given as the download destination in startDownload.
		val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
		if (file.exists()) {
			val intent = Intent(Intent.ACTION_VIEW)
			// The read-grant flag lets the app that handles the view intent open the provider URI.
			intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION
			intent.data = MailFileProvider.getUri(activity, file)
			activity.startActivity(intent)
		}
	}

	private fun startDownload() {
		val link = DynamicHostProviderSharedPreferences(activity).getLinkUpdate()
		val builder = AppReporter.obtain(activity).builder()
		if (link == null) {
			builder.withFormattedText(R.string.error_file_loading_with_description, "mailapp.apk")
				.buildWithoutText().report()
			return
		}
		if (!NetworkUtils.isNetworkConnected(activity)) {
			builder.withTextRes(R.string.no_connection).report()
			return
		}
		val manager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
		if (manager == null) {
			return
		}
		// The receiver is registered before enqueueing, so a fast completion is not missed.
		registerDownloadReceiver()
		val uri = Uri.parse(link)
		// A link path ending in /files/app.apk gives the name app.apk, which is used for the
		// title, the destination and the later lookup.
		fileName = uri.lastPathSegment
		val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
		// Any old file is removed so the later lookup under this name does not find an earlier
		// download.
		if (file.exists()) {
			file.delete()
		}
		downloadId = manager.enqueue(
			DownloadManager.Request(uri)
				.setTitle(fileName)
				.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
				.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileName)
		)
		// After enqueueing, the user is shown a loading message.
		builder
			.withTextRes(R.string.loading)
			.buildWithoutText()
			.build()
			.report()
	}

	private fun registerDownloadReceiver() {
		ContextUtil.from(activity).registerSystemActionReceiver(
			attachmentDownloadCompleteReceive, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
		).perform()
	}
}

/*
 * Turns save-to-cloud user actions into SaveToCloudEffect values published on effects. A menu
 * event opens a cloud folder chooser when the chooser feature is registered and enabled in the
 * cloud config. Otherwise it saves straight to the default folder named by a string resource. The
 * chooser's result Intent comes back through onFolderChosen or onAttachFolderChosen. Whole-message
 * saves use the latest message content, cached from the content interactor's state as it arrives.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.content.Intent
import com.my.mail.R
import dagger.hilt.android.scopes.ViewModelScoped
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.Attach
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.portal.Features
import ru.pelraro.portal.features.CloudFolderChooserFeature
import ru.pelraro.ui.fragments.mailbox.SaveToCloudArguments
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor
import javax.inject.Inject

@ViewModelScoped
class SaveToCloudInteractor @Inject constructor(
    scope: SharedViewModelScope,
    private val configRepo: ConfigurationRepository,
    @ApplicationContext private val appContext: Context,
    private val analytics: MailAppAnalytics,
    contentInteractor: MessageContentInteractor
) {
    /**
     * Read on each access, so a configuration change affects the next chooser decision without
     * recreating the interactor.
     */
    private val configuration: Configuration get() = configRepo.configuration
    val effects = MutableEventFlow<SaveToCloudEffect>()
    private var content: MailMessageContent? = null

    init {
        scope.collect(contentInteractor.state) {
            // Only non-null content replaces the cache, so a state without content keeps the last
            // message seen.
            it.content?.let { content -> this.content = content }
        }
    }

    /**
     * Example: content with three attachments, none of ATTACHMENT disposition, yields
     * UnsupportedAttachments(3); with no content cached yet it yields UnsupportedAttachments(0).
     */
    private fun createSaveEffect(folderPath: String): SaveToCloudEffect {
        analytics.messageAttachAction("SaveToCloud")
        // Local copy so the null check smart-casts the mutable property.
        val content = content
        return if (content == null) {
            SaveToCloudEffect.UnsupportedAttachments(0)
        } else {
            if (content.getAttachList(Attach.Disposition.ATTACHMENT).isEmpty()) {
                SaveToCloudEffect.UnsupportedAttachments(content.attachCount)
            } else {
                SaveToCloudEffect.SaveAttachments(folderPath, content)
            }
        }
    }

    private fun createSaveAttachEffect(folderPath: String, attach: Attach): SaveToCloudEffect {
        return SaveToCloudEffect.SaveAttach(folderPath, attach)
    }

    /**
     * Precondition: attachInfo must be an Attach, since both branches cast it.
     */
    private fun createAttachMenuEffect(attachInfo: AttachInformation): SaveToCloudEffect {
        analytics.onSaveFileToCloud()
        val feature =
            Features.findFeature(CloudFolderChooserFeature::class.java) as CloudFolderChooserFeature?
        val saveFolderChooser = configuration.cloudConfig.isSaveFolderChooserEnabled
        return if (feature != null && saveFolderChooser) {
            SaveToCloudEffect.ShowChooserOneAttach(feature, attachInfo as Attach)
        } else {
            SaveToCloudEffect.SaveAttach(
                appContext.getString(R.string.cloud_folder_to_save),
                attachInfo as Attach
            )
        }
    }


    private fun createSaveSelectedEffect(): SaveToCloudEffect {
        val feature =
            Features.findFeature(CloudFolderChooserFeature::class.java) as CloudFolderChooserFeature?
        val saveFolderChooser = configuration.cloudConfig.isSaveFolderChooserEnabled
        analytics.onSaveFileToCloud()
        return if (feature != null && saveFolderChooser) {
            SaveToCloudEffect.ShowChooser(feature)
        } else {
            // On this fallback path createSaveEffect logs its own analytics event too, so one tap
            // records both events.
            createSaveEffect(appContext.getString(R.string.cloud_folder_to_save))
        }
    }

    fun onEvent(event: Event) {
        when (event) {
            Event.SaveToCloudSelected -> effects.value = createSaveSelectedEffect()
            is Event.AttachMenuClicked -> effects.value = createAttachMenuEffect(event.attachInfo)
        }
    }

    /**
     * Nothing is posted when showRetry is false; the count is 0 until content has arrived.
     */
    fun postRetry(showRetry: Boolean) {
        if (showRetry) {
            effects.value = SaveToCloudEffect.Retry(content?.attachCount ?: 0)
        }
    }

    /**
     * An attachment in the arguments means a single-file save with no analytics call; otherwise
     * the whole message is saved, which can still end in UnsupportedAttachments.
     */
    fun handleArguments(saveToCloudArguments: SaveToCloudArguments) {
        val folderPath = saveToCloudArguments.folderPath
        effects.value = saveToCloudArguments.attach?.let {
                createSaveAttachEffect(
                    folderPath,
                    it
                )
            } ?: createSaveEffect(folderPath)
    }

    fun onFolderChosen(data: Intent) {
        val feature =
            Features.findFeature(CloudFolderChooserFeature::class.java) as CloudFolderChooserFeature?
        val path = feature?.parseFolder(data) ?: appContext.getString(R.string.cloud_folder_to_save)
        effects.value = createSaveEffect(path)
    }

    fun onAttachFolderChosen(data: Intent) {
        val feature =
            Features.findFeature(CloudFolderChooserFeature::class.java) as CloudFolderChooserFeature?
        val path = feature?.parseFolder(data) ?: appContext.getString(R.string.cloud_folder_to_save)
        // The attachment is read from the same result Intent, not from the cached content.
        val attach =
            CloudFolderChooserFeature.getAttachment(data)
        effects.value = SaveToCloudEffect.SaveAttach(path, attach as Attach)
    }

    sealed interface Event {
        object SaveToCloudSelected : Event
        data class AttachMenuClicked(val attachInfo: AttachInformation) : Event
    }
}

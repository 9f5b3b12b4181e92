/*
 * Supplies the unread, with-attachments and flagged filter configurations in place of the ones
 * inherited from LeelooFilterConfigurationCreator. Each method builds a fresh
 * FilterConfigurationImpl through its Builder, pairing a search factory with an icon, a name and
 * an empty-state text. Each configuration is bound by a new LeelooDefaultFilterBinder over the
 * inherited toolbar configuration. Only the unread configuration also sets a subtitle.
 */
package ru.pelraro.ui.fragments.mailbox.filter.configuration

import com.my.mail.R

import ru.pelraro.ui.fragments.mailbox.filter.FilterConfiguration
import ru.pelraro.ui.fragments.mailbox.filter.FilterConfigurationImpl
import ru.pelraro.ui.fragments.mailbox.filter.binders.LeelooDefaultFilterBinder
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.FlagFilterFactory
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.UnreadFilterFactory
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.WithAttachmentsFilterFactory
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration

class AnimatedEmptyStateFilterConfigurationCreator(toolbarConfiguration: ToolbarConfiguration) : LeelooFilterConfigurationCreator(toolbarConfiguration) {

    /**
     * A new binder and configuration are made on every call, so repeated calls never share one
     * instance.
     */
    override fun getUnreadConfiguration(): FilterConfiguration {
        // Name strings come from ru.pelraro.ui.R, while icons and empty texts come from
        // com.my.mail.R.
        return FilterConfigurationImpl.Builder(LeelooDefaultFilterBinder(toolbarConfiguration))
            .setSearchFactory(UnreadFilterFactory())
            .setIconResId(R.drawable.ic_filter_spinner_unread)
            .setNameResId(ru.pelraro.ui.R.string.filter_unread)
            .setEmptyTextResId(R.string.you_seem_read_all)
            .setSubtitleResId(R.string.no_unread_letters)
            .build()
    }

    override fun getWithAttachmentsConfiguration(): FilterConfiguration {
        // Same shape as the unread configuration, but no subtitle is set.
        return FilterConfigurationImpl.Builder(LeelooDefaultFilterBinder(toolbarConfiguration))
            .setSearchFactory(WithAttachmentsFilterFactory())
            .setIconResId(R.drawable.ic_filter_spinner_attach)
            .setNameResId(ru.pelraro.ui.R.string.filter_with_attachments)
            .setEmptyTextResId(R.string.no_letters_with_attachments)
            .build()
    }

    override fun getFlagConfiguration(): FilterConfiguration {
        // Pairs FlagFilterFactory with the flag icon and name, again without a subtitle.
        return FilterConfigurationImpl.Builder(LeelooDefaultFilterBinder(toolbarConfiguration))
            .setSearchFactory(FlagFilterFactory())
            .setIconResId(R.drawable.ic_filter_spinner_flag)
            .setNameResId(ru.pelraro.ui.R.string.filter_flagged)
            .setEmptyTextResId(R.string.no_flagged_letters)
            .build()
    }
}

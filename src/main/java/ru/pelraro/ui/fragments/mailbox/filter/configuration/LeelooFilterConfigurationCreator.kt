/*
 * Builds the four filter configurations, each from a Leeloo binder, a search factory, an icon and
 * a name. Each getter makes a new binder and a new configuration on every call, and nothing is
 * cached or shared between filters. The class is open and keeps the toolbar configuration
 * protected, so a subclass can reuse it when overriding getters.
 */
package ru.pelraro.ui.fragments.mailbox.filter.configuration

import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.filter.FilterConfiguration
import ru.pelraro.ui.fragments.mailbox.filter.FilterConfigurationImpl
import ru.pelraro.ui.fragments.mailbox.filter.binders.LeelooDefaultFilterBinder
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.AllFilterFactory
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.FlagFilterFactory
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.UnreadFilterFactory
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.WithAttachmentsFilterFactory
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration

/**
 * Plain (not animated) empty states: the "no messages" texts of each filter.
 */
open class LeelooFilterConfigurationCreator(protected val toolbarConfiguration: ToolbarConfiguration) : FilterConfigurationCreator {

    /**
     * No empty text is set here, so the "all" configuration keeps emptyTextResId 0. None of the
     * four getters sets a subtitle, so subtitleResId stays 0 for all of them.
     */
    override fun getAllConfiguration(): FilterConfiguration =
        FilterConfigurationImpl.Builder(LeelooDefaultFilterBinder(toolbarConfiguration))
            .setSearchFactory(AllFilterFactory())
            .setIconResId(R.drawable.ic_filter_spinner_all)
            .setNameResId(R.string.filter_all)
            .build()

    /**
     * The unread configuration pairs the unread search with its own empty text. The two getters
     * below follow the same pattern with their attachment and flag criteria.
     */
    override fun getUnreadConfiguration(): FilterConfiguration =
        FilterConfigurationImpl.Builder(LeelooDefaultFilterBinder(toolbarConfiguration))
            .setSearchFactory(UnreadFilterFactory())
            .setIconResId(R.drawable.ic_filter_spinner_unread)
            .setNameResId(R.string.filter_unread)
            .setEmptyTextResId(R.string.filter_no_messages_unread)
            .build()

    override fun getWithAttachmentsConfiguration(): FilterConfiguration =
        FilterConfigurationImpl.Builder(LeelooDefaultFilterBinder(toolbarConfiguration))
            .setSearchFactory(WithAttachmentsFilterFactory())
            .setIconResId(R.drawable.ic_filter_spinner_attach)
            .setNameResId(R.string.filter_with_attachments)
            .setEmptyTextResId(R.string.filter_no_messages_with_attachments)
            .build()

    override fun getFlagConfiguration(): FilterConfiguration =
        FilterConfigurationImpl.Builder(LeelooDefaultFilterBinder(toolbarConfiguration))
            .setSearchFactory(FlagFilterFactory())
            .setIconResId(R.drawable.ic_filter_spinner_flag)
            .setNameResId(R.string.filter_flagged)
            .setEmptyTextResId(R.string.filter_no_messages_flagged)
            .build()
}

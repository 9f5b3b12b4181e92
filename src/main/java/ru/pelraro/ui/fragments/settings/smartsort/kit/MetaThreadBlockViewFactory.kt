/*
 * Turns a MetaThreadType into a MetaThreadBlockView whose texts come from string resources. create
 * picks one of ten private text builders through a when over the type, then builds the view with
 * the same context and hands it the texts. Every builder reads the same switch title and checkbox
 * text resources and differs only in the header and switch summary resources it uses. create sets
 * neither listeners, checked states nor checkbox visibility, so the caller must set those on the
 * returned view.
 */
package ru.pelraro.ui.fragments.settings.smartsort.kit

import android.content.Context
import com.my.mail.R
import ru.pelraro.ui.fragments.settings.smartsort.MetaThreadType
import ru.pelraro.ui.fragments.settings.smartsort.kit.MetaThreadBlockView.Texts

/**
 * Фабрика виджетов в цикле настроек метатредов
 */
object MetaThreadBlockViewFactory {


    /**
     * Each builder resolves its strings with context.getString at call time, so the texts follow
     * the configuration of the context passed to create.
     */
    private fun gamesTexts(context: Context): Texts {
        val headerText = context.getString(R.string.prefs_meta_thread_games_category)
        // The switch title resource is the same in all ten builders; the header and summary
        // resources are what set the types apart.
        val switchTitleText = context.getString(R.string.prefs_meta_thread_group_mails)
        val switchSummaryText = context.getString(R.string.prefs_meta_thread_games_summary)
        // The checkbox text is also shared by every type.
        val checkboxText = context.getString(R.string.prefs_meta_thread_show_in_folders_only)
        return Texts(headerText, switchTitleText, switchSummaryText, checkboxText)
    }

    /**
     * For MAILINGS, for example, the header comes from prefs_meta_thread_mailings_category and the
     * summary from prefs_meta_thread_mailings_summary, while the title and checkbox text match
     * every other type.
     */
    private fun mailingsTexts(context: Context): Texts {
        val headerText = context.getString(R.string.prefs_meta_thread_mailings_category)
        val switchTitleText = context.getString(R.string.prefs_meta_thread_group_mails)
        val switchSummaryText = context.getString(R.string.prefs_meta_thread_mailings_summary)
        val checkboxText = context.getString(R.string.prefs_meta_thread_show_in_folders_only)
        return Texts(headerText, switchTitleText, switchSummaryText, checkboxText)
    }
    private fun newsTexts(context: Context): Texts {
        val headerText = context.getString(R.string.prefs_meta_thread_news_category)
        val switchTitleText = context.getString(R.string.prefs_meta_thread_group_mails)
        val switchSummaryText = context.getString(R.string.prefs_meta_thread_news_summary)
        val checkboxText = context.getString(R.string.prefs_meta_thread_show_in_folders_only)
        return Texts(headerText, switchTitleText, switchSummaryText, checkboxText)
    }

    /**
     * OFFICIAL_NEWS has header and summary resources separate from NEWS, so the two types get
     * distinct blocks.
     */
    private fun officialNewsTexts(context: Context): Texts {
        val headerText = context.getString(R.string.prefs_meta_thread_official_news_category)
        val switchTitleText = context.getString(R.string.prefs_meta_thread_group_mails)
        val switchSummaryText = context.getString(R.string.prefs_meta_thread_official_news_summary)
        val checkboxText = context.getString(R.string.prefs_meta_thread_show_in_folders_only)
        return Texts(headerText, switchTitleText, switchSummaryText, checkboxText)
    }

    private fun personalOrdersTexts(context: Context): Texts {
        val headerText = context.getString(R.string.prefs_meta_thread_personal_orders_category)
        val switchTitleText = context.getString(R.string.prefs_meta_thread_group_mails)
        val switchSummaryText = context.getString(R.string.prefs_meta_thread_personal_orders_summary)
        val checkboxText = context.getString(R.string.prefs_meta_thread_show_in_folders_only)
        return Texts(headerText, switchTitleText, switchSummaryText, checkboxText)
    }

    private fun personalTravelsTexts(context: Context): Texts {
        val headerText = context.getString(R.string.prefs_meta_thread_personal_travels_category)
        val switchTitleText = context.getString(R.string.prefs_meta_thread_group_mails)
        val switchSummaryText = context.getString(R.string.prefs_meta_thread_personal_travels_summary)
        val checkboxText = context.getString(R.string.prefs_meta_thread_show_in_folders_only)
        return Texts(headerText, switchTitleText, switchSummaryText, checkboxText)
    }


    private fun receiptsTexts(context: Context): Texts {
        val headerText = context.getString(R.string.prefs_meta_thread_receipts_category)
        val switchTitleText = context.getString(R.string.prefs_meta_thread_group_mails)
        val switchSummaryText = context.getString(R.string.prefs_meta_thread_receipts_summary)
        val checkboxText = context.getString(R.string.prefs_meta_thread_show_in_folders_only)
        return Texts(headerText, switchTitleText, switchSummaryText, checkboxText)
    }

    private fun socialsTexts(context: Context): Texts {
        val headerText = context.getString(R.string.prefs_meta_thread_socials_category)
        val switchTitleText = context.getString(R.string.prefs_meta_thread_group_mails)
        val switchSummaryText = context.getString(R.string.prefs_meta_thread_socials_summary)
        val checkboxText = context.getString(R.string.prefs_meta_thread_show_in_folders_only)
        return Texts(headerText, switchTitleText, switchSummaryText, checkboxText)
    }

    private fun studyTexts(context: Context): Texts {
        val headerText = context.getString(R.string.prefs_meta_thread_study_category)
        val switchTitleText = context.getString(R.string.prefs_meta_thread_group_mails)
        val switchSummaryText = context.getString(R.string.prefs_meta_thread_study_summary)
        val checkboxText = context.getString(R.string.prefs_meta_thread_show_in_folders_only)
        return Texts(headerText, switchTitleText, switchSummaryText, checkboxText)
    }

    private fun toMyselfTexts(context: Context): Texts {
        val headerText = context.getString(R.string.prefs_meta_thread_to_myself_category)
        val switchTitleText = context.getString(R.string.prefs_meta_thread_group_mails)
        val switchSummaryText = context.getString(R.string.prefs_meta_thread_to_myself_summary)
        val checkboxText = context.getString(R.string.prefs_meta_thread_show_in_folders_only)
        return Texts(headerText, switchTitleText, switchSummaryText, checkboxText)
    }

    /**
     * Создать виджет для указанного метатреда
     * @param metaThread - тип метатрада, который требуется
     * @param context - контекст создания
     * @return созданный виджет
     */
    fun create(metaThread: MetaThreadType, context: Context): MetaThreadBlockView  {

        // This when is an expression with no else branch, so it compiles only while it covers
        // every MetaThreadType value; adding a value requires a branch here and a matching texts
        // builder.
        val texts = when(metaThread) {
            MetaThreadType.TO_MYSELF -> toMyselfTexts(context)
            MetaThreadType.MAILINGS -> mailingsTexts(context)
            MetaThreadType.SOCIALS -> socialsTexts(context)
            MetaThreadType.NEWS -> newsTexts(context)
            MetaThreadType.OFFICIAL_NEWS -> officialNewsTexts(context)
            MetaThreadType.RECEIPTS -> receiptsTexts(context)
            MetaThreadType.PERSONAL_ORDERS -> personalOrdersTexts(context)
            MetaThreadType.PERSONAL_TRAVELS -> personalTravelsTexts(context)
            MetaThreadType.STUDY -> studyTexts(context)
            MetaThreadType.GAMES -> gamesTexts(context)
        }
        // The texts are resolved before the view exists, and setTexts applies all four of them at
        // once right after construction.
        return MetaThreadBlockView(context)
                .apply {
                    setTexts(texts)
                }
    }

}

/*
 * Lists the smart-sort meta-thread categories, pairing each with a folder id and two preference
 * key prefixes, one for whether the category is enabled and one for whether it appears only in the
 * folders list. findByFolderId maps a folder id back to its category.
 */
package ru.pelraro.ui.fragments.settings.smartsort

/**
 * Each prefix ends in an underscore, so a suffix appended to it stays a separate segment of the
 * key.
 */
enum class MetaThreadType(val folderId: Long,
                          val isEnabledKeyPrefix: String,
                          val isShowInFoldersKeyPrefix: String
) {
    TO_MYSELF(
        folderId = 500015,
        isEnabledKeyPrefix = "prefs_key_meta_thread_to_myself_enabled_value_",
        isShowInFoldersKeyPrefix = "prefs_key_meta_thread_to_myself_show_in_folders_only_"
    ),
    MAILINGS(
        folderId = 500013,
        isEnabledKeyPrefix = "prefs_key_meta_thread_mailings_enabled_value_",
        isShowInFoldersKeyPrefix = "prefs_key_meta_thread_mailings_show_in_folders_only_"
    ),
    SOCIALS(
        folderId = 500011,
        isEnabledKeyPrefix = "prefs_key_meta_thread_socials_enabled_value_",
        isShowInFoldersKeyPrefix = "prefs_key_meta_thread_socials_show_in_folders_only_"
    ),
    NEWS(
        folderId = 500016,
        isEnabledKeyPrefix = "prefs_key_meta_thread_news_enabled_value_",
        isShowInFoldersKeyPrefix = "prefs_key_meta_thread_news_show_in_folders_only_"
    ),
    RECEIPTS(
        folderId = 500020,
        isEnabledKeyPrefix = "prefs_key_meta_thread_receipts_enabled_value_",
        isShowInFoldersKeyPrefix = "prefs_key_meta_thread_receipts_show_in_folders_only_"
    ),
    PERSONAL_ORDERS(
        folderId = 500023,
        isEnabledKeyPrefix = "prefs_key_meta_thread_personal_orders_enabled_value_",
        isShowInFoldersKeyPrefix = "prefs_key_meta_thread_personal_orders_show_in_folders_only_"
    ),
    PERSONAL_TRAVELS(
        folderId = 500024,
        isEnabledKeyPrefix = "prefs_key_meta_thread_personal_travels_enabled_value_",
        isShowInFoldersKeyPrefix = "prefs_key_meta_thread_personal_travels_show_in_folders_only_"
    ),
    OFFICIAL_NEWS(
        folderId = 500019,
        isEnabledKeyPrefix = "prefs_key_meta_thread_official_news_enabled_value_",
        isShowInFoldersKeyPrefix = "prefs_key_meta_thread_official_news_show_in_folders_only_"
    ),
    STUDY(
        folderId = 500021,
        isEnabledKeyPrefix = "prefs_key_meta_thread_study_enabled_value_",
        isShowInFoldersKeyPrefix = "prefs_key_meta_thread_study_show_in_folders_only_"
    ),
    GAMES(
        folderId = 500022,
        isEnabledKeyPrefix = "prefs_key_meta_thread_games_enabled_value_",
        isShowInFoldersKeyPrefix = "prefs_key_meta_thread_games_show_in_folders_only_"
    );

    companion object {
        /**
         * Linear scan over all constants, first match wins; folder ids here are distinct, so at
         * most one matches. For example 500013 yields MAILINGS, and an id such as 500012 that no
         * constant carries yields null.
         */
        fun findByFolderId(folderId: Long): MetaThreadType? {
            return values().firstOrNull { it.folderId == folderId }
        }
    }
}

/*
 * Schema step from version 201 to 202 that replaces ads_mediation with a newly defined table. The
 * table is dropped and created again rather than altered, so every stored row is discarded. In the
 * new definition the integer id is the autoincrement key and provider is the only column declared
 * NOT NULL. The other columns are text, integer, bigint, smallint flags or a double rating, and
 * many come in day and night pairs.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From201To202 : Migration {

    /**
     * Each column here must match the name and type that the code reading and writing
     * ads_mediation expects, since the table is rebuilt from this text alone.
     */
    private val createAdsMediationSql =
        "CREATE TABLE IF NOT EXISTS `ads_mediation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `ad_mark_text_color` VARCHAR , `ad_mark_text_color_google` VARCHAR , `ad_mark_text_color_google_night` VARCHAR , `ad_mark_text_color_night` VARCHAR , `advertising_label` VARCHAR , `advertising_correlator` VARCHAR , `age_restrictions` VARCHAR , `avatar_border_color` VARCHAR , `avatar_border_color_night` VARCHAR , `banner_id` BIGINT , `content_bg_color` VARCHAR , `content_bg_color_night` VARCHAR , `bid` VARCHAR , `call_to_action_border_color` VARCHAR , `call_to_action_border_color_night` VARCHAR , `cta_btn_bg_color` VARCHAR , `cta_btn_bg_color_night` VARCHAR , `call_to_action` VARCHAR , `call_to_action_night` VARCHAR , `call_to_action_title` VARCHAR , `call_to_action_visibility` SMALLINT , `deep_link` VARCHAR , `timeout` INTEGER , `description` VARCHAR , `disclaimer_description` VARCHAR , `disclaimer_title` VARCHAR , `extern_id` VARCHAR , `frame_thickness_size` INTEGER , `ad_mark_bg_color_google` VARCHAR , `ad_mark_bg_color_google_night` VARCHAR , `highlight_ad_label` SMALLINT , `icon_url` VARCHAR , `image_url` VARCHAR , `interstitial_id` BIGINT , `placement_id` VARCHAR , `progress_color` VARCHAR , `progress_color_night` VARCHAR , `progress_text_color` VARCHAR , `progress_text_color_night` VARCHAR , `progress_text_frame_color` VARCHAR , `progress_text_frame_color_night` VARCHAR , `provider` VARCHAR NOT NULL , `rating` DOUBLE PRECISION , `snippet_text_color` VARCHAR , `snippet_text_color_night` VARCHAR , `stroke_color` VARCHAR , `stroke_color_night` VARCHAR , `subject_text_color` VARCHAR , `subject_text_color_night` VARCHAR , `title` VARCHAR , `tracking_link` VARCHAR , `type` VARCHAR , `url_scheme` VARCHAR ) "

    override fun migrate(database: SQLiteDatabase) {
        // DROP TABLE has no IF EXISTS, so ads_mediation must exist when this step runs, or execSQL
        // fails.
        database.execSQL("DROP TABLE ads_mediation;")
        // Because the table was just dropped, the IF NOT EXISTS clause here always leads to a
        // fresh create.
        database.execSQL(createAdsMediationSql)
    }
}

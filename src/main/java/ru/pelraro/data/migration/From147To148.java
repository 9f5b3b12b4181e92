/*
 * Adds eight styling columns to ads_mediation: colors, a frame thickness and the colors for the
 * Google ad mark. Each default is formatted into the SQL as a decimal integer, so existing rows
 * take these values.
 */
package ru.pelraro.data.migration;

import android.graphics.Color;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From147To148 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        // Colors are packed ARGB ints. TRANSPARENT is 0, but an opaque color has alpha 0xFF and so
        // is negative. For example, #808080 becomes 0xFF808080, which is written as -8355712.
        db.execSQL(String.format("ALTER TABLE ads_mediation ADD COLUMN cta_btn_bg_color INTEGER default %d;", Color.TRANSPARENT));
        db.execSQL(String.format("ALTER TABLE ads_mediation ADD COLUMN ad_mark_text_color INTEGER default %d;", Color.parseColor("#808080")));
        db.execSQL(String.format("ALTER TABLE ads_mediation ADD COLUMN subject_text_color INTEGER default %d;", Color.parseColor("#333333")));
        db.execSQL(String.format("ALTER TABLE ads_mediation ADD COLUMN snippet_text_color INTEGER default %d;", Color.parseColor("#808080")));
        db.execSQL(String.format("ALTER TABLE ads_mediation ADD COLUMN frame_thickness_size INTEGER default %d;", 4));
        // The eight-digit form is read as alpha first, so 0x14 is the alpha over black.
        db.execSQL(String.format("ALTER TABLE ads_mediation ADD COLUMN avatar_border_color INTEGER default %d;", Color.parseColor("#14000000")));
        db.execSQL(String.format("ALTER TABLE ads_mediation ADD COLUMN ad_mark_text_color_google INTEGER default %d;", Color.WHITE));
        db.execSQL(String.format("ALTER TABLE ads_mediation ADD COLUMN ad_mark_bg_color_google INTEGER default %d;", Color.parseColor("#ffc311")));
    }
}

/*
 * Plain preference that applies the MailPreference style to the given context's theme, in place,
 * before construction. The one- and two-argument constructors also pass that style as the default
 * style attribute.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.res.Resources;
import android.preference.Preference;
import android.util.AttributeSet;

import com.my.mail.R;

public class PreferenceCompat extends Preference {

    public PreferenceCompat(Context context) {
        this(context, null);
    }

    public PreferenceCompat(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.MailPreference);
    }

    public PreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(applyTheme(context), attrs, defStyleAttr);
    }

    private static Context applyTheme(Context context) {
        Resources.Theme theme = context.getTheme();
        theme.applyStyle(R.style.MailPreference, true);
        return context;
    }
}

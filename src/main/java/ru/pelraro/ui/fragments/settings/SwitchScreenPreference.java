/*
 * A preference row that opens another activity, named by a class name read from XML attributes. It
 * passes the row's key, title and default boolean as intent extras, which SwitchActivity reads.
 * The default is captured when the framework calls onGetDefaultValue for a declared default.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;

import com.my.mail.R;

public class SwitchScreenPreference extends Preference {

    private boolean defaultValue;
    private String targetClassName;
    /**
     * Resolves the target class by name on each click. If no class has that name, the error is
     * printed and false is returned, so nothing opens.
     */
    private OnPreferenceClickListener clickListener = new OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            try {
                Intent intent = new Intent(getContext(), Class.forName(targetClassName));
                intent.putExtra("extra_key", SwitchScreenPreference.this.getKey());
                intent.putExtra("extra_title", SwitchScreenPreference.this.getTitle());
                // Stays false unless onGetDefaultValue ran, which happens only when the XML
                // declares a default value.
                intent.putExtra("extra_default_value", defaultValue);
                getContext().startActivity(intent);
                return true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
    };

    public SwitchScreenPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SwitchScreenPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SwitchScreenPreference(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Each constructor ends here. The one-argument constructor passes null attrs, so no target
     * class name is read, but the click listener is still installed.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            readAttributes(context, attrs);
        }
        setOnPreferenceClickListener(clickListener);
    }

    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(attrs, R.styleable.PushNotificationsFilters, 0, 0);
            // Name of the activity class opened on click
            targetClassName = array.getString(0);
        } finally {
            if (array != null) {
                // Recycling in finally releases the TypedArray even when reading the attribute
                // throws.
                array.recycle();
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray array, int index) {
        // Kept for the click extra and returned so the framework can use it as the initial stored
        // value.
        defaultValue = array.getBoolean(index, false);
        return defaultValue;
    }
}

/*
 * Settings screen that shows the app's configuration as an editable field tree and saves the
 * edited JSON to disk. onCreate builds the root field through a lazily created
 * ConfigurationSettingsDelegate, turns an optional list of names from the intent into the path of
 * object fields to open, and opens it. saveJson, overriding the base screen's hook, either asks
 * for confirmation or saves at once, and a successful save shows a toast and closes the screen.
 */
package ru.pelraro.ui.configuration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.flexsettings.FlexSettingsActivity;
import ru.pelraro.flexsettings.field.Field;
import ru.pelraro.flexsettings.field.ObjectField;
import ru.pelraro.mailbox.cmd.Schedulers;

public class ConfigurationSettingsActivity extends FlexSettingsActivity {

    @Nullable
    private ConfigurationSettingsDelegate settingsDelegate;

    /**
     * The extra is set only when a path is given; without it onCreate opens the root field.
     */
    public static Intent createIntent(@Nullable ArrayList<String> navigateToParam, @NonNull Context context) {
        Intent intent = new Intent(context, ConfigurationSettingsActivity.class);
        if (navigateToParam != null) {
            intent.putStringArrayListExtra("navigate_to_param", navigateToParam);
        }
        return intent;
    }

    /**
     * Walks params from the root, one nested object field per name, and returns the fields visited
     * in order, without the root itself. For example, ["a","b"] yields [root.a, root.a.b], and an
     * empty list gives an empty path.
     */
    private static List buildFieldPath(List<String> params, Field sourceField) {
        List<ObjectField> res = new ArrayList<>();

        ObjectField f = sourceField.asObjectField();
        for (String item : params) {
            f = f.getField(item).asObjectField();
            res.add(f);
        }

        return res;
    }

    /**
     * Created on first use with the application context and kept for the rest of the activity's
     * life.
     */
    private ConfigurationSettingsDelegate getSettingsDelegate() {
        if (settingsDelegate == null) {
            settingsDelegate = new ConfigurationSettingsDelegate(getApplicationContext());
        }

        return settingsDelegate;
    }

    private void applySettings(String json) {
        // The result is observed on the main thread, where the toast and finish() run.
        getSettingsDelegate().saveSettings(json).observe(Schedulers.mainThread(), new SuccessObserver<Boolean>() {
            @Override
            public void onDone(Boolean result) {
                Toast.makeText(getApplicationContext(), "Success. Please restart the application!", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * The dialog can't be dismissed without choosing: Yes saves, No closes the screen without
     * saving.
     */
    private void confirmApplySettings(String json) {
        new AlertDialog.Builder(ConfigurationSettingsActivity.this)
                .setTitle("Do you want to apply settings?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialogInterface, i) -> applySettings(json))
                .setNegativeButton("No", (dialogInterface, i) -> finish())
                .create()
                .show();
    }

    @Override
    public void saveJson(String json, boolean requestConfirmation) {
        if (requestConfirmation) {
            confirmApplySettings(json);
        } else {
            applySettings(json);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Field rootField = getSettingsDelegate().createSettingsField();

        List naviationParam = null;
        ArrayList<String> param = getIntent().getStringArrayListExtra("navigate_to_param");
        if (param != null) {
            naviationParam = buildFieldPath(param, rootField);
        }

        // With no navigation extra, the path is just the root field.
        if (naviationParam == null) {
            naviationParam = Collections.singletonList(rootField);
        }

        openField(rootField, naviationParam);
    }
}

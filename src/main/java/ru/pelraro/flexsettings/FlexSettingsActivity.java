/*
 * Hosts the settings screens. openField records the field to save and pushes a FieldFragment for
 * the last entry of the given list; each fragment replaces the previous one in fragment_container
 * and goes onto the fragment back stack. saveSettings serializes currentField with
 * SettingToJsonMapper and hands the text to the subclass's saveJson. A JSON error finishes the
 * activity without saving. Back on the last remaining screen saves and asks to close instead of
 * popping.
 */
package ru.pelraro.flexsettings;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

import org.json.JSONException;

import ru.pelraro.flexsettings.field.Field;

public abstract class FlexSettingsActivity extends AppCompatActivity {

    private Field currentField;

    public abstract void saveJson(String json, boolean close);

    /**
     * This is the change callback given to each fragment. It marks every field in the list unless
     * the fragment's field is the one currently set for saving.
     */
    private void resetFields(Field fieldOpen, List<Field> fields) {
        if (currentField != fieldOpen) {
            for (Field item : fields) {
                item.mark();
            }
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (null == view) {
            view = new View(this);
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void saveSettings(boolean needClose) {
        try {
            // currentField must be a strict object field, because it is converted with
            // asStrictObjectField before mapping.
            saveJson(new SettingToJsonMapper().toJson(currentField.asStrictObjectField()), needClose);
        } catch (JSONException e) {
            finish();
        }
    }

    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fragment_container, fragment).
                addToBackStack(null).
                commit();
    }

    @Override
    public void onBackPressed() {
        // A count of 1 means only the first screen is stacked; popping it would empty the
        // container, so the code saves with close requested instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            saveSettings(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flex_settings);
    }

    protected void openField(Field field, List<Field> backStack) {
        currentField = field;
        // The last entry of backStack is the one shown, so an empty list throws
        // IndexOutOfBoundsException here.
        Field lastField = backStack.get(backStack.size() - 1);

        showFragment(new FieldFragment(lastField, () -> resetFields(lastField, backStack)));
    }
}

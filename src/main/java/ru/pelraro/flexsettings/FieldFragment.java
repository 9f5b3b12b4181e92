/*
 * Shows one level of the settings tree: a list of an object field's children, a text box that
 * filters them by name and a floating button that saves. FieldAdapter builds the rows, and every
 * edit in the text box is forwarded to adapter.filter. The button calls
 * FlexSettingsActivity.saveSettings without asking to close. It hides while the list is dragged or
 * flung and comes back when scrolling stops.
 */
package ru.pelraro.flexsettings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import ru.pelraro.flexsettings.field.Field;

public class FieldFragment extends Fragment {

    private Field field;
    private FieldAdapter adapter = null;
    private FieldChangeListener changeListener;

    /**
     * The no-argument constructor leaves field and changeListener null, so setupList attaches no
     * adapter.
     */
    public FieldFragment() { }

    public FieldFragment(Field field, FieldChangeListener changeListener) {
        this.field = field;
        this.changeListener = changeListener;
    }

    private void setupFilterField(View view) {
        TextInputLayout filterTextField = view.findViewById(R.id.filter_text_field);
        EditText editText = filterTextField.getEditText();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setupList(View view) {
        ListView listView = view.findViewById(R.id.free_type_fragment);
        // Only object fields get an adapter; for any other field, or none, the adapter stays null.
        if (field != null && field.isObject()) {
            // The host activity is cast to FlexSettingsActivity, so this fragment only works
            // inside one.
            listView.setAdapter(adapter = new FieldAdapter((FlexSettingsActivity) getActivity(),
                    field.asObjectField(),
                    changeListener));
        }

        FloatingActionButton applyButton = view.findViewById(R.id.apply_fab);
        applyButton.setOnClickListener(view1 -> submit(false, view1));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Any other state, such as idle, shows the button again once scrolling ends.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
                    applyButton.hide();
                } else {
                    applyButton.show();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void submit(boolean needClose, View view) {
        ((FlexSettingsActivity) requireActivity()).saveSettings(needClose);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment, container, false);
        // setupList runs first because the filter watcher calls into the adapter created there.
        setupList(view);
        setupFilterField(view);
        return view;
    }
}

package ru.pelraro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the collected errors of a registration form, one line each. Errors are only collected
 * until show() puts them on screen.
 */
public class RegErrorsView extends LinearLayout implements RegErrorsViewInterface {
    private final List<String> errors = new ArrayList<>();

    public RegErrorsView(Context context) {
        this(context, null);
    }

    public RegErrorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void addError(String error) {
        if (error != null && !errors.contains(error)) {
            errors.add(error);
        }
    }

    @Override
    public void clearErrors() {
        errors.clear();
        lines().removeAllViews();
    }

    @Override
    public List<String> getErrorMessages() {
        return new ArrayList<>(errors);
    }

    public boolean isEmpty() {
        return errors.isEmpty();
    }

    public boolean isNotEmpty() {
        return !errors.isEmpty();
    }

    /** Shows the collected errors, or hides the view when there are none. */
    @Override
    public void show() {
        ViewGroup lines = lines();
        lines.removeAllViews();
        for (String error : errors) {
            TextView line = new TextView(getContext());
            line.setText(error);
            lines.addView(line);
        }
        setVisibility(errors.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The lines go into the layout's linear_container when it has one, else into this view. */
    private ViewGroup lines() {
        ViewGroup container = findViewById(R.id.linear_container);
        return container != null ? container : this;
    }

    /** Hides the view and forgets the errors. */
    @Override
    public void hide() {
        clearErrors();
        setVisibility(View.GONE);
    }
}

/*
 * Turns a field into a row view plus click handler, with createView choosing layout and behaviour
 * by field type. Booleans toggle in place. Integers, longs and strings open an editor through
 * Navigator. Objects open a nested screen, and any other type gets a disabled row that reports the
 * field as unsupported. Each edit path writes the new value into the field before calling the
 * supplied FieldChangeListener, which is how the adapter learns to mark and redraw.
 */
package ru.pelraro.flexsettings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import ru.pelraro.flexsettings.field.BooleanField;
import ru.pelraro.flexsettings.field.Field;
import ru.pelraro.flexsettings.field.IntegerField;
import ru.pelraro.flexsettings.field.LongField;
import ru.pelraro.flexsettings.field.ObjectField;
import ru.pelraro.flexsettings.field.StringField;

class FieldViewFactory {

    private final LayoutInflater inflater;
    private final Navigator navigator;

    FieldViewFactory(LayoutInflater inflater, Navigator navigator) {
        this.inflater = inflater;
        this.navigator = navigator;
    }

    private FieldViewHolder createBooleanView(BooleanField field, ViewGroup parent, FieldChangeListener listener) {
        View view = inflater.inflate(R.layout.item_boolean, parent, false);
        CheckBox checkBox = view.findViewById(R.id.checkbox);
        // The cast unboxes, so the value must be a non-null Boolean or this line throws.
        checkBox.setChecked((boolean)field.getValue());
        return new FieldViewHolder(view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox is toggled first and its new state is then stored, which keeps the
                // field and the box in step.
                checkBox.toggle();
                field.setValue(checkBox.isChecked());
                listener.onChange();
            }
        });
    }

    private FieldViewHolder createIntegerView(IntegerField field, ViewGroup parent, FieldChangeListener listener) {
        View view = inflater.inflate(R.layout.item_number, parent, false);
        // valueText is captured once, when the row is built, so the editor starts from the value
        // shown at that moment.
        String valueText = ((Integer)field.getValue()).toString();
        TextView textView = view.findViewById(R.id.value);
        textView.setText(valueText);
        return new FieldViewHolder(view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigator.openEditor(field.getName(), valueText, true, new Navigator.EditListener<String>() {
                    @Override
                    public void onChanged(String text) {
                        // Integer.parseInt throws NumberFormatException on non-numeric or
                        // out-of-range text such as "2147483648", and nothing here catches it.
                        field.setValue(Integer.parseInt(text));
                        listener.onChange();
                    }
                });
            }
        });
    }

    private FieldViewHolder createLongView(LongField field, ViewGroup parent, FieldChangeListener listener) {
        View view = inflater.inflate(R.layout.item_number, parent, false);
        String valueText = ((Long)field.getValue()).toString();
        TextView textView = view.findViewById(R.id.value);
        textView.setText(valueText);
        return new FieldViewHolder(view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigator.openEditor(field.getName(), valueText, true, new Navigator.EditListener<String>() {
                    @Override
                    public void onChanged(String text) {
                        // Long.parseLong rejects text outside the long range, such as
                        // "9223372036854775808", in the same way.
                        field.asLongField().setValue(Long.parseLong(text));
                        listener.onChange();
                    }
                });
            }
        });
    }

    private FieldViewHolder createObjectView(ObjectField field, ViewGroup parent, FieldChangeListener listener) {
        View view = inflater.inflate(R.layout.item_object, parent, false);
        TextView textView = view.findViewById(R.id.value);
        textView.setText("➡️");
        return new FieldViewHolder(view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changes made on the nested screen are forwarded to this row's listener, so the
                // parent list is marked and redrawn as well.
                navigator.openObject(field.asObjectField(), new FieldChangeListener() {
                    @Override
                    public void onChange() {
                        listener.onChange();
                    }
                });
            }
        });
    }

    private FieldViewHolder createStringView(StringField field, ViewGroup parent, FieldChangeListener listener) {
        View view = inflater.inflate(R.layout.item_string, parent, false);
        TextView textView = view.findViewById(R.id.value);
        textView.setText((String) field.getValue());
        return new FieldViewHolder(view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the number rows, the editor's starting text is read from the field at
                // click time rather than captured when the row was built.
                navigator.openEditor(field.getName(), (String) field.getValue(), false, new Navigator.EditListener<String>() {
                    @Override
                    public void onChanged(String text) {
                        field.setValue(text);
                        listener.onChange();
                    }
                });
            }
        });
    }

    /**
     * Reuses the object layout with a cross mark. The view is disabled here, and the holder
     * carries false, which FieldAdapter applies to the row again.
     */
    private FieldViewHolder createDisabledView(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_object, parent, false);
        TextView textView = view.findViewById(R.id.value);
        textView.setText("❌");
        view.setEnabled(false);
        return new FieldViewHolder(view, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigator.showUnsupportedField();
            }
        });
    }

    /**
     * Checks run in a fixed order and the first match wins. For example, a field answering true to
     * both isString and isInteger gets the string row, and an object-like field that isObject
     * rejects falls through to the disabled row.
     */
    public FieldViewHolder createView(Field field, ViewGroup parent, FieldChangeListener listener) {
        if (field.isBoolean()) {
            return createBooleanView(field.asBooleanField(), parent, listener);
        } else if (field.isString()) {
            return createStringView(field.asStringField(), parent, listener);
        } else if (field.isInteger()) {
            return createIntegerView(field.asIntegerField(), parent, listener);
        } else if (field.isLong()) {
            return createLongView(field.asLongField(),parent, listener);
        } else if (field.isObject()) {
            return createObjectView(field.asObjectField(), parent, listener);
        } else {
            return createDisabledView(parent);
        }
    }
}

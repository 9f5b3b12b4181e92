/*
 * Object field whose children are made on demand from one template. Each addField copies the
 * template under a new name into a growable list.
 */
package ru.pelraro.flexsettings.field;

import java.util.ArrayList;

public class FreeObjectField extends ObjectField {

    private final Field template;

    public FreeObjectField(String name, Field template) {
        super(name, new ArrayList<Field>());
        this.template = template;
    }

    /**
     * Appends at the end, so a child added here is not sorted by name, though getField still finds
     * it by scanning.
     */
    public Field addField(String name) {
        final Field f = template.withName(name);
        getFields().add(f);
        return f;
    }

    @Override
    public Field withName(String name) {
        return null;
    }

    @Override
    public String toString() {
        return "(FreeObjectField) \"" + getName() + "\"";
    }
}

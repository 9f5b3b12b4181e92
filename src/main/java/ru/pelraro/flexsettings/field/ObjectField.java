/*
 * Base for fields that hold named children. The constructor sorts the list by name once, and
 * getField finds a child by a linear scan.
 */
package ru.pelraro.flexsettings.field;

import java.util.Collections;
import java.util.List;

public abstract class ObjectField extends Field {

    private final List fields;

    protected ObjectField(String name, List fields) {
        super(name);
        Collections.sort(fields);
        this.fields = fields;
    }

    public List getFields() {
        return fields;
    }

    public Field getField(String name) {
        // When names repeat, the first match in list order is returned.
        for (Field field : (List<Field>) fields) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        // Reached when no child has the name, including when the list is empty.
        throw new IllegalStateException("field '" + name + "' absent in field " + getName());
    }
}

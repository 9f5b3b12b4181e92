/*
 * Serializes a field tree into a JSON object string. Each child of an object is written under its
 * field name, with its value when the field is marked. Nested strict and free objects recurse into
 * nested JSON objects.
 */
package ru.pelraro.flexsettings;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.flexsettings.field.Field;
import ru.pelraro.flexsettings.field.FreeObjectField;
import ru.pelraro.flexsettings.field.StrictObjectField;

public class SettingToJsonMapper {

    private Object getValue(Field currentField) throws JSONException {
        // Unmarked fields yield null, and so do marked fields whose type none of the checks below
        // recognises.
        if (!currentField.isMarked()) {
            return null;
        }

        if (currentField.isString()) {
            return currentField.asStringField().getValue();
        } else if (currentField.isBoolean()) {
            return currentField.asBooleanField().getValue();
        } else if (currentField.isInteger()) {
            return currentField.asIntegerField().getValue();
        } else if (currentField.isLong()) {
            return currentField.asLongField().getValue();
        } else if (currentField.isStrictObject()) {
            return strictObjectToJson(currentField.asStrictObjectField());
        } else if (currentField.isFreeObject()) {
            return freeObjectToJson(currentField.asFreeObjectField());
        }

        return null;
    }

    private JSONObject fillObject(JSONObject object, List<Field> fields) throws JSONException {
        for (Field item: fields) {
            Object value = getValue(item);
            String name = item.getName();

            // JSONObject.put with a null value removes the key, so unmarked fields are left out
            // rather than written as null. Example: children a (marked, 1) and b (unmarked) give
            // {"a":1}. When two children share a name, the later one's value replaces the earlier
            // one.
            object.put(name, value);
        }

        return object;
    }

    private JSONObject freeObjectToJson(FreeObjectField container) throws JSONException {
        return fillObject(new JSONObject(), container.getFields());
    }

    private JSONObject strictObjectToJson(StrictObjectField container) throws JSONException {
        return fillObject(new JSONObject(), container.getFields());
    }

    /**
     * Only the top level must be a strict object; nested objects may be either kind.
     */
    public String toJson(StrictObjectField container) throws JSONException {
        return strictObjectToJson(container).toString();
    }
}

/*
 * Walks a settings field tree and fills it by reflection. map starts at the root, and mapObject
 * visits each child, reading its value from the configuration and its flag from the settings.
 * mapField then branches on the field kind, recursing into strict objects and walking map entries
 * for free objects. toPropertyName turns names into accessor names, and findMethod and invoke turn
 * a missing or failing accessor into null, so a gap in the configuration leaves a field unfilled
 * rather than throwing.
 */
package ru.pelraro.mailapp;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.pelraro.flexsettings.field.EmptyField;
import ru.pelraro.flexsettings.field.Field;
import ru.pelraro.flexsettings.field.FreeObjectField;
import ru.pelraro.flexsettings.field.ObjectField;
import ru.pelraro.flexsettings.field.PrimitiveField;
import ru.pelraro.flexsettings.field.StrictObjectField;

/**
 * Fills the settings tree built by ConfigSettingsDefinition from a configuration.
 * <p>
 * Each field's value comes from the full configuration; a field is marked (and so written back by
 * SettingToJsonMapper) when the SETTINGS configuration sets it. A field named "some_key" is read
 * through the DTO's getSomeKey()/isSomeKey() accessor, and its flag through getSomeKeySet().
 * Entries of raw maps are read by their key.
 */
public final class ConfigSettingsMapper {

    private ConfigSettingsMapper() {
    }

    public static void map(StrictObjectField root, DTOConfiguration config, DTOConfiguration settings) {
        mapObject(root, config, settings);
    }

    private static void mapObject(ObjectField target, Object config, Object settings) {
        // Copied first: a free object adds children while being filled.
        List<Field> fields = new ArrayList<>((List<Field>) target.getFields());
        for (Field field : fields) {
            mapField(field, read(config, field.getName()), read(settings, field.getName()),
                    isSet(settings, field.getName()));
        }
    }

    private static void mapField(Field field, Object value, Object settingsValue, boolean set) {
        // Empty fields take no value and are never marked, even when the settings set them.
        if (field instanceof EmptyField) {
            return;
        }
        if (field.isStrictObject()) {
            mapObject(field.asStrictObjectField(), value, settingsValue);
        } else if (field.isFreeObject()) {
            mapFreeObject(field.asFreeObjectField(), value, settingsValue);
        } else if (field instanceof PrimitiveField) {
            ((PrimitiveField<?>) field).setValue(value);
        }
        // The mark comes after filling, so an object is marked after its children; a field that
        // only the full configuration sets is filled but left unmarked.
        if (set) {
            field.mark();
        }
    }

    private static void mapFreeObject(FreeObjectField target, Object config, Object settings) {
        // A value that is not a map, null included, leaves the free object without new children.
        if (!(config instanceof Map)) {
            return;
        }
        Map<?, ?> settingsMap = settings instanceof Map ? (Map<?, ?>) settings : null;
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) config).entrySet()) {
            String key = String.valueOf(entry.getKey());
            Field child = target.addField(key);
            // When addField yields null the entry is skipped and the remaining entries still go
            // through.
            if (child == null) {
                continue;
            }
            // For map entries the flag is the presence of the key in the settings map, even if its
            // value there is null.
            boolean set = settingsMap != null && settingsMap.containsKey(entry.getKey());
            mapField(child, entry.getValue(), set ? settingsMap.get(entry.getKey()) : null, set);
        }
    }

    private static Object read(Object source, String name) {
        if (source == null) {
            return null;
        }
        if (source instanceof Map) {
            return ((Map<?, ?>) source).get(name);
        }
        String property = toPropertyName(name);
        // A blank name, or one made only of underscores, gives an empty property; it reads as null
        // instead of looking up a bare get().
        if (property.isEmpty()) {
            return null;
        }
        Method getter = findMethod(source, "get" + property);
        // The get accessor wins; is is tried only when no public get method exists, since
        // getMethod finds public methods only.
        if (getter == null) {
            getter = findMethod(source, "is" + property);
        }
        return invoke(getter, source);
    }

    private static boolean isSet(Object source, String name) {
        if (source == null) {
            return false;
        }
        if (source instanceof Map) {
            return ((Map<?, ?>) source).containsKey(name);
        }
        String property = toPropertyName(name);
        if (property.isEmpty()) {
            return false;
        }
        // Only a Boolean true counts as set: a missing getXSet method, a null or false result, or
        // a failing call all mean unset.
        return Boolean.TRUE.equals(invoke(findMethod(source, "get" + property + "Set"), source));
    }

    /**
     * "ok_http_ping_interval" -> "OkHttpPingInterval".
     */
    private static String toPropertyName(String name) {
        StringBuilder builder = new StringBuilder();
        for (String part : name.trim().split("_")) {
            if (part.isEmpty()) {
                continue;
            }
            builder.append(part.substring(0, 1).toUpperCase(Locale.ROOT)).append(part.substring(1));
        }
        return builder.toString();
    }

    private static Method findMethod(Object source, String methodName) {
        try {
            return source.getClass().getMethod(methodName);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static Object invoke(Method method, Object source) {
        if (method == null) {
            return null;
        }
        try {
            method.setAccessible(true);
            return method.invoke(source);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}

/*
 * Names where a request parameter goes (query, body, URL path, or an added or replaced header) and
 * turns an annotated object into NameValuePair lists by reflection. Each public parse method calls
 * parseParams with one constant. parseParams collects Param-annotated fields up the class
 * hierarchy and keeps those whose method matches. It reads each value directly or through a
 * getter, and the annotation's type expands the value into pairs.
 */
package ru.pelraro.network;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;

public enum HttpMethod {
    GET,
    POST,
    URL,
    HEADER_ADD,
    HEADER_SET;

    private static List<Field> collectParamFields(Object objectToParse) {
        final List<Field> result = new ArrayList<>();
        // Walks from the object's class upward and stops before Object, whose superclass is null.
        // Subclass fields come first; order within a class follows getDeclaredFields, which Java
        // does not specify.
        for (Class clazz = objectToParse.getClass(); clazz.getSuperclass() != null; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(Param.class)) {
                    result.add(field);
                }
            }
        }
        return result;
    }

    private static String resolveGetterName(Field field, String name) {
        // An empty name falls back to the bean getter name, so field userId gives getUserId.
        return TextUtils.isEmpty(name) ? buildAccessorName(field, "get") : name;
    }

    private static String resolveParamName(Field field, Param param) {
        String name = param.name();
        return TextUtils.isEmpty(name) ? field.getName() : name;
    }

    private static Object readFieldValue(Field field, Param param, Object objectToRead) {
        Object result = null;
        try {
            if (param.useGetter()) {
                // checkAccessor is true, so a missing getter throws IllegalArgumentException,
                // which the catch below does not handle and which escapes the parse call.
                Method getterMethod = findGetMethod(field, param.getterName(), true);
                result = getterMethod.invoke(objectToRead);
            } else {
                result = field.get(objectToRead);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Access or getter failures are printed and yield null, which parseField treats like a
            // null value and skips.
            e.printStackTrace();
        }
        return result;
    }

    public static Method findGetMethod(Field field, String name, boolean checkAccessor) {
        Method method = null;
        try {
            // getMethod finds only public no-argument methods, inherited ones included, looked up
            // on the class that declares the field.
            method = field.getDeclaringClass().getMethod(resolveGetterName(field, name));
        } catch (Exception e) {
            if (checkAccessor) {
                throw new IllegalArgumentException("Could not find appropriate get method for " + field);
            }
        }
        return method;
    }

    private static String buildAccessorName(Field field, String prefix) {
        return prefix + field.getName().substring(0, 1).toUpperCase(Locale.ROOT) + field.getName().substring(1);
    }

    private static List<NameValuePair> parseField(Field field, Param param, Object objectToParse, int idx) {
        // Needed so private fields can be read with field.get when useGetter is off.
        field.setAccessible(true);
        String resolvedName = resolveParamName(field, param);
        Object value = readFieldValue(field, param, objectToParse);
        List<NameValuePair> list = new ArrayList<>();
        if (value != null) {
            list.addAll(param.type().parse(resolvedName, value));
        }
        return list;
    }

    private static List<NameValuePair> parseParams(Object objectToParse, HttpMethod method) {
        List<NameValuePair> list = new ArrayList<>();
        // A null object yields an empty list rather than an exception.
        if (objectToParse == null) {
            return list;
        }
        List<Field> fields = collectParamFields(objectToParse);

        for (Field field : fields) {
            Param param = field.getAnnotation(Param.class);
            if (param.method() == method) {
                list.addAll(parseField(field, param, objectToParse, list.size()));
            }
        }
        return list;
    }

    public static <T> List<NameValuePair> parseGetParams(T params) {
        return parseParams(params, GET);
    }

    public static <T> List<NameValuePair> parsePostParams(T params) {
        return parseParams(params, POST);
    }

    public static <T> List<NameValuePair> parseUrlPathParams(T params) {
        return parseParams(params, URL);
    }

    public static <T> List<NameValuePair> parseHeadersAdd(T params) {
        return parseParams(params, HEADER_ADD);
    }


    public static <T> List<NameValuePair> parseHeadersSet(T params) {
        return parseParams(params, HEADER_SET);
    }


}

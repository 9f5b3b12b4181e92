/*
 * Maps "/has_permission/<name>" uris to whether the matching runtime Permission is granted. It
 * recognises three names: storage, contacts and fingerprint. The two switches convert between the
 * uri name and the Permission value in opposite directions and must be kept in step.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class PermissionsParser extends RegexParserWithContext {

    public PermissionsParser(Context context) {
        // Because matching uses matches(), the uri must be exactly one of the three forms. For
        // example, "/has_permission/camera" matches nothing and yields null.
        super("/has_permission/(storage|contacts|fingerprint)", context);
    }

    /**
     * The regex alternation lets group(1) be only one of the three names, so createVariable never
     * reaches the default branch.
     */
    private Permission permissionFromName(String group) {
        switch (group) {
            case "contacts":
                return Permission.READ_CONTACTS;
            case "storage":
                return Permission.WRITE_EXTERNAL_STORAGE;
            case "fingerprint":
                return Permission.USE_FINGERPRINT;
            default:
                throw new IllegalArgumentException("wrong perm" + group);
        }
    }

    /**
     * Builds the uri for a Permission, the inverse of permissionFromName. Each path it returns is
     * matched by this parser's own pattern. Any other Permission value throws
     * IllegalStateException.
     */
    public static String pathForPermission(Permission permission) {
        switch (permission) {
            case READ_CONTACTS:
                return "/has_permission/contacts";
            case WRITE_EXTERNAL_STORAGE:
                return "/has_permission/storage";
            case USE_FINGERPRINT:
                return "/has_permission/fingerprint";
            default:
                throw new IllegalStateException("wring perm" + permission);
        }
    }

    @NonNull
    @Override
    protected Variable createVariable(Matcher matcher) {
        // The grant check runs on every parse, so the value reflects the permission state at the
        // time of the call.
        Permission perm = permissionFromName(matcher.group(1));
        return new BooleanVariable(perm.isGranted(getContext()));
    }
}

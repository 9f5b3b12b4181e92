package ru.pelraro.data.cmd.fs;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Lists everything in a directory except its ".nomedia" marker, so an empty listing means the
 * marker is all that is left.
 */
public class NoMediaFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return !".nomedia".equals(name);
    }
}

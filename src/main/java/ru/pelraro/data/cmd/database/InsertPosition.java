package ru.pelraro.data.cmd.database;

/**
 * Where a merged message landed in the list of a folder: above every known message, below the
 * newest one, or not known (an insert made outside a merge).
 */
public enum InsertPosition {
    ABOVE_ALL,
    BELOW_NEWEST,
    UNKNOWN
}

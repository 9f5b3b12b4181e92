/*
 * Empty abstract base type in the folder mark package, declaring no members.
 */
package ru.pelraro.data.cmd.database.folders.mark;

public abstract class FolderMarkBase {
}

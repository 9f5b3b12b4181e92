/*
 * Abstract type with no members, fields or methods; it declares no behaviour.
 */
package ru.pelraro.data.cmd.database.folders.move;

public abstract class FolderMoveBase {
}

/*
 * Looks up a meta thread by login and parent folder, and builds an Editor for a list of
 * operations.
 */
package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MetaThread;

public interface MetaThreadManager {

    MetaThread getMetaThread(String mailboxLogin, long parentFolderId);
    
    Editor getEditor(List operations);
}

package ru.pelraro.serverapi;

/**
 * The folder a server request runs in: its id goes with the request, and a folder login is
 * dropped when the server says the folder is no longer open.
 */
public interface FolderState {
    long getFolderId();

    void clearFolderLogin(long folderId);
}

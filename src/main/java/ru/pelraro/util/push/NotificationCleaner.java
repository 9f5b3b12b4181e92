package ru.pelraro.util.push;

import java.sql.SQLException;

/**
 * Removes stored pushes and the notifications shown for them.
 */
public interface NotificationCleaner {

    void clear() throws SQLException, InterruptedException;
}

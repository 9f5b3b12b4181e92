/*
 * Maps a mode string to a ThreadViewActionMode constant by exact, case-sensitive match.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;

public class DTOThreadViewActionModeMapper implements DTOMapper<String, Configuration.ThreadViewActionMode> {

    @Override
    public Configuration.ThreadViewActionMode mapEntity(String entity) {
        // A switch on a null String throws NullPointerException, and unmatched text such as "All"
        // falls through to NOTHING.
        switch (entity) {
            case "nothing":
                return Configuration.ThreadViewActionMode.NOTHING;
            case "all":
                return Configuration.ThreadViewActionMode.ALL;
            case "functions":
                return Configuration.ThreadViewActionMode.FUNCTIONS;
        }
        return Configuration.ThreadViewActionMode.NOTHING;
    }
}

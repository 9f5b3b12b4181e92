/*
 * Lets an implementing object supply the Attach entity it stands for.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.Attach;

public interface VirtualAttach {
    Attach getAttach();
}

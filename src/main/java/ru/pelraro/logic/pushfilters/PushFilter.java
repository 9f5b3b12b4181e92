/*
 * Contract for a push filter: a title, a type, an on/off state and a Long id, passable through a
 * Parcel or Java serialization.
 */
package ru.pelraro.logic.pushfilters;

import android.os.Parcelable;

import java.io.Serializable;

import ru.pelraro.data.entities.Identifier;

public interface PushFilter extends Parcelable, Serializable, Identifier<Long> {

    /**
     * FilterAccessor and the entities write these ordinals into parcels, so constant order
     * matters.
     */
    enum Type {

        SOCIAL,
        SERVICE,
        FOLDER

    }

    String getTitle();

    Type getFilterType();

    boolean getState();

}

/*
 * Splits a list of push filter entities into a map keyed by filter type. The constructor creates
 * an empty list for every type, so a type with no entities still maps to an empty list. group()
 * feeds each entity to execute, which appends it to the list for its type, and then returns the
 * map.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.Closure;
import org.apache.commons.collections4.IterableUtils;

import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;

public class GrouperByFilterType implements Closure<PushFilterEntity> {

    private final List entities;
    private final Map<PushFilter.Type, List<PushFilterEntity>> groups;

    public GrouperByFilterType(List entities) {
        this.entities = entities;
        this.groups = new HashMap<>();
        for (PushFilter.Type type : PushFilter.Type.values()) {
            groups.put(type, new ArrayList<PushFilterEntity>());
        }
    }

    @Override
    public void execute(PushFilterEntity entity) {
        groups.get(entity.getFilterType()).add(entity);
    }

    /**
     * Appends into the same lists on each call, so a second call would hold every entity twice.
     */
    public Map<PushFilter.Type, List<PushFilterEntity>> group() {
        IterableUtils.forEach(entities, this);
        return groups;
    }
}

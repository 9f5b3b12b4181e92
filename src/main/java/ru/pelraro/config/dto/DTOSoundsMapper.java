/*
 * Turns a list of sound key strings into a set of SoundKey values. Each string is looked up with
 * SoundKey.Companion.findByKey and the results are collected into a HashSet.
 */
package ru.pelraro.config.dto;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;

import ru.pelraro.config.Configuration;

public class DTOSoundsMapper implements DTOMapper<List<String>, Set<Configuration.SoundKey>> {
    public DTOSoundsMapper() {
    }

    @Override
    public Set<Configuration.SoundKey> mapEntity(List<String> entity) {
        Collection<Configuration.SoundKey> keys = CollectionUtils.collect(entity, new Transformer<String, Configuration.SoundKey>() {
            @Override
            public Configuration.SoundKey transform(String input) {
                return Configuration.SoundKey.Companion.findByKey(input);
            }
        });
        // The set collapses duplicate strings, or strings that resolve to the same key, into one
        // element.
        return new HashSet<>(keys);
    }
}

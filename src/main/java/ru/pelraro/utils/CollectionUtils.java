/*
 * Static helpers over raw collections: joining, union of map keys, intersection and difference,
 * splitting by a predicate or by fixed size, overlapping fixed-size windows, and grouping into a
 * map of lists. Results are new collections, except that chunk returns subList views of its input.
 */
package ru.pelraro.utils;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionUtils {

    public interface Selector<T> {
        boolean accept(T o);
    }

    public interface Transformer<T, R> {
    }

    /**
     * Used by groupBy: getKey picks each item's map key and transformValue the value stored under
     * it.
     */
    public interface MapTransformer<T, K, V> {
        Object transformValue(T o);

        Object getKey(T t);
    }

    public static List concatenate(final Collection a, final Collection b) {
        List result = new ArrayList(a);
        result.addAll(b);
        return result;
    }

    /**
     * Copies objects into a new instance of baseClass made through its no-arg constructor; if that
     * instantiation fails, the fixed-size Arrays.asList view of objects is returned instead.
     */
    private static List asInstanceList(Object[] objects, Class<? extends List> baseClass) {
        List result = Arrays.asList(objects);
        try {
            List<Object> variantList = (List<Object>) baseClass.newInstance();
            variantList.addAll(result);
            result = variantList;
        } catch (InstantiationException e) {
            //игнорируем
        } catch (IllegalAccessException e) {
            //игнорируем
        }
        return result;
    }

    /**
     * Null or empty maps are skipped; each key appears once, and the list order follows HashSet
     * iteration, so it is unspecified.
     */
    public static List unionOfKeys(Map... maps) {
        final Set keySet = new HashSet();
        for (Map m : maps) {
            if (m != null && !m.isEmpty()) {
                keySet.addAll(m.keySet());
            }
        }
        return new ArrayList(keySet);
    }

    public static Set intersection(Collection a, Collection b) {
        // The LinkedHashSet keeps a's first-seen order and drops duplicates before retainAll
        // removes items absent from b.
        Set result = new LinkedHashSet(a);
        result.retainAll(b);
        return result;
    }

    public static List difference(final Collection a, final Collection b) {
        // Keeps a's order and duplicates, dropping every item equal to some element of b; the
        // HashSet makes each lookup constant-time on average.
        final Set set = new HashSet(b);
        final List<Object> aList = new ArrayList<Object>();
        for (Object item : a) {
            if (!set.contains(item)) {
                aList.add(item);
            }
        }
        return aList;
    }

    public static Pair<Collection, Collection> partition(final Collection collection, final Selector selector) {
        final Collection accepted = new ArrayList();
        final Collection rejected = new ArrayList();

        for (Object item : collection) {
            if (selector.accept(item)) {
                accepted.add(item);
            } else {
                rejected.add(item);
            }
        }

        return new Pair<Collection, Collection>(accepted, rejected);
    }

    public static List chunk(final List collection, final int chunkSize) {
        // Example: 5 elements with chunkSize 2 gives ceil(2.5) = 3 parts, [0,2), [2,4) and [4,5);
        // each part is a view backed by the input list.
        final int splitPartsCount = (int) Math.ceil((double) collection.size() / chunkSize);

        final List<List> chunk = new ArrayList<List>();

        for (int i = 0; i < splitPartsCount; i++) {
            int start = i * chunkSize;
            int end = Math.min(start + chunkSize, collection.size());

            chunk.add(collection.subList(start, end));
        }

        return chunk;
    }

    /**
     * Группирует список на парочки
     *
     * @param source список для обработки
     * @param size   количество элементов на каждую группу в исходном списке
     * @param <T>    тип элементов
     * @return результирующий набор групп
     */
    public static <T> List<List<T>> groupInPairs(final List<T> source, final int size, Class<? extends List> baseClass) {
        if (size <= 0) {
            throw new IllegalArgumentException("size must be > than 0!!!!");
        }

        Object[] sourceArray = source.toArray();

        int rounds = (int) Math.ceil((double) sourceArray.length / size);


        List<List<T>> results = new ArrayList<List<T>>(rounds);

        // Each round adds up to two windows of exactly size elements, starting at i*size and
        // i*size+1; shorter windows at the tail are skipped. Example: [a,b,c,d,e] with size 2
        // gives ab, bc, cd, de, and round 2 adds nothing since start 4 leaves only e.
        for (int i = 0; i < rounds; i++) {

            int start = i * size;
            int end = Math.min(start + size, sourceArray.length);

            if(start + size == end) results.add(asInstanceList(Arrays.copyOfRange(sourceArray, start, end), baseClass));

            start+=1;
            end = Math.min(start + size, sourceArray.length);

            if(start + size == end) results.add(asInstanceList(Arrays.copyOfRange(sourceArray, start, end), baseClass));
        }

        return results;
    }

    public static Map groupBy(final Collection collection, final MapTransformer mapTransformer) {
        final Map<Object, List> resultMap = new HashMap();
        for (Object item : collection) {
            final Object key = mapTransformer.getKey(item);
            // Items with equal keys share one list, which keeps their transformed values in
            // iteration order; HashMap also accepts a null key.
            if (!resultMap.containsKey(key)) {
                resultMap.put(key, new ArrayList());
            }
            resultMap.get(key).add(mapTransformer.transformValue(item));
        }
        return resultMap;
    }

    public static String[] toStringArray(Collection<String> collection) {
        return collection.toArray(new String[collection.size()]);
    }
}

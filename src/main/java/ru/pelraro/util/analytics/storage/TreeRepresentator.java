/*
 * Flattens a size tree into two ordered maps of ">"-joined paths to evaluated sizes. The root, its
 * children and any level-three-or-deeper path listed in pathToTrack go to the first map, and every
 * other deeper path goes to the second.
 */
package ru.pelraro.util.analytics.storage;

import androidx.core.util.Pair;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.LogEvaluator;

public class TreeRepresentator {

    /**
     * Walks depth first, visiting each parent before its children. Since both maps are
     * LinkedHashMaps, keys keep that order, and a repeated path, such as "files_only" coming from
     * two external cache roots, replaces the earlier value in place.
     */
    private static void fillMap(Pair<Map<String, String>, Map<String, String>> resultPair, String substr, LogEvaluator evaluator, Node node, List<String> pathToTrack, int level) {
        if (node != null && resultPair.first != null && resultPair.second != null) {
            String path = substr.isEmpty() ? node.getName() : substr + ">" + node.getName();
            if (level >= 3 && !pathToTrack.contains(path)) {
                resultPair.second.put(path, evaluator.evaluate(node.getSize()));
            } else {
                resultPair.first.put(path, evaluator.evaluate(node.getSize()));
            }
            if (node.getChildren() != null) {
                for (Node childNode : node.getChildren()) {
                    fillMap(resultPair, path, evaluator, childNode, pathToTrack, level + 1);
                }
            }
        }
    }

    public static Pair<Map<String, String>, Map<String, String>> represent(Node root, List<String> pathToTrack, LogEvaluator evaluator) {
        Pair<Map<String, String>, Map<String, String>> result = new Pair<>(new LinkedHashMap<>(), new LinkedHashMap<>());
        fillMap(result, "", evaluator, root, pathToTrack, 1);
        return result;
    }

}

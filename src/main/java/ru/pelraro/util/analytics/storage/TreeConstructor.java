/*
 * Builds the size tree for app storage. constructTree scans the data directory and each external
 * cache directory to depth 10 with buildTree. mergeRoots then regroups them under one "root" node
 * with "data" and "caches" branches, and trimToDepth cuts the result to the requested depth.
 * Directory sizes are sums of their parts, with loose files at each level pooled into one
 * "files_only" child.
 */
package ru.pelraro.util.analytics.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TreeConstructor {

    /**
     * Levels count from 1, and a path at maxLevel becomes a leaf sized by its own length() without
     * listing its contents. Elsewhere, size starts at path.length(), then adds each non-file
     * entry's subtree size and the total of plain files. Recursion only happens below maxLevel, so
     * each child call returns a node. A directory that can't be listed or has no entries gets null
     * children.
     */
    private static Node buildTree(File path, int level, final int maxLevel) {
        if (path == null || level > maxLevel) {
            return null;
        } else {
            if (level == maxLevel) {
                return new Node(path.getName(), path.length(), null);
            } else {
                long size = path.length();
                List<Node> children = new ArrayList<>();
                File[] currentLevelFiles = path.listFiles();
                if (currentLevelFiles != null) {
                    long filesPresentedSize = 0;
                    for (File file : currentLevelFiles) {
                        if (file.isFile()) {
                            filesPresentedSize += file.length();
                        } else {
                            Node childNode = buildTree(file, level + 1, maxLevel);
                            children.add(childNode);
                            size += childNode.getSize();
                        }
                    }
                    if (filesPresentedSize > 0) { // files lying directly in this directory are summed into a "files_only" node
                        Node childNode = new Node("files_only", filesPresentedSize);
                        children.add(childNode);
                        size += filesPresentedSize;
                    }
                }
                return new Node(path.getName(), size, children.isEmpty() ? null : children.toArray(new Node[0]));
            }
        }
    }

    @Nullable
    private static Node trimToDepth(Node root, int depth) {
        if (depth < 1) {
            return null;
        }
        if (depth == 1) {
            return new Node(root.getName(), root.getSize(), null); //early optimization
        }
        return copyToDepth(root, 1, depth);
    }

    @Nullable
    private static Node copyToDepth(Node root, int currentDepth, int requiredDepth) {
        if (root == null || currentDepth > requiredDepth) {
            return null;
        }
        if (currentDepth == requiredDepth) {
            return new Node(root.getName(), root.getSize(), null);
        } else {
            Node[] rootChildren = root.getChildren();
            Node[] children = null;
            if (rootChildren != null && rootChildren.length > 0) {
                children = new Node[rootChildren.length];
                for (int i = 0; i < rootChildren.length; ++i) {
                    children[i] = copyToDepth(rootChildren[i], currentDepth + 1, requiredDepth);
                }
            }
            return new Node(root.getName(), root.getSize(), children);
        }
    }

    @VisibleForTesting
    public static Node createTreeFromFile(File file, int maxDepth) {
        return buildTree(file, 1, maxDepth);
    }

    /**
     * The full scan to depth 10 runs before trimming, so the kept nodes carry sizes summed from up
     * to ten levels below the scanned directories.
     */
    public static Node constructTree(@NonNull File dataDir, File[] cacheDirs, int depth) {
        int fullDepth = 10;
        Node dataRoot = createTreeFromFile(dataDir, fullDepth);
        List<Node> caches = new ArrayList<>();
        if (cacheDirs != null) {
            for (int i = 0; i < cacheDirs.length; ++i) {
                File cache = cacheDirs[i];
                if (cache != null) {
                    caches.add(createTreeFromFile(cache, fullDepth));
                }
            }
        }
        Node fullRoot = mergeRoots(dataRoot, caches.toArray(new Node[caches.size()]));
        return trimToDepth(fullRoot, depth);
    }

    /**
     * Children of the data root named "cache", in any letter case, move to caches as
     * "internal_cache". Every child of each external cache root is added to caches directly, so
     * those roots' own names and lengths drop out. Branch sizes are sums of their children: for
     * data children files_only 10, cache 40 and databases 50, data is 60 and caches starts at 40
     * before external entries.
     */
    private static Node mergeRoots(Node oldDataRoot, Node[] oldCachesRoots) {
        List<Node> newDataChildren = new ArrayList<>();
        List<Node> newCachesChildren = new ArrayList<>();
        if (oldDataRoot.getChildren() != null) {
            for (Node node : oldDataRoot.getChildren()) {
                if (!node.getName().equalsIgnoreCase("cache")) {
                    newDataChildren.add(node);
                } else {
                    newCachesChildren.add(new Node("internal_cache", node.getSize(), node.getChildren()));
                }
            }
        }
        if (oldCachesRoots != null) {
            for (Node oldCacheRoot : oldCachesRoots) {
                if (oldCacheRoot.getChildren() != null) {
                    newCachesChildren.addAll(Arrays.asList(oldCacheRoot.getChildren()));
                }
            }
        }
        long newCachesSize = 0;
        long dataSize = 0;
        for (Node node : newDataChildren) {
            dataSize += node.getSize();
        }
        for (Node node : newCachesChildren) {
            newCachesSize += node.getSize();
        }
        Node newDataChild = new Node("data", dataSize, newDataChildren.toArray(new Node[0]));
        Node newCachesChild = new Node("caches", newCachesSize, newCachesChildren.toArray(new Node[0]));
        return new Node("root", dataSize + newCachesSize, new Node[]{newDataChild, newCachesChild});
    }

}

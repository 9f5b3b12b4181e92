/*
 * Stores a directed graph whose nodes are arbitrary values and whose edges carry values, and finds
 * the edge values along the route with the fewest edges between two nodes. findPath grows partial
 * paths breadth first: each round forks every path along each outgoing edge of its last node,
 * copies the paths that reach the target, and drops those with nowhere to go, until none remain.
 * Each path tracks the nodes it has visited, so reaching a node twice throws CycleFoundException
 * instead of looping forever. The shortest collected path wins, and PathNotFoundException reports
 * that none exists.
 */
package ru.pelraro.data.migration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DirectedAcyclicGraph<N, E> {

    /**
     * Holds one Node per value, looked up through the value's equals and hashCode; Hashtable
     * rejects null keys, so a null node value throws NullPointerException.
     */
    private final Map nodes = new Hashtable();

    private static class Node {

        private final Object value;
        private final List edges = new ArrayList();

        static List getEdges(Node node) {
            return node.edges;
        }

        @Override
        public String toString() {
            return value.toString();
        }

        private Node(Object value) {
            this.value = value;
        }
    }

    private static class Edge {

        private final Object value;
        private final Node target;

        static Node getTarget(Edge edge) {
            return edge.target;
        }

        static Object getValue(Edge edge) {
            return edge.value;
        }

        @Override
        public String toString() {
            return value + " to " + target;
        }

        private Edge(Object value, Node target) {
            this.value = value;
            this.target = target;
        }
    }

    private static class Path implements Comparable<Path> {

        private final LinkedList values;
        /**
         * Insertion order is kept so checkCycle can slice out the nodes from the repeated one to
         * the end.
         */
        private final LinkedHashSet visited;
        private Node current;

        public Path(Node current) {
            this.values = new LinkedList();
            this.visited = new LinkedHashSet(Arrays.asList(new Node[]{current}));
            this.current = current;
        }

        private void checkCycle(Node node) {
            if (visited.contains(node)) {
                ArrayList nodes = new ArrayList(visited);
                List<Node> cycle = nodes.subList(nodes.indexOf(node), nodes.size());
                throw new CycleFoundException("There is a cycle between nodes " + cycle);
            }
        }

        /**
         * Mutates this path in place; the cycle check runs before anything is added, so a failing
         * extend leaves the path unchanged.
         */
        private void extend(Edge edge) {
            checkCycle(Edge.getTarget(edge));
            values.add(Edge.getValue(edge));

            visited.add(Edge.getTarget(edge));
            current = Edge.getTarget(edge);
        }

        @Override
        public int compareTo(Path another) {
            return values.size() - another.values.size();
        }

        public List getValues() {
            return Collections.unmodifiableList(values);
        }

        public boolean endsAt(Node node) {
            return current == node;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Path path = (Path) o;
            if (values != null ? !values.equals(path.values) : path.values != null) {
                return false;
            }
            return true;
        }

        /**
         * Makes the copies before extending any of them, so each starts from the same state; this
         * path takes the first edge and the copies take the rest in edge order. A node with no
         * edges yields an empty list, which ends that path.
         */
        public List fork() {
            if (!Node.getEdges(current).isEmpty()) {
                List forkedPaths = new ArrayList(Node.getEdges(current).size());
                forkedPaths.add(this);
                for (int i = 1; i < Node.getEdges(current).size(); i++) {
                    forkedPaths.add(new Path(this));
                }
                Iterator i = forkedPaths.iterator();
                Iterator j = Node.getEdges(current).iterator();
                while (j.hasNext()) {
                    Edge edge = (Edge) j.next();
                    ((Path) i.next()).extend(edge);
                }
                return forkedPaths;
            }
            return Collections.emptyList();
        }

        @Override
        public int hashCode() {
            return values != null ? values.hashCode() : 0;
        }

        public Path(Path path) {
            this.values = new LinkedList(path.values);
            this.visited = new LinkedHashSet(path.visited);
            this.current = path.current;
        }
    }

    public static class CycleFoundException extends RuntimeException {
        public CycleFoundException(String str) {
            super(str);
        }
    }

    public static class PathNotFoundException extends RuntimeException {
        public PathNotFoundException(String str) {
            super(str);
        }
    }

    private void checkPathExists(Node sourceNode, Node destinationNode, List paths) {
        if (paths.isEmpty()) {
            throw new PathNotFoundException(String.format("Cannot find path between %s and %s. Nodes are probably disconnected or connected in reverse order.", sourceNode, destinationNode));
        }
    }

    private List filterPathsEndingAt(Node node, List paths) {
        List filteredPaths = new LinkedList();
        Iterator i = paths.iterator();
        while (i.hasNext()) {
            Path path = (Path) i.next();
            if (path.endsAt(node)) {
                // Copied because the stored object would otherwise keep growing when it is forked
                // in later rounds.
                filteredPaths.add(new Path(path));
            }
        }
        return filteredPaths;
    }

    private List selectShortestPath(Node sourceNode, Node destinationNode, List paths) {
        List selectedPath;
        if (sourceNode != destinationNode) {
            checkPathExists(sourceNode, destinationNode, paths);
            // Sorting by edge count is stable, and paths are collected round by round in edge
            // order, so among equal lengths the first one found wins.
            Collections.sort(paths);
            selectedPath = ((Path) paths.get(0)).getValues();
        } else {
            // A node reaches itself with no edges, so the result is empty without checking the
            // collected paths.
            selectedPath = Collections.emptyList();
        }
        return selectedPath;
    }

    private Node getOrCreateNode(Object value) {
        Node node = (Node) nodes.get(value);
        if (node == null) {
            node = new Node(value);
            nodes.put(value, node);
        }
        return node;
    }

    private List extendPaths(List paths) {
        List nextList = new ArrayList();
        Iterator i = paths.iterator();
        while (i.hasNext()) {
            Path path = (Path) i.next();
            nextList.addAll(path.fork());
        }
        return nextList;
    }

    /**
     * Creates missing nodes for both ends; adding the same pair twice keeps both edges.
     */
    public void addEdge(N source, N target, E value) {
        Node sourceNode = getOrCreateNode(source);
        Node destinationNode = getOrCreateNode(target);
        Edge edge = new Edge(value, destinationNode);
        Node.getEdges(sourceNode).add(edge);
    }

    public List<E> findPath(N source, N target) {
        // Unknown values are added here as isolated nodes, so an unknown source with a different
        // target ends in PathNotFoundException.
        Node sourceNode = getOrCreateNode(source);
        Node destinationNode = getOrCreateNode(target);
        List paths = Arrays.asList(new Path[]{new Path(sourceNode)});
        List allPathsFound = new ArrayList();
        // With edges 1 to 2 as a, 2 to 3 as b and 1 to 3 as c, a search from 1 to 3 collects [c]
        // in round one and [a, b] in round two; round three has nothing left to extend, and [c] is
        // returned.
        while (!paths.isEmpty()) {
            paths = extendPaths(paths);
            List pathsFound = filterPathsEndingAt(destinationNode, paths);
            allPathsFound.addAll(pathsFound);
        }
        return selectShortestPath(sourceNode, destinationNode, allPathsFound);
    }
}

package ru.pelraro.logic.markdown;

import java.util.ArrayList;
import java.util.List;

/**
 * Node stack split into nested scopes. scopeStart is the stack index where the current scope's
 * nodes begin, and scopeStack saves the start of each enclosing scope so it can be restored when
 * this one closes.
 */
public class JJTMarkdownParserState {
    private List nodes;

    private List scopeStack;

    private int nodeCount;

    private int scopeStart;

    private boolean closed;


    public JJTMarkdownParserState() {
        nodes = new ArrayList();
        scopeStack = new ArrayList();
        nodeCount = 0;
        scopeStart = 0;
    }

    /* Drops the nodes of the current scope and returns to the enclosing scope. */
    public void closeScope(Node n) {

        while (nodeCount > scopeStart)
            popNode();
        // Requires an open scope; with scopeStack empty, remove(-1) throws
        // IndexOutOfBoundsException.
        scopeStart = ((Integer) scopeStack.remove(scopeStack.size() - 1)).intValue();
    }

    /* If condition holds, the nodes of the current scope become children of n
       and n is pushed; otherwise the scope is just left. */
    public void closeNode(Node n, boolean condition) {
        if (condition) {
            // Count must be read before scopeStart is restored below; afterwards getNodeCount
            // would also count the enclosing scope's nodes.
            int count = getNodeCount();

            scopeStart = ((Integer) scopeStack.remove(scopeStack.size()
                    - 1)).intValue();
            while (count-- > 0) {
                Node child = popNode();

                child.setParent(n);
                // Children come off the stack last-first, so passing the falling count keeps
                // source order. With three children, the first pop gets index 2 and the last gets
                // index 0.
                n.addChild(child, count);
            }
            n.close();
            pushNode(n);
            closed = true;
        } else {
            scopeStart = ((Integer) scopeStack.remove(scopeStack.size()
                    - 1)).intValue();
            closed = false;
        }
    }


    /* Number of nodes pushed in the current scope. */
    public int getNodeCount() {
        return nodeCount - scopeStart;
    }

    public void openScope(Node n) {
        scopeStack.add(Integer.valueOf(scopeStart));
        // The new scope begins at the current stack height; the old start is saved above so
        // closing can restore it.
        scopeStart = nodeCount;
        n.open();
    }

    /* Pops a node from the top of the stack, leaving the scope when it becomes empty. */
    public Node popNode() {
        // Popping below the scope start means the scope is empty, so the enclosing scope becomes
        // current.
        if (--nodeCount < scopeStart)
            scopeStart = ((Integer) scopeStack.remove(scopeStack.size() - 1))
                    .intValue();
        return (Node) nodes.remove(nodes.size() - 1);
    }

    public void pushNode(Node n) {
        nodes.add(n);
        nodeCount++;
    }


    public void clear() {
        nodes.clear();
        scopeStack.clear();
        nodeCount = 0;
        scopeStart = 0;
    }

    /* Returns the root node of the tree; only meaningful after a successful parse. */
    public Node getRoot() {
        // Index 0 is the first node pushed, which is the document node. On an empty stack
        // ArrayList.get throws IndexOutOfBoundsException.
        return (Node) nodes.get(0);
    }

}

/*
 * Parses markdown text by recursive descent into a tree of SimpleNode objects. parse resets the
 * token stream and node stack, then parseMarkdown reads constructs until the final token, with one
 * method per construct. Each method opens a scope on the shared nodeState, parses its children and
 * closes the scope so that those children attach to its own node. Lookahead is a single token
 * cached in lookaheadKind, and State keeps bold, italic, underlined and quotation spans from
 * nesting inside themselves.
 */
package ru.pelraro.logic.markdown;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class MarkdownParser
        implements MarkdownParserTreeConstants, MarkdownParserConstants
{
    /**
     * Keeps the ids of the node types that are currently open, so that a node
     * cannot be opened inside another node of the same type.
     */
    public static class State {
        /**
         * Ids of the formatting nodes currently open; open refuses duplicates, so each id appears
         * at most once.
         */
        private final ArrayList openNodes = new ArrayList();

        /**
         * Throws before adding when x is already open, for example when bold (id 2) starts inside
         * another bold; the message takes the node name from nodeNames at index x.
         */
        public void open(Integer x) throws ParseException {
           if (openNodes.contains(x)) {
               String s = MarkdownParserTreeConstants.nodeNames[x.intValue()];
               throw new ParseException("Unable to open " + s + " node inside another " + s + " node.");
           }
           openNodes.add(x);
        }

        /**
         * Because x is typed Integer, this calls List.remove(Object), which removes the value and
         * not the element at index x.
         */
        public void close(Integer x) {
            openNodes.remove(x);
        }
    }

    /**
     * Node stack shared by every parse method; parse reads the finished root from it.
     */
    protected JJTMarkdownParserState nodeState = new JJTMarkdownParserState();

    public Token currentToken;

    public Token peekToken;

    SimpleCharStream charStream;

    public MarkdownParserTokenManager tokenManager;

    /**
     * Kind of the token after currentToken, or -1 when nothing has been peeked since the last
     * consume.
     */
    private int lookaheadKind;

    private int[] lastExpected;

    /**
     * Indexed like tokenPositions: in entry i, a set bit j marks token kind j as expected at
     * decision point i.
     */
    private final static int[] expectedMasks = new int[]{
            512, 130, 2202, 2202, 1178, 1178, 3218, 3218, 4018,
            4018,  802, 3230, 3230};

    /**
     * tokenCount recorded when each decision point was last reached just before a consume that may
     * fail; reset sets every entry to -1.
     */
    private final int[] tokenPositions = new int[13];

    private List expectedSequences = new ArrayList();

    private int forcedKind = -1;

    private int tokenCount;

    public MarkdownParser()
    {
        this(new StringReader(""));
    }

    /**
     * Parses a bold span: kind 10, one or more children (text, italic, underlined or variable, but
     * not quotation), then kind 10 again. On a failure inside the try, the catch removes what this
     * span pushed before rethrowing.
     */
    private final void parseBold(State state) throws ParseException {
        SimpleNode node = new SimpleNode(2);
        boolean nodeOpen = true;
        nodeState.openScope(node);
        state.open(node.id);
        try {
            consumeToken(10);
            while (true) {
                int kind = lookaheadKind;
                if (kind == -1) {
                    kind = peekKind();
                }
                switch (kind) {
                    case 1:
                    case 7:
                        parseText();
                        break;
                    case 11:
                        parseItalic(state);
                        break;
                    case 3:
                        parseUnderlined(state);
                        break;
                    case 4:
                        parseVariable();
                        break;
                    default:
                        // Marks this decision point at the current tokenCount so the report lists
                        // the kinds that may start a child here; consumeToken(-1) then builds and
                        // throws that report.
                        tokenPositions[2] = tokenCount;
                        consumeToken(-1);
                        throw new ParseException();
                }
                int nextKind = lookaheadKind;
                if (nextKind == -1) {
                    nextKind = peekKind();
                }
                // Stops at the first token that cannot start another child; that token must then
                // be the closing kind 10.
                if (!((nextKind == 1) || (nextKind == 7)
                        || (nextKind == 11)
                        || (nextKind == 3)
                        || (nextKind == 4))) {
                    break;
                }
            }
            tokenPositions[3] = tokenCount;
            consumeToken(10);
            // Pops every child pushed since openScope, attaches each to node in order, then pushes
            // node onto the enclosing scope.
            nodeState.closeNode(node, true);
            nodeOpen = false;
            state.close(node.id);
        } catch (Throwable error) {
            // While the scope is still open, closeScope discards the partial children; otherwise
            // the node was already pushed, so it is popped.
            if (nodeOpen) {
                nodeState.closeScope(node);
                nodeOpen = false;
            } else {
                nodeState.popNode();
            }
            if (error instanceof RuntimeException) {
                throw (RuntimeException) error;
            }
            if (error instanceof ParseException) {
                throw (ParseException) error;
            }
            throw (Error) error;
        } finally {
            if (nodeOpen)
                nodeState.closeNode(node, true);
        }
    }

    /**
     * Same shape as parseBold, with kind 11 as both delimiters and text, bold, underlined or
     * variable children.
     */
    private final void parseItalic(State state) throws ParseException {
        SimpleNode node = new SimpleNode(3);
        boolean nodeOpen = true;
        nodeState.openScope(node);
        state.open(node.id);
        try {
            consumeToken(11);
            while (true) {
                int kind = lookaheadKind;
                if (kind == -1) {
                    kind = peekKind();
                }
                switch (kind) {
                    case 1:
                    case 7:
                        parseText();
                        break;
                    case 10:
                        parseBold(state);
                        break;
                    case 3:
                        parseUnderlined(state);
                        break;
                    case 4:
                        parseVariable();
                        break;
                    default:
                        tokenPositions[4] = tokenCount;
                        consumeToken(-1);
                        throw new ParseException();
                }
                int nextKind = lookaheadKind;
                if (nextKind == -1) {
                    nextKind = peekKind();
                }
                if (!((nextKind == 1) || (nextKind == 7)
                        || (nextKind == 10)
                        || (nextKind == 3)
                        || (nextKind == 4))) {
                    break;
                }
            }
            tokenPositions[5] = tokenCount;
            consumeToken(11);
            nodeState.closeNode(node, true);
            nodeOpen = false;
            state.close(node.id);
        } catch (Throwable error) {
            if (nodeOpen) {
                nodeState.closeScope(node);
                nodeOpen = false;
            } else {
                nodeState.popNode();
            }
            if (error instanceof RuntimeException) {
                throw (RuntimeException) error;
            }
            if (error instanceof ParseException) {
                throw (ParseException) error;
            }
            throw (Error) error;
        } finally {
            if (nodeOpen)
                nodeState.closeNode(node, true);
        }
    }

    /**
     * Wraps one kind 7 or kind 1 token in a text node (id 1). The node is closed in finally before
     * the image is set, so value is filled only when the consume succeeded.
     */
    private final void parseText() throws ParseException {
        SimpleNode node = new SimpleNode(1);
        boolean nodeOpen = true;
        nodeState.openScope(node);
        Token token;
        try {
            int kind = lookaheadKind;
            if (kind == -1) {
                kind = peekKind();
            }
            switch (kind) {
                case 7:
                    token = consumeToken(7);
                    break;
                case 1:
                    token = consumeToken(1);
                    break;
                default:
                    tokenPositions[1] = tokenCount;
                    consumeToken(-1);
                    throw new ParseException();
            }
        } finally {
            if (nodeOpen)
                nodeState.closeNode(node, true);
        }
        setImageValue(token, node);
    }

    /**
     * Parses a quotation: kind 2, any number of children, then kind 2. The loop tests for its exit
     * first, so an empty pair of delimiters is accepted. Kinds 1, 5, 8 and 9 become special nodes,
     * and an underlined start (kind 3) falls to the closing consume and fails there.
     */
    private final void parseQuotation(State state) throws ParseException {
        SimpleNode node = new SimpleNode(5);
        boolean nodeOpen = true;
        nodeState.openScope(node);
        state.open(node.id);
        try {
            consumeToken(2);
            while (true) {
                int kind = lookaheadKind;
                if (kind == -1) {
                    kind = peekKind();
                }
                if ((kind != 1) && (kind != 4)
                        && (kind != 5) && (kind != 7)
                        && (kind != 8) && (kind != 9)
                        && (kind != 10) && (kind != 11)) {
                    // Any kind outside the child set must be the closing delimiter, or
                    // consumeToken(2) throws; on success the method returns from inside the loop.
                    tokenPositions[8] = tokenCount;
                    consumeToken(2);
                    nodeState.closeNode(node, true);
                    nodeOpen = false;
                    state.close(node.id);
                    return;
                }
                int nextKind = lookaheadKind;
                if (nextKind == -1) {
                    nextKind = peekKind();
                }
                switch (nextKind) {
                    case 1:
                    case 5:
                    case 8:
                    case 9:
                        parseSpecial();
                        break;
                    case 4:
                        parseVariable();
                        break;
                    case 7:
                        parseText();
                        break;
                    case 10:
                        parseBold(state);
                        break;
                    case 11:
                        parseItalic(state);
                        break;
                    default:
                        tokenPositions[9] = tokenCount;
                        consumeToken(-1);
                        throw new ParseException();
                }
            }
        } catch (Throwable error) {
            if (nodeOpen) {
                nodeState.closeScope(node);
                nodeOpen = false;
            } else {
                nodeState.popNode();
            }
            if (error instanceof RuntimeException) {
                throw (RuntimeException) error;
            }
            if (error instanceof ParseException) {
                throw (ParseException) error;
            }
            throw (Error) error;
        } finally {
            if (nodeOpen)
                nodeState.closeNode(node, true);
        }
    }

    /**
     * Parses the whole input as the root node (id 7): children until a token that cannot start
     * one, which must then be kind 0. The loop exits with nodeOpen still true, so finally performs
     * the normal closeNode that makes each top-level node a child of the root.
     */
    private final void parseMarkdown(State state) throws ParseException {
        SimpleNode node = new SimpleNode(7);
        boolean nodeOpen = true;
        nodeState.openScope(node);
        try {
            while (true) {
                int kind = lookaheadKind;
                if (kind == -1) {
                    kind = peekKind();
                }
                if ((kind != 1) && (kind != 2)
                        && (kind != 3) && (kind != 4)
                        && (kind != 7)
                        && (kind != 10) && (kind != 11))
                {
                    tokenPositions[11] = tokenCount;
                    consumeToken(0);
                    break;
                }

                int nextKind = lookaheadKind;
                if (nextKind == -1) {
                    nextKind = peekKind();
                }
                switch (nextKind) {
                    case 1:
                    case 7:
                        parseText();
                        break;
                    case 2:
                        parseQuotation(state);
                        break;
                    case 3:
                        parseUnderlined(state);
                        break;
                    case 4:
                        parseVariable();
                        break;
                    case 10:
                        parseBold(state);
                        break;
                    case 11:
                        parseItalic(state);
                        break;
                    default:
                        tokenPositions[12] = tokenCount;
                        consumeToken(-1);
                        throw new ParseException();
                }
            }
        } catch (Throwable error) {
            if (nodeOpen) {
                nodeState.closeScope(node);
                nodeOpen = false;
            } else {
                nodeState.popNode();
            }
            if (error instanceof RuntimeException) {
                throw (RuntimeException) error;
            }
            if (error instanceof ParseException) {
                throw (ParseException) error;
            }
            throw (Error) error;
        } finally {
            if (nodeOpen)
                nodeState.closeNode(node, true);
        }
    }

    /**
     * Same shape as parseBold, with kind 3 as both delimiters and text, variable, bold or italic
     * children.
     */
    private final void parseUnderlined(State state) throws ParseException {
        SimpleNode node = new SimpleNode(4);
        boolean nodeOpen = true;
        nodeState.openScope(node);
        state.open(node.id);
        try {
            consumeToken(3);
            while (true) {
                int kind = lookaheadKind;
                if (kind == -1) {
                    kind = peekKind();
                }
                switch (kind) {
                    case 1:
                    case 7:
                        parseText();
                        break;
                    case 4:
                        parseVariable();
                        break;
                    case 10:
                        parseBold(state);
                        break;
                    case 11:
                        parseItalic(state);
                        break;
                    default:
                        tokenPositions[6] = tokenCount;
                        consumeToken(-1);
                        throw new ParseException();
                }
                int nextKind = lookaheadKind;
                if (nextKind == -1) {
                    nextKind = peekKind();
                }
                if (!((nextKind == 1) || (nextKind == 4)
                        || (nextKind == 7) || (nextKind == 10)
                        || (nextKind == 11))) {
                    break;
                }
            }
            tokenPositions[7] = tokenCount;
            consumeToken(3);
            nodeState.closeNode(node, true);
            nodeOpen = false;
            state.close(node.id);
        } catch (Throwable error) {
            if (nodeOpen) {
                nodeState.closeScope(node);
                nodeOpen = false;
            } else {
                nodeState.popNode();
            }
            if (error instanceof RuntimeException) {
                throw (RuntimeException) error;
            }
            if (error instanceof ParseException) {
                throw (ParseException) error;
            }
            throw (Error) error;
        } finally {
            if (nodeOpen)
                nodeState.closeNode(node, true);
        }
    }

    /**
     * Wraps a single kind 1, 5, 8 or 9 token in a special node (id 6) whose value is the token
     * image; parseQuotation is its only caller.
     */
    private final void parseSpecial() throws ParseException {
        SimpleNode node = new SimpleNode(6);
        boolean nodeOpen = true;
        nodeState.openScope(node);
        Token token;
        try {
            int kind = lookaheadKind;
            if (kind == -1) {
                kind = peekKind();
            }
            switch (kind) {
                case 1:
                    token = consumeToken(1);
                    break;
                case 5:
                    token = consumeToken(5);
                    break;
                case 8:
                    token = consumeToken(8);
                    break;
                case 9:
                    token = consumeToken(9);
                    break;
                default:
                    tokenPositions[10] = tokenCount;
                    consumeToken(-1);
                    throw new ParseException();
            }
        } finally {
            if (nodeOpen)
                nodeState.closeNode(node, true);
        }
        setImageValue(token, node);
    }

    /**
     * Parses a variable: kind 4, then one or more pairs of kind 9 and kind 1, then kind 6. Each
     * kind 1 image extends value, so the images a and b give "/a/b". The node is closed in finally
     * whether or not parsing succeeded.
     */
    private final void parseVariable() throws ParseException {
        SimpleNode node = new SimpleNode(0);
        nodeState.openScope(node);
        Token token;
        try {
            consumeToken(4);
            while (true) {
                consumeToken(9);
                token = consumeToken(1);
                appendPath(token, node);
                int kind = lookaheadKind;
                if (kind == -1) {
                    kind = peekKind();
                }
                // A further kind 9 means another segment follows; anything else ends the path and
                // must be kind 6.
                if (kind != 9) {
                    break;
                }
            }
            tokenPositions[0] = tokenCount;
            consumeToken(6);
        } finally {
            nodeState.closeNode(node, true);
        }
    }

    private void appendPath(Token token, SimpleNode variableNode) {
        // The first segment meets an empty current value, so the path starts with a slash: "" +
        // "/" + "name" gives "/name".
        variableNode.value = getCurrentValue(variableNode) + "/" + token.image;
    }

    private String getCurrentValue(SimpleNode variableNode) {
        Object value = variableNode.value;
        if ((value != null) && (value instanceof String)) {
            return (String) value;
        }
        return "";
    }


    /**
     * Advances to the next token, reusing one that peekKind already linked as next, and clears the
     * lookahead cache. On a kind match it counts the token and returns it. Otherwise currentToken
     * is restored, the demanded kind goes into forcedKind and the exception is built from the last
     * good token.
     */
    private Token consumeToken(int index) throws ParseException {
        Token oldToken = currentToken;
        if (oldToken.next != null) {
            currentToken = currentToken.next;
        } else {
            currentToken = (currentToken.next = tokenManager.getNextToken());
        }
        lookaheadKind = -1;
        if (currentToken.kind == index) {
            tokenCount += 1;
            return currentToken;
        }
        currentToken = oldToken;
        forcedKind = index;
        throw generateParseException();
    }

    /**
     * Asks the token manager only when the chain has no next token yet, links the fetched token in
     * so consumeToken reuses it, and caches its kind.
     */
    private int peekKind() {
        peekToken = currentToken.next;
        if (peekToken == null) {
            return lookaheadKind = (currentToken.next = tokenManager.getNextToken()).kind;
        }
        return lookaheadKind = peekToken.kind;
    }

    private void setImageValue(Token token, SimpleNode node) {
        node.value = token.image;
    }


    /**
     * Must run before each parse: points the char stream and token manager at the new reader,
     * starts from an empty Token and clears the node stack and error bookkeeping.
     */
    public void reset(Reader stream) {
        charStream.reInit(stream, 1, 1);
        tokenManager.reInit(charStream);
        currentToken = new Token();
        lookaheadKind = -1;
        nodeState.clear();
        tokenCount = 0;
        for (int i = 0; i < 13; i++) {
            tokenPositions[i] = -1;
        }
    }

    /**
     * Collects expected kinds from forcedKind and from each decision point whose recorded
     * tokenCount equals the current one, expanding that point's mask bit by bit. Each kind becomes
     * a one-element sequence, so a mask with bits 1 and 7 set adds {1} and {7}.
     */
    public ParseException generateParseException() {
        expectedSequences.clear();
        boolean[] expected = new boolean[12];
        if (forcedKind >= 0) {
            expected[forcedKind] = true;
            forcedKind = -1;
        }
        for (int i = 0; i < 13; i++) {
            if (tokenPositions[i] == tokenCount) {
                for (int j = 0; j < 32; j++) {
                    if ((expectedMasks[i] & 1 << j) != 0) {
                        expected[j] = true;
                    }
                }
            }
        }
        for (int i = 0; i < 12; i++) {
            if (expected[i]) {
                lastExpected = new int[1];
                lastExpected[0] = i;
                expectedSequences.add(lastExpected);
            }
        }
        int[][] expectedTokenSequences = new int[expectedSequences.size()][];
        for (int i = 0; i < expectedSequences.size(); i++) {
            expectedTokenSequences[i] = ((int[]) expectedSequences.get(i));
        }
        return new ParseException(currentToken, expectedTokenSequences,
                MarkdownParserConstants.tokenImage);
    }

    /**
     * Parses the whole text with a fresh State and returns the root. TokenMgrError is rethrown as
     * ParseException with the same message, so callers handle one checked exception.
     */
    public SimpleNode parse(String text) throws ParseException {
        reset(new StringReader(text));
        try {
            parseMarkdown(new State());
        } catch (TokenMgrError tme) {
            throw new ParseException(tme.getMessage());
        }
        // After a successful parse, the root closed by parseMarkdown is the only node left, at
        // index 0.
        return (SimpleNode) nodeState.getRoot();
    }

    public MarkdownParser(Reader stream)
    {

        charStream = new SimpleCharStream(stream, 1, 1);
        tokenManager = new MarkdownParserTokenManager(charStream);
        currentToken = new Token();
        lookaheadKind = -1;
        tokenCount = 0;
        for (int i = 0; i < 13; i++)
            tokenPositions[i] = -1;
    }
}

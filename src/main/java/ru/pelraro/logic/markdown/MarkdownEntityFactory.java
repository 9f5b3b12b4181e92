/*
 * Converts one node of the tree built by MarkdownParser into a MarkdownEntity and picks the entity
 * class from the node id. Variable, text and special nodes carry their own string in value. The
 * container ids instead wrap a contents string that the caller supplies.
 */
package ru.pelraro.logic.markdown;

import ru.pelraro.logic.markdown.entity.BoldEntity;
import ru.pelraro.logic.markdown.entity.ItalicEntity;
import ru.pelraro.logic.markdown.entity.MarkdownEntity;
import ru.pelraro.logic.markdown.entity.PlainTextEntity;
import ru.pelraro.logic.markdown.entity.PrepareEntityException;
import ru.pelraro.logic.markdown.entity.QuotationMarksTextEntity;
import ru.pelraro.logic.markdown.entity.UnderlinedEntity;
import ru.pelraro.logic.markdown.entity.UrlTextEntity;
import ru.pelraro.logic.markdown.entity.VariableEntity;
import ru.pelraro.logic.markdown.parser.VariableParser;

public class MarkdownEntityFactory {
    /**
     * Passed unchanged into each VariableEntity this factory creates.
     */
    private final VariableParser variableParser;

    public MarkdownEntityFactory(VariableParser variableParser) {
        this.variableParser = variableParser;
    }

    private MarkdownEntity createPlainText(SimpleNode n) throws PrepareEntityException {
        Object value = n.value;
        if (value instanceof String) {
            return new PlainTextEntity((String) value);
        }
        throw new PrepareEntityException("PlainText node should contain string value");
    }

    /**
     * Id 6 nodes come from MarkdownParser.parseSpecial, which stores the image of the single token
     * it consumed.
     */
    private MarkdownEntity createUrlText(SimpleNode n) throws PrepareEntityException {
        if (n.value instanceof String) {
            return new UrlTextEntity((String) n.value);
        }
        throw new PrepareEntityException("UrlText node should contain string value");
    }

    /**
     * Variable values are slash-joined paths such as "/a/b", built by MarkdownParser.appendPath.
     */
    private MarkdownEntity createVariable(SimpleNode n) throws PrepareEntityException {
        Object value = n.value;
        if (value instanceof String) {
            return new VariableEntity((String) value, variableParser);
        }
        throw new PrepareEntityException("Variable node should contain string value");
    }

    /**
     * Returns null rather than throwing for nodes that are not SimpleNode. Ids 0, 1 and 6 read the
     * node's own value and ignore contents, ids 2, 3, 4, 5 and 7 wrap contents, and any other id
     * raises PrepareEntityException.
     */
    public MarkdownEntity createEntity(Node n, String contents) throws PrepareEntityException {
        if (!(n instanceof SimpleNode)) {
            return null;
        }

        SimpleNode node = (SimpleNode) n;

        switch (node.id) {
            case 0:
                return createVariable(node);
            case 1:
                return createPlainText(node);
            case 2:
                return new BoldEntity(contents);
            case 3:
                return new ItalicEntity(contents);
            case 4:
                return new UnderlinedEntity(contents);
            case 5:
                return new QuotationMarksTextEntity(contents);
            case 6:
                return createUrlText(node);
            case 7:
                return new PlainTextEntity(contents);
        }
        throw new PrepareEntityException("Unable to create entity for node with id " + node.id);
    }
}

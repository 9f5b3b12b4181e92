/*
 * Resolves a variable uri to display text by asking the parser for a Variable and rendering it
 * with a StringVariableVisitor. Each failure is reported as a PrepareEntityException that carries
 * the uri.
 */
package ru.pelraro.logic.markdown.entity;

import ru.pelraro.logic.markdown.parser.VariableParser;
import ru.pelraro.logic.markdown.variable.StringVariableVisitor;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.logic.markdown.variable.VariableFormatException;

public class VariableEntity implements MarkdownEntity {

    private final String uri;
    private final VariableParser parser;

    public VariableEntity(String uri, VariableParser p) {
        this.uri = uri;
        parser = p;
    }

    /**
     * A null from the parser means no registered parser produced a value for the uri, which is
     * reported as "cannot be parsed".
     */
    @Override
    public String prepare() throws PrepareEntityException {
        Variable var = parser.parse(uri);
        if (var != null) {
            try {
                return var.acceptVisitor(new StringVariableVisitor());
            } catch (VariableFormatException e) {
                // The visitor's VariableFormatException is replaced rather than wrapped, so only
                // the uri reaches the caller.
                throw new PrepareEntityException("Variable with uri " + uri + " cannot be converted to string");
            }
        } else {
            throw new PrepareEntityException("Variable with uri " + uri + " cannot be parsed");
        }
    }

}

package ru.pelraro.logic.markdown;

/**
 * Ids of the parse nodes, as MarkdownEntityFactory maps them to entities.
 */
public interface MarkdownParserTreeConstants {
    int JJTVARIABLE = 0;
    int JJTTEXT = 1;
    int JJTBOLD = 2;
    int JJTITALIC = 3;
    int JJTUNDERLINED = 4;
    int JJTQUOTATION = 5;
    int JJTSPECIAL = 6;
    int JJTMARKDOWN = 7;

    String[] nodeNames = {
            "Variable", "Text", "Bold", "Italic", "Underlined", "Quotation", "Special", "Markdown"
    };
}

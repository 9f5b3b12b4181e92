package ru.pelraro.logic.markdown.entity;

/**
 * One piece of a compiled markdown text; prepare gives its final text.
 */
public interface MarkdownEntity {
    String prepare() throws PrepareEntityException;
}

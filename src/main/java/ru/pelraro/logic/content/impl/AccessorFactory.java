package ru.pelraro.logic.content.impl;

/**
 * Hands the mail entity repositories (MailEntityRepositoryFactory) to the local repositories that
 * read the origin cache. The data manager creates one for its repository factory.
 */
public class AccessorFactory {
}

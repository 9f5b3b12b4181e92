package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * Search suggestions (job 21): the people search answers OK with no people, so the suggestions
 * command (whose result is its last status) still hands on the recent searches.
 */
public class SearchPeopleCommandTest {

    @Test
    public void answersOkWithNoPeople() {
        SearchPeopleCommand command = new SearchPeopleCommand(null, null, false);
        CommandStatus<?> status = command.onExecute(null);
        assertTrue(status instanceof CommandStatus.OK);
        assertTrue(command.getOkData(status).getSuggestions().isEmpty());
    }
}

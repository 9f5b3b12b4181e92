/*
 * Sends a MimeMessage over SMTP with Transport.send, using the login and password from the
 * credentials. The message is written through a SlowdownMimeMessageSendObserver built with the
 * time limit as its delay. That observer holds every progress observer registered on the command,
 * so send progress reaches them. The command runs on the single executor named "IMAP".
 */
package ru.pelraro.data.cmd.imap;

import java.util.List;

import javax.mail.MessagingException;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;

class SmtpSendMessageCommand extends Command<MimeMessage, CommandStatus<EmptyResult>> implements
        ProgressObservable<ProgressData> {

	private final MimeMessageSendObserver sendObserver;
    private final ProgressListener cancelObserver = new CancelledCommandObserver<>(this);
	private final ImapCredentials credentials;

	public SmtpSendMessageCommand(MimeMessage message, ImapCredentials credentials, long timeLimit) {
		super(message);
		this.credentials = credentials;
		this.sendObserver = new SlowdownMimeMessageSendObserver(message, timeLimit);
	}

	public void addObserver(ProgressListener observer) {
		sendObserver.addObserver(observer);
	}

	public List getObservers() {
		return sendObserver.getObservers();
	}

	public void removeObserver(ProgressListener observer) {
		sendObserver.removeObserver(observer);
	}

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("IMAP");
    }

    public void notifyObservers(ProgressData arg) {
        sendObserver.notifyObservers(arg);
    }

	@Override
	protected CommandStatus onExecute(ExecutorSelector executors) {
        try {
            // The cancel observer is attached only for the send and removed in finally. A
            // CancelledCommandException thrown while sending therefore turns into an ERROR status
            // like any MessagingException, and a later run starts without a leftover listener.
            addObserver(cancelObserver);
			Transport.send(sendObserver, credentials.getLogin(), credentials.getPassword());
            return new CommandStatus.OK<>(new EmptyResult());
		} catch (MessagingException | CancelledCommandObserver.CancelledCommandException e) {
			return new CommandStatus.ERROR<>();
        } finally {
            removeObserver(cancelObserver);
        }
	}
}

/*
 * Persists radar events as one Java-serialized collection in the file radar_events under the
 * download directory. Public operations return commands rather than touching the file directly.
 * Each command takes one static lock and runs on the FILE_IO single executor. Saving is a
 * read-merge-rewrite of the whole file, and reads accept only classes from java.lang, java.util
 * and the radar package. A missing or unreadable file reads as an empty list.
 */
package ru.pelraro.util.analytics.logger.radar;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.IOUtils;

public class RadarEventStoreImpl implements RadarEventStore {

	private static final Log LOG = Log.getLog("RadarEventStoreImpl");
	
	private final Context context;
	/**
	 * Lazily created singleton. The context passed on the first call is the one kept for every
	 * later caller.
	 */
	private static RadarEventStore instance;
	
	private RadarEventStoreImpl(Context context) {
		this.context = context;
		try {
			// A failure here is only logged; later reads then fall into the empty-list path, and
			// writes fail and return false.
			FileUtils.ensureDirectory(DirectoryRepository.from(context).getDownloadDirectory());
		} catch (Exception e) {
			LOG.e("cant create radar log dir", e);
		}
	}

	
	static boolean deleteStore(Context context){
		return deleteEventsFile(context);
	}
	
	static Collection loadEvents(Context context){
		return readEvents(context);
	}
	
	static Boolean saveEvents(Context context, Collection events){
		return writeEvents(context, events);
	}

	private static boolean deleteEventsFile(Context context) {
		final File file = getEventsFile(context);
		// Returns false both when no file exists and when deletion fails, so a clear on an empty
		// store reports false.
		return file.exists() && file.delete();
	}

	private static File getEventsFile(Context context) {
		return new File(DirectoryRepository.from(context).getDownloadDirectory(), "radar_events");
	}
	
	private static Collection readEvents(Context context) {
		ObjectInputStream objectInputStream = null;
		try {
			File file = getEventsFile(context);
			objectInputStream = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file))) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// resolveClass runs for every class descriptor in the stream, including
					// element and array types. Rejecting one aborts the whole read, which then
					// returns an empty list through the generic catch.
					if (!isEventStoreClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in events file");
					}
					return super.resolveClass(desc);
				}
			};
			return (Collection) objectInputStream.readObject();
		} catch (FileNotFoundException e) {
			return new ArrayList();
		} catch (Exception e) {
			LOG.e("Got unexpected exception while reading events: ", e);
			return new ArrayList();
		} finally {
			IOUtils.closeQuietly(objectInputStream);
		}
	}
	
	/**
	 * Strips array brackets before checking the package prefix. For example, "[Ljava.lang.String;"
	 * becomes "Ljava.lang.String;", then "java.lang.String", and is accepted. "[I" leaves the
	 * single letter "I" and is accepted as a primitive array.
	 */
	private static boolean isEventStoreClass(String name) {
		String className = name;
		boolean isArray = false;
		while (className.startsWith("[")) {
			className = className.substring(1);
			isArray = true;
		}
		if (isArray) {
			if (className.length() == 1) {
				return true;
			}
			if (className.startsWith("L") && className.endsWith(";")) {
				className = className.substring(1, className.length() - 1);
			}
		}
		return className.startsWith("java.lang.")
				|| className.startsWith("java.util.")
				|| className.startsWith("ru.pelraro.util.analytics.logger.radar.");
	}

	/**
	 * Replaces the file's whole content with the given collection. On failure the partly written
	 * file is deleted and false is returned.
	 */
	private static Boolean writeEvents(Context context, Collection events) {
		ObjectOutputStream objectOutputStream = null;
		File out = getEventsFile(context);
		try {
			objectOutputStream = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(out)));
			objectOutputStream.writeObject(events);
			objectOutputStream.flush();
			return true;
		} catch (Exception e) {
			LOG.e("Got unexpected exception while persisting events: ", e);
			try {
				out.delete();
				return Boolean.FALSE;
			} catch (Exception ignored) { }
		} finally {
			IOUtils.closeQuietly(objectOutputStream);
		}
		return false;
	}
	
	public static synchronized RadarEventStore getInstance(Context context) {
		if (instance == null) {
			instance = new RadarEventStoreImpl(context);
		}
		return instance;
	}
	
	@Override
	public Command clear() {
		return new ClearStoreCommand(context);
	}

	@Override
	public Command retrieve() {
		return new RetrieveEventsCommand(context, false);
	}

	@Override
	public Command retrieveAndClear() {
		return new RetrieveEventsCommand(context, true);
	}

	@Override
	public Command save(Collection event) {
		return new SaveEventsCommand(context, event);
	}
	
	/**
	 * LOCK is static, so retrieve, save and clear commands from any instance exclude one another.
	 * That keeps a save's load-append-write from interleaving with a retrieve-and-clear.
	 */
	private static abstract class LockableStoreCommand<P, R> extends Command<P, R> {
		
		private static final Lock LOCK = new ReentrantLock();
		private final Context context;

		LockableStoreCommand(Context context, P param) {
			super(param);
			this.context = context;
		}
		
		protected abstract R performOperation();

		@Override
		protected final R onExecute(ExecutorSelector arg0) {
			try {
				LOCK.lock();
				return performOperation();
			} finally {
				LOCK.unlock();
			}
		}
		
		protected Context getContext() {
			return context;
		}
		
		@Override
		protected ReusePolicy getReusePolicy() {
			return new ReusePolicy.Unique();
		}

		@Override
		protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
			// All store commands go to the executor named FILE_IO.
			return selector.getSingleCommandExecutor("FILE_IO");
		}
		
	}
		
	private static class RetrieveEventsCommand extends LockableStoreCommand<Boolean, Collection<RadarEvent>> {

		RetrieveEventsCommand(Context context, boolean cleanStorage) {
			super(context, cleanStorage);
		}

		@Override
		protected Collection<RadarEvent> performOperation() {
			final Collection<RadarEvent> result = loadEvents(getContext());
			
			// With the flag set, the file is deleted after loading under the same lock, so no save
			// can slip in between and be lost.
			if (getParams().booleanValue()) {
				deleteStore(getContext());
			}
			
			return result;
		}
		
	}
	
	private static class SaveEventsCommand extends LockableStoreCommand<Collection<RadarEvent>, Boolean> {

		SaveEventsCommand(Context context, Collection<RadarEvent> event) {
			super(context, event);
		}

		@Override
		protected Boolean performOperation() {
			// Loads the existing events, appends the new ones and rewrites everything. For
			// example, 3 stored and 2 new events give a file of 5.
			final Collection<RadarEvent> events = getParams();
			final Collection<RadarEvent> storage = loadEvents(getContext());
			storage.addAll(events);
			return saveEvents(getContext(), storage);
		}
		
	}
		
	private static class ClearStoreCommand extends LockableStoreCommand<Void, Boolean> {

		public ClearStoreCommand(Context context) {
			super(context, null);
		}

		@Override
		protected Boolean performOperation() {
			// Returns the result of deleteStore, so it is false when there was nothing to delete.
			return deleteStore(getContext());
		}
		
	}
}

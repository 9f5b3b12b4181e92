/*
 * Buffers radar events in memory and, on flush, hands a snapshot of them to the store as one save
 * command run through the given executor selector; add and flush share this object's monitor.
 */
package ru.pelraro.util.analytics.logger.radar;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * 内部支持的操作：
 * <ol>
 * <li>add : 加入一个新的 event</li>
 * <li>flush : 将 event 列表保存到 store，并清空列表。</li>
 * </ol>
 */
public class RadarEventCollection {
	
	private List events = new ArrayList();
	
	private RadarEventStore store;
	
	private ExecutorSelector executorSelector;

	public RadarEventCollection(RadarEventStore store, ExecutorSelector executorSelector) {
		this.store = store;
		this.executorSelector = executorSelector;
	}
	
	private List copyEvents() {
		return new ArrayList(this.events);
	}
	
	public synchronized void add(RadarEvent event) {
		this.events.add(event);
	}
	
	public synchronized void flush() {
		final List events = copyEvents();
		if (!events.isEmpty()) {
			// The save gets the copy, so clearing the live list right after does not change what
			// is saved.
			this.store.save(events).execute(executorSelector);
			this.events.clear();
		}
	}
}

/*
 * Loads one batch of stored events for a context and attaches each event's metadata. apply fills
 * first from the selector's own priority, then tops up from the other priorities in
 * Priority.values() order until the batch size is reached. It then runs one event_metadata query
 * over all loaded ids. Each event that has metadata is replaced by a rebuilt copy with the same id
 * and context.
 */
package co.garrebex.fluttv.service.chromecast;

import actions.ActionSource;

import android.database.sqlite.SQLiteDatabase;

import com.applovin.impl.gc_2;
import com.applovin.impl.h4_2;
import com.applovin.impl.r0_2;
import com.applovin.impl.s0_2;

import eventstore.EventRecord;
import eventstore.RecordWriter;
import eventstore.StoreConfig;
import eventstore.StoredEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Set;

import lambdas.MapFiller;

import sources.ActionOnSubscribe;

import transport.Event;
import transport.EventContext;

import transportapi.Priority;

public final class ChromecastEventLoader implements ActionOnSubscribe, h4_2.b_2, gc_2.a_2, RecordWriter.Operation {

    public final Object store;

    public final Object selector;

    public ChromecastEventLoader(Object store, Object selector) {
        this.store = store;
        this.selector = selector;
    }

    @Override
    public final void a(h4_2.a_2 event) {
        h4_2.a((h4_2) this.store, (h4_2.b_2) this.selector, event);
    }

    @Override
    public final void a(Object value) {
        // Casts the second slot to Exception, so this use needs an exception stored where the
        // other methods expect a selector.
        r0_2.N((s0_2.a_2) this.store, (Exception) this.selector, (s0_2) value);
    }

    @Override
    public final void subscribe(ActionSource.Emitter emitter) {
        ChromeCastRepository.runOpenBrowser((ChromeCastRepository) this.store, (String) this.selector, emitter);
    }

    @Override
    public final Object apply(Object value) {
        RecordWriter store = (RecordWriter) this.store;
        EventContext selector = (EventContext) this.selector;
        SQLiteDatabase database = (SQLiteDatabase) value;
        StoreConfig config = store.config;
        ArrayList events = store.loadEvents(database, selector, config.getLoadBatchSize());
        // Fill the remaining room with events of the other priorities
        for (Priority priority : Priority.values()) {
            if (priority != selector.getPriority()) {
                // Example: with a batch size of 100 and 70 events of the selector's priority, the
                // next priority may add up to 30. Once the list holds 100, the loop stops.
                int remaining = config.getLoadBatchSize() - events.size();
                if (remaining <= 0) {
                    break;
                }
                events.addAll(store.loadEvents(database, selector.withPriority(priority), remaining));
            }
        }
        HashMap metadata = new HashMap();
        // Builds one IN clause such as event_id IN (4,7,9), with commas only between ids.
        StringBuilder query = new StringBuilder();
        query.append("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            query.append(((StoredEvent) events.get(i)).getId());
            if (i < events.size() - 1) {
                query.append(',');
            }
        }
        query.append(')');
        // The map is read below as event id to a set of Metadata name and value entries.
        RecordWriter.withCursor(database.query("event_metadata", new String[]{"event_id", "name", "value"}, query.toString(), null, null, null, null), new MapFiller(metadata, 4));
        ListIterator iterator = events.listIterator();
        while (iterator.hasNext()) {
            StoredEvent stored = (StoredEvent) iterator.next();
            // Events without metadata rows keep their loaded object.
            if (metadata.containsKey(stored.getId())) {
                Event.Builder builder = stored.getEvent().toBuilder();
                for (RecordWriter.Metadata entry : (Set<RecordWriter.Metadata>) metadata.get(stored.getId())) {
                    builder.addMetadata(entry.name, entry.value);
                }
                // Replaces the element through the iterator, so list order and size stay as
                // loaded.
                iterator.set(new EventRecord(stored.getId(), stored.getContext(), builder.build()));
            }
        }
        return events;
    }
}

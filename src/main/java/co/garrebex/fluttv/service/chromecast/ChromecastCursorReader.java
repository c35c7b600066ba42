/*
 * Reads stored-event cursor rows into EventRecord objects and also dispatches two subscribe
 * actions by kind. apply walks the cursor to its end and builds an Event from fixed column
 * positions. The payload comes inline from the row or from event_payloads rows. Each record is
 * appended to the events list, which holds the result, since apply returns null.
 */
package co.garrebex.fluttv.service.chromecast;

import actions.ActionSource;

import android.database.Cursor;

import co.garrebex.fluttv.service.DeviceType;
import co.garrebex.fluttv.service.lg.CallbackHub;
import co.garrebex.fluttv.service.lg.LGRepository;

import com.applovin.impl.gc_2;
import com.applovin.impl.mc_2;
import com.applovin.impl.r0_2;
import com.applovin.impl.s0_2;
import com.applovin.impl.td_2;

import eventstore.EventRecord;
import eventstore.RecordWriter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sources.ActionOnSubscribe;

import transport.Event;
import transport.EventContext;
import transport.Payload;

import transportapi.CursorHolder;

public final class ChromecastCursorReader implements ActionOnSubscribe, gc_2.a_2, RecordWriter.Operation {

    public final Object store;

    public final Object events;

    public final Object source;

    public final int kind;

    public ChromecastCursorReader(Object store, Object events, Object source, int kind) {
        this.kind = kind;
        this.store = store;
        this.events = events;
        this.source = source;
    }

    @Override
    public final void a(Object value) {
        r0_2.m((s0_2.a_2) this.store, (mc_2) this.events, (td_2) this.source, (s0_2) value);
    }

    @Override
    public final void subscribe(ActionSource.Emitter emitter) throws ClassNotFoundException {
        int kind = this.kind;
        Object third = this.source;
        Object second = this.events;
        Object first = this.store;
        // Kind 0 reads the first two slots as Strings and the third as the ChromeCastRepository.
        // Any other kind reads an LGRepository, a DeviceType and a Map, in slot order.
        switch (kind) {
            case 0:
                ChromeCastRepository.runDisplayImage((String) first, (String) second, (ChromeCastRepository) third, emitter);
                return;
            default:
                LGRepository.runDiscover((LGRepository) first, (DeviceType) second, (Map) third, emitter);
                return;
        }
    }

    @Override
    public final Object apply(Object value) {
        RecordWriter store = (RecordWriter) this.store;
        List events = (List) this.events;
        EventContext selector = (EventContext) this.source;
        Cursor cursor = (Cursor) value;
        CursorHolder defaultHolder = RecordWriter.DEFAULT_HOLDER;
        // Throws NullPointerException before the cursor is touched if no writer was supplied.
        store.getClass();
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            // Column layout: 0 id, 1 name, 2 event millis, 3 uptime millis, 4 encoding, 5 inline
            // payload, 6 optional code, 7 inline flag. Any non-zero flag means inline.
            boolean inline = cursor.getInt(7) != 0;
            Event.Builder builder = new Event.Builder();
            // Starts with an empty metadata map; this reader does not load metadata rows.
            builder.metadata = new HashMap<>();
            builder.setName(cursor.getString(1));
            builder.eventMillis = cursor.getLong(2);
            builder.uptimeMillis = cursor.getLong(3);
            if (inline) {
                String encoding = cursor.getString(4);
                // A null encoding column falls back to the writer's default holder.
                builder.setPayload(new Payload(encoding == null ? RecordWriter.DEFAULT_HOLDER : new CursorHolder(encoding), cursor.getBlob(5)));
            } else {
                // The payload is stored in separate rows
                String encoding = cursor.getString(4);
                CursorHolder holder = encoding == null ? RecordWriter.DEFAULT_HOLDER : new CursorHolder(encoding);
                // Queries this id's payload rows in sequence_num order; the value withCursor
                // returns with that callback becomes the payload bytes.
                byte[] bytes = (byte[]) RecordWriter.withCursor(store.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(id)}, null, null, "sequence_num"), new CallbackHub(5));
                builder.setPayload(new Payload(holder, bytes));
            }
            // A null code column leaves the builder's code unset.
            if (!cursor.isNull(6)) {
                builder.code = cursor.getInt(6);
            }
            // Every record gets the same selector context rather than one read from the row.
            events.add(new EventRecord(id, selector, builder.build()));
        }
        return null;
    }
}

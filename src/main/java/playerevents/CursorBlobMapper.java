/*
 * Maps a database row to an object by reading a blob and passing it, together with the stored
 * column value, to the stored BlobDecoder. As a listener event it only casts the listener and
 * checks it for null.
 */
package playerevents;

import android.database.Cursor;

import persistence.BlobDecoder;

import storage.RowMapper;

import support.ListenerSet;

public final class CursorBlobMapper implements ListenerSet.Event, RowMapper {
    public final Object decoder;
    public final int column;

    @Override
    public final Object apply(final Object o) {
        BlobDecoder decoder = (BlobDecoder) this.decoder;
        Cursor cursor = (Cursor) o;
        decoder.getClass();
        // The blob always comes from cursor index 0; the column field goes to the decoder and is
        // not used as an index here.
        byte[] blob = cursor.getBlob(0);
        return decoder.decode(this.column, blob);
    }

    @Override
    public final void invoke(final Object o) {
        ((PlayerListener) o).getClass();
    }

    public CursorBlobMapper(final Object decoder, int column) {
        this.decoder = decoder;
        this.column = column;
    }
}

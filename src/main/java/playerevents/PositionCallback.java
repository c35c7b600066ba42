/*
 * A listener event that holds one value and, when invoked, only casts the listener and checks it
 * for null. Of the constructor arguments, only the second is stored.
 */
package playerevents;

import support.ListenerSet;

public final class PositionCallback implements ListenerSet.Event {
    public final Object value;

    @Override
    public final void invoke(final Object o) {
        ((PlayerListener) o).getClass();
    }

    public PositionCallback(final PlayerListener.PositionInfo oldPositionInfo, final Object o, long newPositionInfo) {
        this.value = o;
    }
}

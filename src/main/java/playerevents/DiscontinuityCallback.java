/*
 * Replays a position discontinuity to each PlayerListener using the position info, window index
 * and position captured at construction. The fourth constructor argument is not kept.
 */
package playerevents;

import support.ListenerSet;

public final class DiscontinuityCallback
        implements ListenerSet.Event {
    public final PlayerListener.PositionInfo positionInfo;
    public final int windowIndex;
    public final long positionUs;

    public DiscontinuityCallback(final PlayerListener.PositionInfo positionInfo, final int windowIndex, final long positionUs, final long ignored) {
        this.positionInfo = positionInfo;
        this.windowIndex = windowIndex;
        this.positionUs = positionUs;
    }

    @Override
    public final void invoke(final Object o) {
        final long positionUs = this.positionUs;
        ((PlayerListener)o).onPositionDiscontinuityAt(positionInfo, this.windowIndex, positionUs);
    }
}

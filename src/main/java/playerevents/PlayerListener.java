/*
 * Defines a listener whose methods all have empty default bodies, so implementers override only
 * the events they need. PositionInfo is an immutable value holding a position together with its
 * timeline, window and period, plus the matching content-side values and ad values. EventSet pairs
 * a FlagSet of event ids with the PositionInfo recorded for each id, and onPlayerEvents receives
 * it as one batch.
 */
package playerevents;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Objects;

import decoder.DecoderCounters;

import helpers.EqualityUtil;

import player.PlaybackException;
import player.Player;
import player.Timeline;

import source.MediaLoadData;
import source.MediaSource;

import support.FlagSet;

import text.CueGroup;

/**
 * Listener where all methods have default implementations.
 */
public interface PlayerListener {

    /** Position information to encapsulate in callbacks. */
    final class PositionInfo {
        /**
         * All ten fields are final, and equals and hashCode both use every one of them, so two
         * snapshots of the same state compare and hash alike.
         */
        public final long positionUs;

        public final Timeline timeline;

        public final int windowIndex;

        @Nullable public final MediaSource.MediaPeriodId mediaPeriodId;

        public final long contentPositionUs;

        public final Timeline contentTimeline;

        public final int contentWindowIndex;

        @Nullable public final MediaSource.MediaPeriodId contentMediaPeriodId;

        public final long adGroupIndex;

        public final long adPositionUs;

        public PositionInfo(
                long positionUs,
                Timeline timeline,
                int windowIndex,
                @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                long contentPositionUs,
                Timeline contentTimeline,
                int contentWindowIndex,
                @Nullable MediaSource.MediaPeriodId contentMediaPeriodId,
                long adGroupIndex,
                long adPositionUs) {
            this.positionUs = positionUs;
            this.timeline = timeline;
            this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId;
            this.contentPositionUs = contentPositionUs;
            this.contentTimeline = contentTimeline;
            this.contentWindowIndex = contentWindowIndex;
            this.contentMediaPeriodId = contentMediaPeriodId;
            this.adGroupIndex = adGroupIndex;
            this.adPositionUs = adPositionUs;
        }

        @Override
        public final boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            // An exact class check rather than instanceof.
            if (o == null || PositionInfo.class != o.getClass()) {
                return false;
            }
            PositionInfo that = (PositionInfo) o;
            // The cheap primitive comparisons run first, so most unequal pairs are rejected before
            // any timeline or period id is compared.
            return positionUs == that.positionUs
                    && windowIndex == that.windowIndex
                    && contentPositionUs == that.contentPositionUs
                    && contentWindowIndex == that.contentWindowIndex
                    && adGroupIndex == that.adGroupIndex
                    && adPositionUs == that.adPositionUs
                    && EqualityUtil.areEqual(timeline, that.timeline)
                    && EqualityUtil.areEqual(mediaPeriodId, that.mediaPeriodId)
                    && EqualityUtil.areEqual(contentTimeline, that.contentTimeline)
                    && EqualityUtil.areEqual(contentMediaPeriodId, that.contentMediaPeriodId);
        }

        @Override
        public final int hashCode() {
            // The primitives are boxed into an Object array and hashed in a fixed order;
            // reordering the entries changes hash values but keeps them consistent with equals.
            return Arrays.hashCode(
                    new Object[] {
                            positionUs,
                            timeline,
                            windowIndex,
                            mediaPeriodId,
                            contentPositionUs,
                            contentTimeline,
                            contentWindowIndex,
                            contentMediaPeriodId,
                            adGroupIndex,
                            adPositionUs,
                    });
        }
    }

    /** Set of events together with the position information recorded for each event. */
    final class EventSet {
        public final FlagSet flags;
        public final SparseArray<PositionInfo> eventListeners;

        /**
         * Reads the event id's bit directly, so an id outside the set returns false.
         */
        public final boolean contains(int what) {
            return flags.bits.get(what);
        }

        /**
         * Builds a private copy that holds only the flagged events, in flag order. Entries for
         * unflagged events in the passed array are dropped, and later changes to that array do not
         * reach this set.
         */
        public EventSet(FlagSet flags, SparseArray<PositionInfo> eventListeners) {
            this.flags = flags;
            // Sized to the flag count because exactly one entry is added per flag.
            SparseArray<PositionInfo> eventListenersCopy = new SparseArray<>(flags.size());
            for (int i = 0; i < flags.size(); i++) {
                int event = flags.get(i);
                PositionInfo positionInfo = eventListeners.get(event);
                // Every flagged event must have position information
                Objects.requireNonNull(positionInfo);
                // SparseArray.append keeps keys sorted even if the flags are not given in
                // ascending order.
                eventListenersCopy.append(event, positionInfo);
            }
            this.eventListeners = eventListenersCopy;
        }
    }

    default void onCues(CueGroup cues) {
    }

    default void onAudioAttributesChanged(DecoderCounters audioAttributes) {
    }

    default void onPlayerEvents(Player player, EventSet events) {
    }

    default void onTrackSelectionChanged(MediaLoadData tracks) {
    }

    default void onPlayerError(PlaybackException error) {
    }

    default void onTracksChanged(PositionInfo oldPositionInfo, MediaLoadData newTracks) {
    }

    default void onPositionDiscontinuityAt(PositionInfo oldPositionInfo, int windowIndex, long positionUs) {
    }


    /**
     * @param reason The reason for the position discontinuity.
     */
    default void onPositionDiscontinuity(int reason) {
    }
}

/*
 * Declares every callback an analytics consumer must implement. By extending the player, media
 * source, bandwidth and DRM listener interfaces it also takes in all of their events. The methods
 * declared here have no default bodies, so every implementation must provide each one. They cover
 * player attachment, audio and video decoder setup, release and errors, format and size changes,
 * and dropped frames.
 */
package playerevents;

import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.common.collect.p0_2;

import bandwidth.BandwidthMeter;

import decoder.DecoderCounters;
import decoder.DecoderReuseEvaluation;

import drm.DrmSessionEventListener;

import player.Format;
import player.Player;

import source.MediaSource;
import source.MediaSourceEventListener;

/**
 * A listener for analytics events.
 */
public interface AnalyticsListener extends Player.Listener, MediaSourceEventListener, BandwidthMeter.EventListener, DrmSessionEventListener {

    /**
     * Called when a player is attached together with its looper.
     *
     * @param player The attached player.
     * @param looper The looper passed with the player.
     */
    void onPlayerAttached(Player player, Looper looper);

    void onSessionStarted();

    /**
     * The media period id may be null; the p0_2 value is passed on as given.
     */
    void onMediaPeriodLoaded(p0_2 tasks, @Nullable MediaSource.MediaPeriodId windowIndex);

    void onAudioEnabled(DecoderCounters decoderCounters);

    void onPlaybackStateChanged(PlaybackState playWhenReady);

    void onAudioDecoderReleased(String decoderName);

    void onVideoDecoderReleased(String decoderName);

    void onAudioDisabled(DecoderCounters decoderCounters);

    void onVideoFrameProcessed(long frameProcessingOffsetUs, Object output);

    void onVideoDisabled(DecoderCounters decoderCounters);

    void onVideoInputFormatChanged(Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation);

    void onSeekProcessed(int playbackState, long positionMs);

    void onAudioSinkError(Exception error);

    void onVideoEnabled(DecoderCounters decoderCounters);

    void onVideoCodecError(Exception videoCodecError);

    void onAudioDecoderInitialized(String key, long availableProcessors, long totalRunningTimedTasksDurationMs);

    void onDroppedFrames(int bytesLoaded, long elapsedRealtimeMs);

    void onVideoDecoderInitialized(String key, long availableProcessors, long totalRunningTimedTasksDurationMs);

    void onAudioPositionAdvanced(long positionUs);

    void onAudioCodecError(Exception videoCodecError);

    void onAudioInputFormatChanged(Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation);

    /**
     * Unlike the other members this takes no event data; it ends the listener's use rather than
     * reporting an event.
     */
    void release();

    void onVideoSizeChanged(int videoWidth, long videoHeight, long pixelWidthHeightRatio);
}

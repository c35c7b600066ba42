/*
 * Implements several callback interfaces over a stored target and argument, and its main work is
 * selectVideoTracks, which builds one VideoTrackInfo for each format in a track group. When both
 * viewport dimensions are set, it first finds the smallest pixel count among tracks that nearly
 * fill the viewport. It then marks each track as suitable if its pixel count does not exceed that
 * value. The other methods cast target and arg and forward them to static helpers, and invoke
 * ignores its listener.
 */
package co.garrebex.fluttv.service.sony;

import actions.AudioCastAction;

import android.graphics.Point;

import co.garrebex.fluttv.community.Device;

import com.connectsdk.service.webos.lgcast.common.utils.ProgressUtil;
import com.connectsdk.service.webos.lgcast.common.utils.TimerUtil;
import com.google.common.collect.ImmutableList;

import mediaplayer.TrackFormat;

import mediasource.TrackGroupArray;

import mediautil.ListenerRegistry;

import reactive.Action;

import trackselection.DefaultTrackSelector;

public final class SonyTrackSelector implements Action, TimerUtil.TimerListener, ListenerRegistry.Callback,
        DefaultTrackSelector.TrackInfo.Callback {
    public final int tag;
    public final Object target;
    public final Object arg;

    public SonyTrackSelector(int tag, Object target, Object arg) {
        this.tag = tag;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public ImmutableList selectVideoTracks(int rendererIndex, TrackGroupArray group, int[] formatSupports) {
        DefaultTrackSelector.Parameters parameters = (DefaultTrackSelector.Parameters) target;
        int[] mixedSupports = (int[]) arg;
        // arg holds one mixed-support value per renderer, indexed by rendererIndex.
        int mixedSupport = mixedSupports[rendererIndex];
        int viewportWidth = parameters.viewportWidth;
        int viewportHeight;
        // Smallest pixel count among tracks that cover at least 98% of the viewport.
        int maxPixels;
        // Integer.MAX_VALUE in either viewport dimension means no limit, so maxPixels stays
        // MAX_VALUE and every track is later marked suitable.
        if (viewportWidth != Integer.MAX_VALUE && (viewportHeight = parameters.viewportHeight) != Integer.MAX_VALUE) {
            maxPixels = Integer.MAX_VALUE;
            for (int i = 0; i < group.length; i++) {
                TrackFormat format = group.formats[i];
                int width = format.width;
                if (width > 0) {
                    int height = format.height;
                    if (height > 0) {
                        int fitHeight;
                        int fitWidth;
                        // If the orientation may change and the video's landscape or portrait
                        // shape differs from the viewport's, the viewport is rotated by swapping
                        // its width and height.
                        if (parameters.viewportOrientationMayChange
                                && (width > height) != (viewportWidth > viewportHeight)) {
                            fitHeight = viewportWidth;
                            fitWidth = viewportHeight;
                        } else {
                            fitWidth = viewportWidth;
                            fitHeight = viewportHeight;
                        }
                        // Fits the video's aspect ratio inside the viewport, rounding up. For
                        // example, a 1920x1080 track in a 1280x720 viewport gives scaledWidth
                        // 1920*720 = 1,382,400, equal to scaledHeight 1080*1280, so size is 1280
                        // by (1,382,400+1919)/1920 = 720.
                        int scaledWidth = width * fitHeight;
                        int scaledHeight = height * fitWidth;
                        Point size;
                        if (scaledWidth >= scaledHeight) {
                            size = new Point(fitWidth, (scaledHeight + width - 1) / width);
                        } else {
                            size = new Point((scaledWidth + height - 1) / height, fitHeight);
                        }
                        int pixels = width * height;
                        // A track qualifies if it reaches 98% of the fitted size in both
                        // dimensions. The 1920x1080 example passes (1920 >= 1254, 1080 >= 705),
                        // which sets maxPixels to 2,073,600 unless a smaller qualifying track is
                        // found.
                        if (width >= (int) (size.x * 0.98F) && height >= (int) (size.y * 0.98F) && pixels < maxPixels) {
                            maxPixels = pixels;
                        }
                    }
                }
            }
        } else {
            maxPixels = Integer.MAX_VALUE;
        }
        ImmutableList.Builder<Object> builder = new ImmutableList.Builder<>();
        for (int i = 0; i < group.length; i++) {
            TrackFormat format = group.formats[i];
            int width = format.width;
            int height;
            int pixels;
            // A size of -1 in either dimension gives pixels -1, and such a track is suitable only
            // when no limit was found.
            if (width != -1 && (height = format.height) != -1) {
                pixels = width * height;
            } else {
                pixels = -1;
            }
            // If no track reached 98% of the viewport, maxPixels is still MAX_VALUE and every
            // track, known size or not, is marked suitable.
            boolean suitable = maxPixels == Integer.MAX_VALUE || pixels != -1 && pixels <= maxPixels;
            builder.add(new DefaultTrackSelector.VideoTrackInfo(rendererIndex, group, i, parameters, formatSupports[i],
                    mixedSupport, suitable));
        }
        return builder.build();
    }

    @Override
    public void attachDeviceListener(AudioCastAction.Emitter emitter) {
        SonyRepository.runDisconnect(((SonyRepository) target), ((Device) arg), emitter);
    }

    @Override
    public void invoke(Object listener) {
        // Neither event needs handling here.
    }

    @Override
    public void onTime() {
        ProgressUtil.e((ProgressUtil) target, (ProgressUtil.DismissListener) arg);
    }
}

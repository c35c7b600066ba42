/*
 * Runs a group of ViewAnimation objects together, applying a shared start delay, interpolator and
 * listener to each before starting it, and reports one start and one end for the whole group
 * through the inner callback. The started flag guards both ends: onAnimationStart does nothing
 * while a run is active, cancel does nothing unless one is, and the group-wide end clears the flag
 * so the set can be started again.
 */
package app.animation;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import java.util.ArrayList;

import v3.ViewAnimation;
import v3.ViewAnimationCallback;
import v3.ViewAnimationListener;

public final class ViewAnimatorSet {

  public ViewAnimationListener listener;
  public final ViewAnimatorListener animatorListener = new ViewAnimatorListener();
  public final ArrayList<ViewAnimation> animators = new ArrayList<>();
  /**
   * A negative value means no shared delay, so each animator keeps its own; only values of zero or
   * more are pushed to the animators.
   */
  public long startDelay = -1L;
  public boolean started;
  public Interpolator interpolator;

  public final void cancel() {
    if (!started) return;
    for (ViewAnimation animator : animators) {
      animator.cancel();
    }
    started = false;
  }

  public final void onAnimationStart() {
    if (started) return;
    for (ViewAnimation animator : animators) {
      long startDelayCache = startDelay;
      if (startDelayCache >= 0L) {
        animator.setStartDelay(startDelayCache);
      }
      final Interpolator interpolatorCache = interpolator;
      if (interpolatorCache != null) {
        final View target = animator.viewRef.get();
        if (target != null) {
          ViewPropertyAnimator va = target.animate();
          va.setInterpolator(interpolatorCache);
        }
      }
      if (listener != null) {
        animator.setListener(animatorListener);
      }
      final View target = animator.viewRef.get();
      if (target != null) {
        target.animate().start();
      }
    }
    started = true;
  }

  protected final class ViewAnimatorListener implements ViewAnimationCallback {
    public int counter = 0;
    public boolean ended = false;

    @Override
    public final void onAnimationStart() {
      // The flag makes the outer start fire once per run: the first animator to start sets it,
      // later starts are ignored, and the last end resets it.
      if (ended) return;
      ended = true;
      if (listener != null) {
        listener.onAnimationStart();
      }
    }

    @Override
    public final void onAnimationEnd() {
      counter++;
      // Fires only when the count reaches the animator count. With three animators, the third end
      // notifies the listener and resets the count and flags for the next run.
      if (counter == animators.size()) {
        if (listener != null) {
          listener.onAnimationEnd();
        }
        counter = 0;
        ended = false;
        started = false;
      }
    }
  }
}

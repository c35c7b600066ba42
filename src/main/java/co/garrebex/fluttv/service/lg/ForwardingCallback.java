/*
 * Stores a classId and two objects for three callback roles: subscribe opens a channel through
 * LGRepository with first as a String and second as the repository, invoke only dereferences its
 * listener, and apply tests a playback entry against a rule checker and a key set.
 */
package co.garrebex.fluttv.service.lg;

import common.Invoker;

import emitters.EmitterSource;

import java.util.Set;

import playback.PlaybackInfo;

import playerevents.PlayerListener;

import reactive.OnSubscribe;

import requests.Requester;

import rules.RuleChecker;

public final class ForwardingCallback implements OnSubscribe, Requester.Listener, Invoker {
    public final int classId;
    public final Object first;
    public final Object second;

    public ForwardingCallback(int classId, Object first, Object second) {
        this.classId = classId;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void subscribe(EmitterSource.Emitter responseObserver) throws InterruptedException {
        LGRepository.runOpenChannel((String) this.first, (LGRepository) this.second, responseObserver);
    }

    @Override
    public final void invoke(Object listener) {
        // Both branches only call getClass, so a null argument throws NullPointerException, a
        // non-PlayerListener throws ClassCastException, and anything else does nothing.
        switch (this.classId) {
            case 1:
                ((PlayerListener) listener).getClass();
                return;
            default:
                ((PlayerListener) listener).getClass();
                return;
        }
    }

    @Override
    public final Object apply(Object value) {
        // True when the checker in first matches; only otherwise is the entry's key looked up in
        // the set in second.
        return Boolean.valueOf(((RuleChecker) this.first).matches((PlaybackInfo) value) || ((Set) this.second).contains(((PlaybackInfo) value).key));
    }
}

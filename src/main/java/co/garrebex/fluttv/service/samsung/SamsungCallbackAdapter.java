/*
 * Lets one object stand in for several callback interfaces: the constructor stores a target and an
 * argument, and each interface method casts them to the types it needs and forwards them to a
 * static helper or to the transport's client. The method that runs depends on which interface the
 * caller invokes, so target and arg must have the types that method casts to, or a
 * ClassCastException is thrown.
 */
package co.garrebex.fluttv.service.samsung;

import actions.AudioCastAction;

import co.garrebex.fluttv.community.Device;
import co.garrebex.fluttv.service.vizio.VizioManager;

import emitters.StreamSource;

import mediautil.ListenerRegistry;

import reactive.Action;
import reactive.Listener;

import requests.Request;

import scheduling.Guard;

import transport.Transport;

public final class SamsungCallbackAdapter implements Action, Listener, Guard.ResultCallback, ListenerRegistry.Callback {
    public final int tag;
    public final Object target;
    public final Object arg;

    public SamsungCallbackAdapter(int tag, Object target, Object arg) {
        this.tag = tag;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void attachListener(StreamSource.StreamEmitter emitter) {
        VizioManager.emitOpenChannel((VizioManager) target, (String) arg, emitter);
    }

    @Override
    public void attachDeviceListener(AudioCastAction.Emitter emitter) {
        SamsungRepository.connectEmitter((SamsungRepository) target, (Device) arg, emitter);
    }

    @Override
    public Object execute() {
        // Returns the client's result for the request directly, so the caller of execute gets the
        // send outcome unchanged.
        return (((Transport) target).client.send((Request) arg));
    }

    @Override
    public void invoke(Object listener) {
        // None of these events needs handling here.
    }
}

/*
 * Routes device subscriptions to the Chromecast, Roku or LG repository, using a repository slot, a
 * device slot and kind. The action subscribe branches on kind, the value subscribe always connects
 * through LG, and invoke only checks the listener's type.
 */
package co.garrebex.fluttv.service.chromecast;

import actions.ActionSource;

import co.garrebex.fluttv.community.Device;
import co.garrebex.fluttv.service.lg.LGRepository;
import co.garrebex.fluttv.service.roku.RokuRepository;

import emitters.ValueSource;

import mediautil.Listeners;

import org.json.JSONException;

import playerevents.PlayerListener;

import sources.ActionOnSubscribe;
import sources.ValueOnSubscribe;

public final class ChromecastDeviceHandler implements ActionOnSubscribe, ValueOnSubscribe, Listeners.Event {

    public final Object repository;

    public final Object device;
    /**
     * 0 selects the Chromecast ADB connect action. Any other value runs a Roku command, and the
     * device slot then holds a String.
     */
    public final int kind;

    public ChromecastDeviceHandler(int kind, Object repository, Object device) {
        this.kind = kind;
        this.repository = repository;
        this.device = device;
    }

    @Override
    public final void subscribe(ActionSource.Emitter emitter) throws JSONException {
        int kind = this.kind;
        Object device = this.device;
        Object repository = this.repository;
        switch (kind) {
            case 0:
                ChromeCastRepository.runSendAdbConnect((ChromeCastRepository) repository, (Device) device, emitter);
                return;
            default:
                RokuRepository.runCommand((RokuRepository) repository, (String) device, emitter);
                return;
        }
    }

    @Override
    public final void subscribe(ValueSource.Emitter emitter) throws ClassNotFoundException {
        // Ignores kind; the slots must hold an LGRepository and a Device.
        LGRepository.runConnect((LGRepository) this.repository, (Device) this.device, emitter);
    }

    @Override
    public final void invoke(Object listener) {
        int kind = this.kind;
        // Every branch does the same thing: it casts the listener, which throws for null or for a
        // non-PlayerListener.
        switch (kind) {
            case 3:
                ((PlayerListener) listener).getClass();
                return;
            case 4:
                ((PlayerListener) listener).getClass();
                return;
            default:
                ((PlayerListener) listener).getClass();
                return;
        }
    }
}

/*
 * Adapts one discovered device to the MediaDevice interface by running each player call as a
 * command on a private single-thread executor. Every command goes through submitCommand. It builds
 * a new client connection to the device, runs the command, turns failures into IOException,
 * IllegalArgumentException or IllegalStateException, and disconnects once the command finishes or
 * fails. The caller gets a future that can also take one completion callback. Status listeners are
 * kept per adapter. The first successful registration for a device stores the adapter in
 * PlayerRegistry.devicesByUuid, which lets StatusListenerHandler route incoming status to it.
 * Equality and hashing go by the device uuid.
 */
package player;

import client.AudioCastAction;
import client.ErrorCode;
import client.MediaInfo;
import client.MediaType;
import client.PlayerClient;
import client.PlayerState;
import client.PlayerStatus;
import client.SimplePlayerException;

import android.util.Log;

import androidx.lifecycle.g0_2;

import transport.ClientConnection;
import transport.ConnectionInfo;
import transport.DeviceUtils;

import api.MediaDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import media.MediaInfoDto;
import media.PlayerStatusInfo;
import media.StatusListener;

import device.CallbackInfo;
import device.Device2;

public final class MediaDeviceAdapter implements MediaDevice {
    /**
     * The discovered device; its uuid is the identity used by equals, hashCode, getId and the
     * registry key, and its friendlyName is what getName reports.
     */
    public final Device2 service;
    /**
     * Runs commands one at a time in submission order, so calls made through this adapter never
     * overlap and a play queued after setUrl waits for it.
     */
    public final SingleThreadExecutor executor;
    /**
     * Listeners that StatusListenerHandler.notifyStatus calls for this device's uuid; entries are
     * added either directly on the caller's thread or inside the add command on the executor
     * thread.
     */
    public final ArrayList listeners = new ArrayList();

    /**
     * Task type the executor creates for every submission, so each future it hands out accepts a
     * completion callback.
     */
    public final class DeviceFuture<T> extends FutureTask<T> implements Future<T> {
        public Callback<T> callback;

        /**
         * Only one callback is kept, and a second call before completion replaces the first. Both
         * this method and done() hold the future's lock, so a callback added while the task is
         * finishing fires once: either here or from done(), never both.
         */
        @Override
        public final synchronized void addCallback(Callback<T> callback) {
            if (isDone()) {
                callback.futureIsNow(this);
            } else {
                this.callback = callback;
            }
        }

        @Override // java.util.concurrent.FutureTask
        public final synchronized void done() {
            Callback<T> callback = this.callback;
            if (callback != null) {
                callback.futureIsNow(this);
            }
        }

        /**
         * Also used for the already-finished futures below: a no-op Runnable with a null result
         * that the caller runs at once.
         */
        public DeviceFuture(Runnable runnable, T t) {
            super(runnable, t);
        }

        public DeviceFuture(Callable<T> callable) {
            super(callable);
        }
    }

    /**
     * One operation against a connected client; its return value becomes the future's result, and
     * any exception it throws is translated by submitCommand.
     */
    public interface PlayerCommand<T> {
        T execute(PlayerClient playerClient) throws SimplePlayerException, Exception;
    }

    /**
     * One worker and an unbounded queue, so submissions are never rejected for lack of room before
     * shutdown and they run in FIFO order.
     */
    public final class SingleThreadExecutor extends ThreadPoolExecutor {
        @Override // java.lang.Object
        public final void finalize() {
            // Once shut down, queued tasks still run, but new submissions are rejected.
            shutdown();
        }

        public SingleThreadExecutor() {
            super(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
            // An idle thread ends, so a dropped adapter's executor can be collected and finalized.
            allowCoreThreadTimeOut(true);
        }

        /**
         * The cast in submitCommand to this package's Future succeeds only because both newTaskFor
         * overrides make submit return a DeviceFuture; otherwise submit would return a plain
         * FutureTask.
         */
        @Override // java.util.concurrent.AbstractExecutorService
        public final <T> RunnableFuture<T> newTaskFor(Runnable runnable, T t) {
            return new DeviceFuture(runnable, t);
        }

        @Override // java.util.concurrent.AbstractExecutorService
        public final <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
            return new DeviceFuture(callable);
        }
    }

    /**
     * Each adapter owns its own executor; RegistrarListener creates a new adapter only when the
     * registry has none for the uuid.
     */
    public MediaDeviceAdapter(Device2 device) {
        this.service = device;
        this.executor = new SingleThreadExecutor();
    }

    // Maps the player state to a listener status code; any other state gives 8.
    public static PlayerStatusInfo convertStatus(PlayerStatus status) {
        int stateCode;
        PlayerState playerState = status.state;
        if (playerState == PlayerState.STATE_1) {
            stateCode = 1;
        } else if (playerState == PlayerState.STATE_2) {
            stateCode = 2;
        } else if (playerState == PlayerState.STATE_3) {
            stateCode = 3;
        } else if (playerState == PlayerState.STATE_4) {
            stateCode = 4;
        } else if (playerState == PlayerState.STATE_5) {
            stateCode = 5;
        } else if (playerState == PlayerState.STATE_6) {
            stateCode = 6;
        } else if (playerState == PlayerState.STATE_7) {
            stateCode = 7;
        } else {
            stateCode = 8;
        }
        MediaType mediaType = status.mediaType;
        if (mediaType != MediaType.VIDEO && mediaType != MediaType.AUDIO && mediaType != MediaType.IMAGE) {
            MediaType unknownType = MediaType.UNKNOWN;
        }
        PlayerStatusInfo playerStatusInfo = new PlayerStatusInfo(stateCode);
        // status.flags must hold at least two entries, or this throws
        // ArrayIndexOutOfBoundsException; a null state simply falls to code 8.
        boolean[] flags = status.flags;
        boolean firstFlag = flags[0];
        boolean secondFlag = flags[1];
        return playerStatusInfo;
    }

    @Override
    public final Future<MediaInfoDto> getMediaInfo() {
        return submitCommand(new PlayerCommand<MediaInfoDto>() {
            @Override
            public final MediaInfoDto execute(PlayerClient playerClient) throws Exception {
                // Only the title and url are copied out of the client's media info.
                MediaInfo mediaInfo = playerClient.getMediaInfo();
                return new MediaInfoDto(mediaInfo.title, mediaInfo.url);
            }
        }, "Cannot get Media info from media device");
    }

    @Override
    public final String getId() {
        return this.service.uuid;
    }

    @Override
    public final Future<Void> addStatusListener(StatusListener statusListener) {
        final CallbackInfo callbackInfo;
        // A registry entry for the uuid means some adapter already has the client-side listener
        // installed, so no second registration is sent to the device.
        if (PlayerRegistry.devicesByUuid.containsKey(this.service.uuid)) {
            Log.i("WPControllerAdapter", "registerHandlerForDevice - already registered");
            callbackInfo = null;
        } else {
            Log.i("WPControllerAdapter", "registerHandlerForDevice - getting from processor");
            // This may still return null, which sends the call down the local-only path below.
            callbackInfo = PlayerRegistry.getCallbackInfo();
        }
        Log.d("PlayerDeviceImpl", "addStatusListener - cb:" + callbackInfo);
        final CallbackInfo callbackInfo2 = callbackInfo;
        final StatusListener statusListener2 = statusListener;
        // Registration runs on the executor, and the registry entry and listener are added only
        // after addListener succeeds, so a failed call leaves neither behind.
        if (callbackInfo2 != null) {
            return submitCommand(new PlayerCommand<Void>() {
                @Override
                public final Void execute(PlayerClient playerClient) throws Exception {
                    Log.d("PlayerDeviceImpl", "addStatusListener - connected, calling client" + playerClient);
                    playerClient.addListener(callbackInfo2);
                    PlayerRegistry.devicesByUuid.put(MediaDeviceAdapter.this.service.uuid, MediaDeviceAdapter.this);
                    MediaDeviceAdapter.this.listeners.add(statusListener2);
                    Log.d("PlayerDeviceImpl", "addStatusListener - returning");
                    return null;
                }
            }, "Cannot add StatusListener");
        }
        Log.d("PlayerDeviceImpl", "addStatusListener - skipping call");
        // The device already reports to the registered adapter, which discovery hands out, so
        // this listener joins its list.
        this.listeners.add(statusListener);
        // A future already completed with null, so callers handle both paths the same way.
        DeviceFuture deviceFuture = new DeviceFuture(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
            }
        }, null);
        deviceFuture.run();
        return deviceFuture;
    }

    @Override
    public final Future<Void> removeStatusListener(StatusListener statusListener) {
        final CallbackInfo callbackInfo;
        ArrayList arrayList = this.listeners;
        // Removing a listener that was never added leaves the list unchanged and still goes on to
        // the checks below.
        arrayList.remove(statusListener);
        callbackInfo = PlayerRegistry.getCallbackInfo();
        // While other listeners remain, the device registration stays in place and nothing is sent
        // to the device.
        if (!arrayList.isEmpty()) {
            DeviceFuture deviceFuture = new DeviceFuture(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                }
            }, null);
            deviceFuture.run();
            return deviceFuture;
        }
        final CallbackInfo callbackInfo2 = callbackInfo;
        if (callbackInfo2 != null) {
            Log.i("WPControllerAdapter", "unregisterHandlerForDevice - Removing device from the map");
            // The entry is removed before the command runs, so notifyStatus stops finding this
            // adapter even if removeListener later fails.
            PlayerRegistry.devicesByUuid.remove(this.service.uuid);
            return submitCommand(new PlayerCommand<Void>() {
                @Override
                public final Void execute(PlayerClient playerClient) throws Exception {
                    Log.d("PlayerDeviceImpl", "removeStatusListener - connected, calling client" + playerClient);
                    playerClient.removeListener(callbackInfo2);
                    Log.d("PlayerDeviceImpl", "removeStatusListener - returning");
                    return null;
                }
            }, "Cannot remove StatusListener");
        }
        // With no callback info, nothing is unregistered and the uuid stays in devicesByUuid.
        Log.d("PlayerDeviceImpl", "removeStatusListener - skipping call");
        DeviceFuture deviceFuture2 = new DeviceFuture(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
            }
        }, null);
        deviceFuture2.run();
        return deviceFuture2;
    }

    @Override
    public final Future setUrl(String str, String str2) {
        // A null location fails at once on the caller's thread with NullPointerException, not as a
        // failed future.
        Objects.requireNonNull(str, "mediaLoc is null");
        return submitCommand(new SetUrlCommand(str, str2), "Cannot set Url on media device");
    }

    @Override
    public final boolean equals(Object obj) {
        // Any MediaDevice with the same id counts as equal, not just another adapter; hashCode
        // uses the same uuid to stay consistent.
        if (obj instanceof MediaDevice) {
            return this.service.uuid.equals(((MediaDevice) obj).getId());
        }
        return false;
    }

    /**
     * str is the message put on every IOException this command can fail with.
     */
    public final <T> Future<T> submitCommand(final PlayerCommand<T> playerCommand, final String str) {
        Callable<T> callable = new Callable<T>() {
            @Override // java.util.concurrent.Callable
            public final T call() throws IOException, IllegalArgumentException, IllegalStateException {
                Device2 device = MediaDeviceAdapter.this.service;
                // A fresh connection is built for each command and closed in the finally block, so
                // no connection outlives one command.
                ConnectionInfo connectionInfo = new ConnectionInfo(device, PlayerRegistry.connectionSettings);
                ClientConnection<?> connection = new ClientConnection<>(device, DeviceUtils.createTransport(connectionInfo), new AudioCastAction.Factory());
                Log.d("PlayerDeviceImpl", "callService.run() - connection=" + connection);
                try {
                    PlayerClient playerClient = (PlayerClient) connection.connect();
                    Log.d("PlayerDeviceImpl", "callService.run() - client=" + playerClient);
                    return (T) playerCommand.execute(playerClient);
                } catch (SimplePlayerException e) {
                    Log.e("PlayerDeviceImpl", "SimplePlayerException: ", e);
                    ErrorCode code = e.code;
                    // ILLEGAL_ARGUMENT and ILLEGAL_STATE become the matching unchecked exceptions
                    // carrying the device's detail text; any other code becomes IOException(str).
                    if (code == ErrorCode.ILLEGAL_ARGUMENT) {
                        throw new IllegalArgumentException(e.detail);
                    }
                    if (code == ErrorCode.ILLEGAL_STATE) {
                        throw new IllegalStateException(e.detail);
                    }
                    throw new IOException(str, e);
                } catch (Exception e) {
                    Log.e("PlayerDeviceImpl", "Exception: ", e);
                    throw new IOException(str, e);
                } finally {
                    connection.disconnect();
                }
            }
        };
        // An exception thrown from call becomes the future's failure, which get reports as an
        // ExecutionException with that cause.
        return (Future<T>) this.executor.submit(callable);
    }

    @Override
    public final Future<Long> getDuration() {
        return submitCommand(new PlayerCommand<Long>() {
            @Override
            public final Long execute(PlayerClient playerClient) throws Exception {
                return playerClient.getDuration();
            }
        }, "Cannot get Duration from media device");
    }

    @Override
    public final String getName() {
        return this.service.friendlyName;
    }

    @Override
    public final Future<Long> getPosition() {
        return submitCommand(new PlayerCommand<Long>() {
            @Override
            public final Long execute(PlayerClient playerClient) throws Exception {
                return playerClient.getPosition();
            }
        }, "Cannot get Position from media device");
    }

    @Override
    public final Future<PlayerStatusInfo> getStatus() {
        return submitCommand(new PlayerCommand<PlayerStatusInfo>() {
            @Override
            public final PlayerStatusInfo execute(PlayerClient playerClient) throws Exception {
                PlayerStatus status = playerClient.getStatus();
                // Conversion runs on the executor thread, so a malformed status comes back as an
                // IOException from the future.
                return MediaDeviceAdapter.convertStatus(status);
            }
        }, "Cannot get Status from media device");
    }

    @Override
    public final int hashCode() {
        return this.service.uuid.hashCode();
    }

    @Override
    public final Future<Void> pause() {
        return submitCommand(new PlayerCommand<Void>() {
            @Override
            public final Void execute(PlayerClient playerClient) throws Exception {
                playerClient.pause();
                return null;
            }
        }, "Cannot pause media device");
    }

    @Override
    public final Future<Void> play() {
        return submitCommand(new PlayerCommand<Void>() {
            @Override
            public final Void execute(PlayerClient playerClient) throws Exception {
                playerClient.play();
                return null;
            }
        }, "Cannot play media device");
    }

    @Override
    public final Future seek(long j) {
        // The position is passed on as given; SeekCommand always uses absolute mode.
        return submitCommand(new SeekCommand(j), "Cannot seek on media device");
    }

    @Override
    public final Future<Void> stop() {
        return submitCommand(new PlayerCommand<Void>() {
            @Override
            public final Void execute(PlayerClient playerClient) throws Exception {
                playerClient.stop();
                return null;
            }
        }, "Cannot stop media device");
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        Device2 device = this.service;
        // The text starts as the friendly name plus " ("; the uuid and ")" are then given to
        // g0_2.e with the builder.
        sb.append(device.friendlyName);
        sb.append(" (");
        return g0_2.e(sb, device.uuid, ")");
    }
}

package app.device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.discovery.MiscUtils;
import device.CallbackInfo;
import device.ServiceCallback.ServiceCallbackClient;
import device.ServiceCallback.ServiceCallbackHandler;
import discovery.ServiceDiscoverer;
import exception.WptException;
import util.ClientConnection;
import util.DeviceUtils;
import util.Logger2;
import util.ThreadUtils;

/**
 * Caches the thrift client connections to callbacks hosted on the local device.
 */
public final class CallbackConnectionCache {
  /**
   * Keyed by the callback's service id; every read and write goes through lock.
   */
  public final HashMap<String, CallbackConnectionCache.CallbackConnection<?,?>> connections;
  public final ReentrantReadWriteLock lock;
  public final ServiceDiscoverer discoverer;

  public CallbackConnectionCache(final Class<?>[] clientClasses) {
    lock = new ReentrantReadWriteLock();
    connections = new HashMap<String, CallbackConnection<?,?>>();
    discoverer = new ServiceDiscoverer(clientClasses);
  }

  /**
   * Returns a string unique across registered callbacks
   * @param callback Callback to parse
   * @return String
   */
  public static String getCallbackId(final CallbackInfo callback) {
    // Throws rather than returning null, so every lookup by CallbackInfo fails fast on a null
    // callback or service, or on a null or empty service id.
    if (callback == null ||
        callback.service == null ||
        MiscUtils.isNullOrEmpty(callback.service.serviceId)) {
      throw new IllegalArgumentException("Invalid DeviceCallback -- must contain a callback service " +
          "with a valid service ID");
    }

    return callback.service.serviceId;
  }

  /**
   * Returns true if callback hosted locally, false otherwise
   * @param callback Callback to validate
   * @return boolean
   */
  public static boolean isValidLocalCallback(final CallbackInfo callback) {
    // Unlike getCallbackId this also requires a device, and it returns false instead of throwing.
    if (callback == null ||
        callback.device == null ||
        callback.service == null ||
        MiscUtils.isNullOrEmpty(callback.service.serviceId)) {
      return false;
    }

    return DeviceUtils.isLocalDevice(callback.device);
  }

  /** Runnable job to execute callback connections */
  public final class ConnectRunnable<N,T extends fx.i_2> implements Runnable {
    public final CallbackInfo callback;
    public final ClientConnection.ConnectHandler<N> handler;
    public final CallbackConnection<N,T> connection;

    public ConnectRunnable(final CallbackInfo callback, final ClientConnection.ConnectHandler<N> handler, final CallbackConnection<N,T> connection) {
      this.callback = callback;
      this.handler = handler;
      this.connection = connection;
    }

    /**
     * Handle exceptions thrown as a result of connecting to callback host, then
     * cleanup our local references if necessary
     *
     * @param exception Exception thrown while connecting or invoking the handler
     */
    public final void handleFailure(final Exception exception) {
      // Only WptException and ix.f_2 reach handler.connectFail; any other exception is only logged
      // by the caller. Code 1006 or 1 also drops the whole cached connection, which shuts down its
      // executor.
      if (exception instanceof WptException) {
        final WptException wal = (WptException) exception;
        if (wal.b == 1006) {
          // This runs on the connection's own executor thread while holding its monitor. The
          // monitor is reentrant and shutdown lets the running job finish.
          removeCallbackConnection(callback);
        }

        try {
          handler.connectFail(wal.b);
        } catch (final m9.a_2 e) {
          Logger2.error("CallbackConnectionCache", "handler.connectFail() throw exception", e);
        }
      } else if (exception instanceof ix.f_2) {
        final ix.f_2 tex = (ix.f_2) exception;
        if (tex.b == 1) {
          removeCallbackConnection(callback);
        }

        try {
          handler.connectFail(tex.b);
        } catch (final m9.a_2 e) {
          Logger2.error("CallbackConnectionCache", "handler.connectFail() throw exception", e);
        }
      }
    }

    public final void logConnectFailure(final Exception exception, final CallbackInfo connectionFailedCallback) {
      if (exception instanceof WptException) {
        final WptException wal = (WptException) exception;
        Logger2.error("CallbackConnectionCache", "Exception (WPTException), when attempting to connect to callback:"
            + DeviceUtils.callbackToString(connectionFailedCallback) + ", reason=" + wal.b +
            ", message=" + wal.getMessage(), null);
      } else if (exception instanceof ix.f_2) {
        final ix.f_2 tex = (ix.f_2) exception;
        Logger2.error("CallbackConnectionCache", "Exception (TTransportException), when attempting to connect to callback:"
            + DeviceUtils.callbackToString(connectionFailedCallback) + ", reason=" + tex.b +
            ", message=" + tex.getMessage(), null);
      } else {
        Logger2.error("CallbackConnectionCache", "Failed to connect to callback: " +
            DeviceUtils.callbackToString(connectionFailedCallback), exception);
      }
    }

    @Override
    public void run() {
      N client = null;
      synchronized (connection) { // Only one ConnectRunnable can operate on this connection at a time
        synchronized (connection) {
          // removeConnection clears active under this same monitor, so a job queued before removal
          // returns here instead of reconnecting.
          if (!connection.active) {
            return; // The connection was removed from the cache
          }
        }

        synchronized (connection.client) {
          try {
            // On failure the client is closed but the connection stays cached unless handleFailure
            // removed it, so the next queued job retries on it.
            client = connection.client.connect(2000);
          } catch (final m9.a_2 exception) {
            logConnectFailure(exception, callback);
            handleFailure(exception);
            connection.client.close();
          }
        }
      }

      // Exceptions from the handler go through the same logging and failure path as connect
      // failures.
      if (client != null) {
        try {
          synchronized(client) {
            handler.connectSuccess(client);
          }
        } catch (final Exception e) {
          logConnectFailure(e, callback);
          handleFailure(e);
        }
      }
    }
  }

  /** Holds a client connection and the executor that runs its jobs */
  public final class CallbackConnection<N,T extends fx.i_2> {
    public ClientConnection<N,T> client = null;
    public final ExecutorService executor;
    public boolean active;

    public CallbackConnection(final CallbackInfo callback, fx.j factory) {
      client = new ClientConnection<>(callback, factory);

      // Specify a single thread executor so that only one callback data request is processed at a time
      executor = Executors.newSingleThreadExecutor(new ThreadUtils.NamedThreadFactory("CallbackConnectionCache_Data"));
      active = true;
    }
  }

  /**
   * Runs the handler on the cached connection of the callback, if there is one.
   */
  public final void invokeCallback(final CallbackInfo callback, final ClientConnection.ConnectHandler handler) {
    final CallbackConnection<?, ?> callbackConnection = getConnection(callback);
    if (callbackConnection != null) {
      final ExecutorService blockingExecutor = callbackConnection.executor;
      try {
        // Jobs for one callback run one at a time in submission order on its single-thread
        // executor.
        blockingExecutor.execute(new ConnectRunnable<>(callback, handler, callbackConnection));
      } catch (final RejectedExecutionException ree) {
        Logger2.info("CallbackConnectionCache", "couldn't invoke callback on executor. reason: " +
            ree.getMessage(), null);
      }
    } else {
      Logger2.info("CallbackConnectionCache", "No callback data found when trying to invoke " +
          "callback: " + DeviceUtils.callbackToString(callback), null);
    }
  }

  /** Runnable job that invokes a service discovery callback, retrying on failure */
  public final class ServiceDiscoveryTask implements Runnable {
    public final CallbackInfo callback;
    public final ClientConnection.ClientHandler<ServiceCallbackHandler> handler;
    public final CallbackConnection<ServiceCallbackHandler, ServiceCallbackClient> connection;

    public ServiceDiscoveryTask(final CallbackInfo callback,
                                final FilterRefreshCallback handler,
                                final CallbackConnection connection) {
      this.callback = callback;
      this.handler = handler;
      this.connection = connection;
    }

    /**
     * Handle exceptions thrown as a result of connecting to callback host, then
     * cleanup our local references if necessary
     *
     * @param exception Exception thrown while connecting or invoking the handler
     */
    public final void handleDiscoveryFailure(final Exception exception) {
      if (exception instanceof WptException) {
        final WptException wal = (WptException) exception;
        if (wal.b == 1006) {
          removeCallbackConnection(callback);
        }

        try {
          ((FilterRefreshCallback)handler).connectFail(wal.b);
        } catch (final m9.a_2 e) {
          Logger2.error("CallbackConnectionCache", "handler.connectFail() throw exception", e);
        }
      } else if (exception instanceof ix.f_2) {
        final ix.f_2 tex = (ix.f_2) exception;
        if (tex.b == 1) {
          removeCallbackConnection(callback);
        }

        try {
          ((FilterRefreshCallback)handler).connectFail(tex.b);
        } catch (final m9.a_2 e) {
          Logger2.error("CallbackConnectionCache", "handler.connectFail() throw exception", e);
        }
      }
    }

    public final void logDiscoveryFailure(final Exception exception, final CallbackInfo connectionFailedCallback) {
      if (exception instanceof WptException) {
        final WptException wal = (WptException) exception;
        Logger2.error("CallbackConnectionCache", "Exception (WPTException), when attempting to connect to callback:"
            + DeviceUtils.callbackToString(connectionFailedCallback) + ", reason=" + wal.b +
            ", message=" + wal.getMessage(), null);
      } else if (exception instanceof ix.f_2) {
        final ix.f_2 tex = (ix.f_2) exception;
        Logger2.error("CallbackConnectionCache", "Exception (TTransportException), when attempting to connect to callback:"
            + DeviceUtils.callbackToString(connectionFailedCallback) + ", reason=" + tex.b +
            ", message=" + tex.getMessage(), null);
      } else {
        Logger2.error("CallbackConnectionCache", "Failed to connect to callback: " +
            DeviceUtils.callbackToString(connectionFailedCallback), exception);
      }
    }

    /**
     * Makes up to 3 connect attempts. After each failure the client is closed and a fresh one is
     * used for the next attempt. The client that connects is stored in connection.client.
     * Returns null after the third failure, reporting only the last exception.
     */
    public final ServiceCallbackHandler createDiscoveryClient(ClientConnection<ServiceCallbackHandler, ServiceCallbackClient> initialClient)
    {
      ServiceCallbackHandler serviceCallbackHandler= null;
      Exception dce = null;
      synchronized (initialClient) {
        int retries = 0;
        ClientConnection<ServiceCallbackHandler, ServiceCallbackClient> currentClient = initialClient;
        while (retries < 3 && serviceCallbackHandler == null) {
          try {
            Logger2.debug("CallbackConnectionCache", "Create client for service discovery callback: Retry= " + retries, null);
            serviceCallbackHandler = currentClient.connect(2000);
            connection.client = currentClient;
          } catch (m9.a_2 exception) {
            dce = exception;
            logDiscoveryFailure(dce, callback);
            retries ++;
            currentClient.close();
            currentClient = new ClientConnection<ServiceCallbackHandler, ServiceCallbackClient>(callback,
                new ServiceCallbackClient.ClientFactory());
          }
        }
        if (serviceCallbackHandler == null) {
          handleDiscoveryFailure(dce);
        }
      }
      return serviceCallbackHandler;
    }

    @Override
    public void run() {
      ServiceCallbackHandler serviceCallbackHandler = null;
      synchronized (this.connection) { // Only one ServiceDiscoveryTask can operate on this connection at a time
        if (this.connection.active) {
          serviceCallbackHandler = createDiscoveryClient(this.connection.client);
        }
      }
      if (serviceCallbackHandler != null) {
        Exception dce = null;
        int retries = 0;
        boolean invokeSuccess = false;
        // retries counts thrown exceptions and false results; each thrown invoke rebuilds the
        // client and reconnects through createDiscoveryClient, which has its own 3 attempts.
        while ((retries < 3) && (serviceCallbackHandler != null) && !invokeSuccess) {
          try {
            synchronized (serviceCallbackHandler) {
              invokeSuccess = ((FilterRefreshCallback)handler).connectSuccess(serviceCallbackHandler);
              if (!invokeSuccess) {
                retries ++;
              }
              Logger2.debug("CallbackConnectionCache", "Service discovery callback invokes successfully", null);
            }
          } catch (final Exception exception) {
            dce = exception;
            logDiscoveryFailure(dce, callback);
            retries ++;
            connection.client.close();
            // Replacing the cached client means later tasks on this connection connect through the
            // new one.
            connection.client = new ClientConnection<ServiceCallbackHandler, ServiceCallbackClient>(callback,
                new ServiceCallbackClient.ClientFactory());
            synchronized(this.connection) { // Only one ServiceDiscoveryTask can operate on this connection at a time
              // If the connection was removed meanwhile, the loop ends with a null handler.
              serviceCallbackHandler = this.connection.active ? createDiscoveryClient(this.connection.client) : null;
            }
          }
        }
        // Failure is reported only when no invoke succeeded.
        if (!invokeSuccess) {
          handleDiscoveryFailure(dce);
        }
      }
    }
  }

  /**
   * Retrieve a callback connection from the cache.
   * @param callback Callback to lookup
   * @return CallbackConnection
   */
  public final CallbackConnection<?, ?> getConnection(final CallbackInfo callback) {
    // Throws IllegalArgumentException for a callback without a valid service id. A missing entry
    // returns null.
    lock.readLock().lock();
    try {
      return connections.get(getCallbackId(callback));
    } finally {
      lock.readLock().unlock();
    }
  }

  /**
   * The entry leaves both the map and the discoverer under the write lock. Closing and shutdown
   * run after it is released, so lookups are not blocked by them.
   */
  public final void removeConnection(final String callbackId) {
    // Remove client from cache
    CallbackConnection<?, ?> connection = null;
    lock.writeLock().lock();
    try {
      connection = connections.remove(callbackId);
      Logger2.info("CallbackConnectionCache", (connection == null ? "No callback entry found for: "
          : "Removing callback connection for: ") + callbackId, null);

      discoverer.removeCallback(callbackId);
    } finally {
      lock.writeLock().unlock();
    }

    if (connection != null) {
      synchronized (connection) {
        // Jobs already queued still run after shutdown but see active false and return.
        connection.active = false; // Inform the connection that it is no longer needed
      }

      connection.client.close();
      connection.executor.shutdown();
    }
  }

  /**
   * Remove and close the cached connection of a locally hosted callback
   * @param callback CallbackInfo that represents the connection we want to remove
   */
  public final void removeCallbackConnection(final CallbackInfo callback) {
    // Validate the callback structure
    if (!isValidLocalCallback(callback)) {
      return;
    }
    final String callbackId = getCallbackId(callback);
    removeConnection(callbackId);
  }

  public final void removeAllConnections() {
    final ArrayList <String> connectionList;
    lock.writeLock().lock();
    try {
      // Iterates over a copy of the keys because removeConnection removes from the map. The
      // removals run after the lock is released, since removeConnection takes it itself.
      connectionList = new ArrayList<String>(connections.keySet());
    } finally {
      lock.writeLock().unlock();
    }
    for (final String callbackId : connectionList) {
      removeConnection(callbackId);
    }
  }

  /**
   * Adds a generic connection to the connection cache
   *
   * @param callback Callback hosted on the local device
   * @param factory Generic factory object to create a new instance of our client
   * @param element Class the callback is registered for
   */
  public final <N,T extends fx.i_2> void addCallbackConnection(final CallbackInfo callback, final fx.j<T> factory, Class<N> element) {
    if (!isValidLocalCallback(callback)) {
      throw new IllegalArgumentException("Invalid DeviceCallback -- callback must be hosted on local device");
    }

    // Work on a copy of the callback
    final CallbackInfo copy = new CallbackInfo(callback);

    // If connection is already present, return
    if (getConnection(copy) != null) {
      return;
    }

    // Creating the connection: writing lock
    lock.writeLock().lock();
    try {
      final String copyId = getCallbackId(copy);
      if (connections.containsKey(copyId)) {
        Logger2.warning("CallbackConnectionCache", "Redundant call for addCallbackConnection " +
            "for callback: " + DeviceUtils.callbackToString(copy), null);
        return;
      }

      connections.put(copyId, new CallbackConnection<N,T>(copy, factory));
      discoverer.addCallback(element, copy);
    } finally {
      lock.writeLock().unlock();
    }
  }

  public final Set getServices() {
    lock.readLock().lock();
    try {
      // Read under the same lock that guards discoverer changes in add and remove.
      return discoverer.getServices();
    } finally {
      lock.readLock().unlock();
    }
  }
}

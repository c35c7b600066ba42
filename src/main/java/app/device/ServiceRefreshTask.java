/*
 * Runnable that asks the registrar to refresh its services; refreshOnly is always false, since the
 * only constructor sets it.
 */
package app.device;

public final class ServiceRefreshTask implements Runnable {
    public final RegistrarService registrar;
    public final boolean refreshOnly;

    public ServiceRefreshTask(final RegistrarService registrar) {
        this.registrar = registrar;
        this.refreshOnly = false;
    }

    @Override
    public final void run() {
        this.registrar.refreshServices(this.refreshOnly);
    }
}

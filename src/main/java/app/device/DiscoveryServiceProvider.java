/*
 * Supplies a group of discovery services as an array.
 */
package app.device;

public interface DiscoveryServiceProvider {
    public DiscoveryService2[] getServices();
}

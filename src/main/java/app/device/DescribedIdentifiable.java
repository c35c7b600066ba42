/*
 * An Identifiable that also exposes its ServiceDescription.
 */
package app.device;

import device.ServiceDescription;

public interface DescribedIdentifiable extends Identifiable {
    ServiceDescription getDescription();
}

/*
 * Groups a device, a service description and a list of channel ids into one record with null-aware
 * equality, hashing and a text form. The field constants number the members 1 to 3.
 * ServiceCallbacks writes records inline with these constants and skips any null member.
 */
package device;

import java.io.Serializable;
import java.util.List;

public final class ServiceEndpointData implements Serializable {

    public static final gx.c_2 deviceField = 
        new gx.c_2((byte)12, (short)1);

    public static final gx.c_2 serviceDescriptionField = 
        new gx.c_2((byte)12, (short)2);

    /**
     * After this header, ServiceCallbacks writes an element count and then one string per channel
     * id.
     */
    public static final gx.c_2 channelIdsField = 
        new gx.c_2((byte)15, (short)3);

    public Device2 device;

    public ServiceDescription serviceDescription;

    public List<String> channelIds;

    public ServiceEndpointData(){
    }

    /**
     * Stores the three references as given, so the caller's list is shared, not copied, and later
     * changes to it show through this record.
     */
    public ServiceEndpointData(
        Device2 device,
        ServiceDescription serviceDescription,
        List<String> channelIds) {
        this();
        this.device = device;
        this.serviceDescription = serviceDescription;
        this.channelIds = channelIds;
    }

    /**
     * A member null on both sides matches, and null on only one side fails. Devices go through
     * matchesDevice, descriptions through contentEquals and channel ids through List.equals, which
     * depends on order. Example: ids [a, b] and [b, a] are unequal.
     */
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof ServiceEndpointData) {
            ServiceEndpointData other = (ServiceEndpointData) o;
            boolean this_present_device = this.device != null;
            boolean other_present_device = other.device != null;
            if (this_present_device || other_present_device) {
                if (!this_present_device || !other_present_device) {
                    return false;
                }
                if (!this.device.matchesDevice(other.device)) {
                    return false;
                }
            }
            boolean this_present_serviceDescription = this.serviceDescription != null;
            boolean other_present_serviceDescription = other.serviceDescription != null;
            if (this_present_serviceDescription || other_present_serviceDescription) {
                if (!this_present_serviceDescription || !other_present_serviceDescription) {
                    return false;
                }
                if (!this.serviceDescription.contentEquals(other.serviceDescription)) {
                    return false;
                }
            }
            boolean this_present_channelIds = this.channelIds != null;
            boolean other_present_channelIds = other.channelIds != null;
            if (this_present_channelIds || other_present_channelIds) {
                if (!this_present_channelIds || !other_present_channelIds) {
                    return false;
                }
                if (!this.channelIds.equals(other.channelIds)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each member adds a presence flag and then its value only when present, so a record with
     * every member null still hashes three false flags. The result is read from the accumulator's
     * a field.
     */
    public final int hashCode() {
        fx.a_2 hasher = new fx.a_2();
        boolean present_device = this.device != null;
        hasher.c(present_device);
        if (present_device) {
            hasher.b(this.device);
        }
        boolean present_serviceDescription = this.serviceDescription != null;
        hasher.c(present_serviceDescription);
        if (present_serviceDescription) {
            hasher.b(this.serviceDescription);
        }
        boolean present_channelIds = this.channelIds != null;
        hasher.c(present_channelIds);
        if (present_channelIds) {
            hasher.b(this.channelIds);
        }
        return hasher.a;
    }

    /**
     * Prints members in field order, using each present member's own toString.
     */
    public final String toString() {
        StringBuffer sb = new StringBuffer("ServiceEndpointData(");
        sb.append("device:");
        if (this.device == null) {
            sb.append("null");
        } else {
            sb.append(this.device);
        }
        sb.append(", ");
        sb.append("serviceDescription:");
        if (this.serviceDescription == null) {
            sb.append("null");
        } else {
            sb.append(this.serviceDescription);
        }
        sb.append(", ");
        sb.append("channelIds:");
        if (this.channelIds == null) {
            sb.append("null");
        } else {
            sb.append(this.channelIds);
        }
        sb.append(")");
        return sb.toString();
    }
}

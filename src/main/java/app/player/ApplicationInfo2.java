/*
 * Holds an immutable record of one application's id, name, version and running flag, built
 * directly or from a response map by fromMap. Lombok generates equals and hashCode over all four
 * fields, so two records with the same values compare equal.
 */
package app.player;

import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.NonNull;

@EqualsAndHashCode
public final class ApplicationInfo2 {
    @NonNull
    public final String appId;
    public final boolean running;
    @NonNull
    public final String appName;
    @NonNull
    public final String version;

    /**
     * Rejects a null string argument by throwing NullPointerException with the field's short key
     * name, such as "id" for appId.
     */
    public ApplicationInfo2(@NonNull String appId, @NonNull String appName, @NonNull String version, boolean running) {
        if (appId == null) {
            throw new NullPointerException("id");
        } else if (appName == null) {
            throw new NullPointerException("name");
        } else if (version == null) {
            throw new NullPointerException("version");
        } else {
            this.appId = appId;
            this.running = running;
            this.appName = appName;
            this.version = version;
        }
    }
    public static ApplicationInfo2 fromMap(@NonNull Map<String,Object> info) {
        if (info == null) {
            throw new NullPointerException("info");
        } else {
            String appId = (String)info.get("id");
            // Unboxing throws NullPointerException when the map has no "running" entry, before the
            // constructor is reached.
            boolean running = ((Boolean)info.get("running")).booleanValue();
            String appName = (String)info.get("name");
            String version = (String)info.get("version");
            ApplicationInfo2 appInfo = new ApplicationInfo2(appId, appName, version, running);
            return appInfo;
        }
    }

    @Override
    public String toString() {
        return "ApplicationInfo(id=" + appId + ", running=" + running + ", name=" + appName + ", version=" + version + ")";
    }
}

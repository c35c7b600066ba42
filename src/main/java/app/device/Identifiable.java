/*
 * Anything with a name, an id and a reset operation.
 */
package app.device;

public interface Identifiable {
    public String getName();
    public void reset();
    public String getId();
}

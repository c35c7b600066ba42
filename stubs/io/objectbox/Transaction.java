// Stand-in for ObjectBox (io.objectbox), whose native library is not available for every machine this runs on.
package io.objectbox;

/** A write made by a box; handed to the entity's cursor factory. */
public class Transaction {
    private final BoxStore store;

    Transaction(BoxStore store) {
        this.store = store;
    }

    public BoxStore getStore() {
        return store;
    }
}

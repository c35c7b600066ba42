/*
 * Unchecked, message-only exception; handlers catching IllegalArgumentException also catch it, and
 * it cannot be subclassed.
 */
package errors;

 final public class InvalidArgumentException extends IllegalArgumentException {
    public InvalidArgumentException(String msg) {
        super(msg);
    }
   
}

/*
 * Unchecked exception carrying only a message string; callers need not declare it and it cannot be
 * subclassed.
 */
package errors;

final public class RuntimeFailureException extends RuntimeException {
    public RuntimeFailureException(String msg) {
        super(msg);
    }
    
}

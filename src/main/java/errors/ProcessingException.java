/*
 * Unchecked exception built from a message alone, with no cause attached; it cannot be subclassed.
 */
package errors;

final public class  ProcessingException extends RuntimeException{
    public ProcessingException(String msg){
             super(msg);
    }
}

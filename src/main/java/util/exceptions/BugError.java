/*
 * Unchecked Error that signals an internal bug. It adds no state, and each constructor passes its
 * message and cause straight to Error.
 */
package util.exceptions;

/**
 * Ошибка, сигнализирующая о наличии бага.
 */
public class BugError extends Error {
    
    private static final long serialVersionUID = -1035731301503280208L;

    public BugError(Throwable cause) {
        super(cause);
    }

    public BugError(String message, Throwable cause) {
        super(message, cause);
    }

    public BugError(String message) {
        super(message);
    }

    public BugError() {
    }
    
}

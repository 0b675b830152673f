package org.orm;

/**
 * Checked exception thrown by the session controllers and sessions when Hibernate fails.
 */
public class PersistentException extends Exception {

    /**
     * Keeps the Hibernate failure as the cause, so its stack trace stays reachable from the
     * caller.
     */
    public PersistentException(String message, Throwable cause) {
        super(message, cause);
    }
}

package org.orm.util;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * Hands out sessions by a policy of its own and closes them all on dispose.
 */
public interface SessionController {

    /**
     * Every controller shown treats this as getSession(true).
     */
    PersistentSession getSession() throws PersistentException;

    /**
     * With create false no new session is opened; the result may then be null.
     */
    PersistentSession getSession(boolean create) throws PersistentException;

    /**
     * Closes the open sessions and the session factory.
     */
    void disposeSession() throws PersistentException;
}

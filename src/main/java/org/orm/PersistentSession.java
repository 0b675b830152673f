package org.orm;

import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.cfg.Configuration;

/**
 * Wraps one Hibernate session together with the properties it was configured with.
 */
public class PersistentSession {

    private Session _session;

    private Properties _properties;

    public PersistentSession(Session session, Properties properties) {
        _session = session;
        _properties = properties;
    }

    /**
     * Only the configuration's properties are kept, not the Configuration itself.
     */
    public PersistentSession(Session session, Configuration config) {
        this(session, config.getProperties());
    }

    /**
     * Reads the wrapped session's state each time, so it turns false however that session was
     * closed.
     */
    public boolean isOpen() {
        return _session.isOpen();
    }

    /**
     * Closes the Hibernate session unless it is closed already (a controller's idle thread may
     * have closed it first).
     */
    public void close() throws PersistentException {
        try {
            if (_session.isOpen()) {
                _session.close();
            }
        } catch (HibernateException e) {
            throw new PersistentException("Failed to close PersistentSession", e);
        }
    }
}

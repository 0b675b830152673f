package org.orm.util;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.boot.SessionFactoryBuilder;
import org.hibernate.cfg.Configuration;

/**
 * Builds the Hibernate SessionFactory of a controller and opens its sessions.
 */
public class ORMSessionFactory {

    private SessionFactory _sessionFactory;

    /**
     * Null when the factory was built from a SessionFactoryBuilder.
     */
    private Configuration _cfg;

    public ORMSessionFactory(SessionFactoryBuilder builder) {
        _sessionFactory = builder.build();
    }

    public ORMSessionFactory(Configuration config) {
        _cfg = config;
        // The factory is built eagerly, so a bad configuration fails here with a
        // HibernateException.
        _sessionFactory = config.buildSessionFactory();
    }

    public Configuration getCfg() {
        return _cfg;
    }

    public Session createSession() {
        // Every call opens a separate session; closing it is up to the caller.
        return _sessionFactory.openSession();
    }

    public void close() {
        _sessionFactory.close();
    }
}

/*
 * Keeps one persistent session per calling thread, all built from a single session factory that
 * the constructor creates. getSession looks up the current thread in a Hashtable and, depending on
 * the create flag, either replaces a closed session or drops its entry. Sessions handed out remove
 * their own entry when closed. disposeSession closes every open session, empties the map and
 * closes the factory, so it must be the last call.
 */
package org.orm.util;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.boot.SessionFactoryBuilder;
import org.hibernate.cfg.Configuration;
import org.orm.PersistentException;
import org.orm.PersistentSession;

public class ThreadBaseSessionController implements SessionController {

    /**
     * Shared by every thread's session and closed only by disposeSession.
     */
    private ORMSessionFactory _sessionFactory = null;

    /**
     * Keyed by Thread object. An entry leaves when its session is closed through close(), when
     * getSession(false) finds it closed, or when disposeSession clears the map.
     */
    private Hashtable<Thread,PersistentSession> _sessions;

    private Properties _properties;

    public ThreadBaseSessionController(SessionFactoryBuilder builder, Properties properties)
        throws PersistentException {
        _properties = properties;
        // 初始化SessionFactory
        try {
            _sessionFactory = new ORMSessionFactory(builder);
            _sessions = new Hashtable<Thread,PersistentSession>();
        } catch (HibernateException e) {
            throw new PersistentException("Failed to create ThreadBaseSessionController", e);
        }
    }

    /**
     * Creates the session controller and its
     * session factory.
     * @param config
     * @throws PersistentException
     */
    public ThreadBaseSessionController(Configuration config) throws PersistentException {
        _properties = config.getProperties();
        try {
            _sessionFactory = new ORMSessionFactory(config);
            _sessions = new Hashtable<Thread,PersistentSession>();
        } catch (HibernateException e) {
            throw new PersistentException("Failed to create ThreadBaseSessionController", e);
        }
    }

    @Override
    public PersistentSession getSession() throws PersistentException {
        return getSession(true);
    }

    /**
     * Wrapper that remembers its owning thread, so closing it removes that thread's entry and the
     * next getSession(true) on that thread builds a fresh session.
     */
    private class ThreadBasedPersistentSession extends PersistentSession {

        private Thread _thread;

        public ThreadBasedPersistentSession(Thread thread, Session session, Properties properties) {
            super(session, properties);
            _thread = thread;
        }

        @Override
        public void close() throws PersistentException {
            // The entry is removed only after super.close returns.
            super.close();
            // 当关闭session时，从map中删除该线程的引用
            _sessions.remove(_thread);
        }

    }

    /**
     * Synchronized, so factory session creation and map updates are serialized across threads. For
     * example, a closed stored session with create=false is removed and null is returned; with
     * create=true a new session replaces it.
     */
    @Override
    public synchronized PersistentSession getSession(boolean create)
        throws PersistentException {
        try {
            Thread thread = Thread.currentThread();
            // 首先尝试从map中寻找当前线程的session
            PersistentSession session = _sessions.get(thread);
            if (session != null) {
                if(!session.isOpen()) {
                    if (create) {
                        // 如果可以创建，就重新创建一个Session放入map
                        session = new ThreadBasedPersistentSession(thread,
                            _sessionFactory.createSession(), _properties);
                        _sessions.put(thread, session);
                    } else {
                        // 如果不可以创建，就从map中删除
                        _sessions.remove(thread);
                        session = null;
                    }
                }
            } else {
                // 如果没有找到存在的，就新建一个
                if (create) {
                    session = new ThreadBasedPersistentSession(thread,
                        _sessionFactory.createSession(), _properties);
                    _sessions.put(thread, session);
                } else {
                    session = null;
                }
            }
            return session;
        } catch (HibernateException e) {
            throw new PersistentException("Failed to create PersistentSession", e);
        }
    }

    @Override
    public void disposeSession() throws PersistentException {
        // Copies the values first because each close() removes its entry from _sessions, which
        // would otherwise change the collection while it is being looped over.
        Set<PersistentSession> sessions = new HashSet<PersistentSession>(_sessions.values());
        for (PersistentSession session : sessions) {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
        // Also drops entries for sessions that were already closed and so skipped by the loop.
        _sessions.clear();
        _sessionFactory.close();
    }

}

package org.orm.util;

import java.util.Hashtable;
import java.util.Iterator;

import org.hibernate.HibernateException;
import org.hibernate.cfg.Configuration;
import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * This implementation of a session controller
 * keeps one session per thread and creates a new
 * one if the thread's session object is disposed.
 */
public class ThreadBaseSessionController implements SessionController {

	private ORMSessionFactory _sessionFactory = null;
	/**
	 * Maps each Thread to its own PersistentSession; Hashtable rejects null keys and values.
	 */
	private Hashtable _sessions;

	/**
	 * Creates the session controller and its
	 * session factory.
	 * @param config
	 * @throws PersistentException
	 */
	public ThreadBaseSessionController(Configuration config) throws PersistentException {
		super();
		try {
			_sessionFactory = new ORMSessionFactory(config);
			_sessions = new Hashtable();
		} catch (HibernateException e) {
			throw new PersistentException("Failed to create ThreadBaseSessionController", e);
		}
	}

	/**
	 * Get's the current session and creates it if
	 * necessary.
	 * @return the current session
	 * @throws PersistentException
	 */
	public PersistentSession getSession() throws PersistentException {
		// Not synchronized itself; the overload it calls is.
		return getSession(true);
	}
	
	/**
	 * @see org.orm.util.SessionController#getSession(boolean)
	 */
	synchronized public PersistentSession getSession(boolean allocateNew) throws PersistentException {
		try {
			PersistentSession session;
			Object obj = _sessions.get(Thread.currentThread());
			
			if(obj != null) {
				session = (PersistentSession)obj; 
			} else if(allocateNew == false) {
				return null;
			} else {
				session = new PersistentSession( _sessionFactory.createSession(), _sessionFactory.getCfg());
				_sessions.put(Thread.currentThread(), session);
				return session;
			}
			
			// A closed session is replaced when allocation is allowed, otherwise its entry is
			// removed so the map holds no dead sessions.
			if (session.isOpen() == false) { 
				if(allocateNew == true) {
					session = new PersistentSession(
					_sessionFactory.createSession(),
					_sessionFactory.getCfg());
					_sessions.put(Thread.currentThread(), session);
				} else {
					_sessions.remove(Thread.currentThread());
					session = null;
				}
			}
			return session;
		} catch (HibernateException e) {
			throw new PersistentException("Failed to create PersistentSession", e);
		}
	}

	/**
	 * Disposes the sessions and closes the session factory. 
	 * @see org.orm.util.SessionController#disposeSession()
	 */
	public void disposeSession() throws PersistentException {
		for(Iterator it = _sessions.values().iterator(); it.hasNext(); ) {
			PersistentSession session = (PersistentSession)it.next();
			if(session != null && session.isOpen()) {
				session.close();
			}
		}
		
		_sessions.clear();
		_sessionFactory.close();
	}
}

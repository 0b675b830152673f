package org.orm.util;

import java.util.Iterator;
import java.util.Vector;

import org.hibernate.HibernateException;
import org.hibernate.cfg.Configuration;
import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * This implementation of a session controller
 * lets you create a session that is valid
 * until you close the session via {@link PersistentSession#close()}
 */
public class UserDefinedSessionController implements SessionController {

	private ORMSessionFactory _sessionFactory = null;
	/**
	 * Records every session handed out so disposeSession can close any still open.
	 */
	private Vector _sessions;

	/**
	 * Creates the session controller and its
	 * session factory.
	 * 
	 * @param config
	 * @throws PersistentException
	 */
	public UserDefinedSessionController(Configuration config) throws PersistentException {
		super();
		try {
			_sessionFactory = new ORMSessionFactory(config);
			_sessions = new Vector();
		} catch (HibernateException e) {
			throw new PersistentException("Failed to create UserDefinedSessionController", e);
		}
	}

	/**
	 * Creates a new session and returns it.
	 * @return the new session
	 * @throws PersistentException
	 */
	public PersistentSession getSession() throws PersistentException {
		return getSession(true);
	}
	
	/**
	 * @see org.orm.util.SessionController#getSession(boolean)
	 */
	public PersistentSession getSession(boolean allocateNew) throws PersistentException {
		try {
			PersistentSession session = new PersistentSession(
				_sessionFactory.createSession(),
				_sessionFactory.getCfg());
			// Sessions the caller has closed are dropped here, so only open ones wait for
			// disposeSession.
			_sessions.removeIf(listed -> !((PersistentSession) listed).isOpen());
			_sessions.add(session);
	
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
		// Not synchronized with getSession; Vector's iterator fails fast if a session is added
		// while iterating.
		try {
			for(Iterator it = _sessions.iterator(); it.hasNext(); ) {
				PersistentSession session = (PersistentSession)it.next();
				// Sessions already closed by the caller are skipped instead of closed twice.
				if(session != null && session.isOpen()) {
					session.close();
				}
			}
			_sessions.clear();
		} finally {
			_sessionFactory.close();
		}
	}
}

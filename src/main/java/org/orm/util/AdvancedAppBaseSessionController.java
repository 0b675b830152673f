package org.orm.util;

import org.hibernate.HibernateException;
import org.hibernate.cfg.Configuration;
import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * This implementation of a session controller
 * creates a new session and returns it if the
 * session object is disposed.
 */
public class AdvancedAppBaseSessionController implements SessionController {
	
	/**
	 * Created in the constructor and closed in disposeSession; no session can be obtained after
	 * dispose.
	 */
	private ORMSessionFactory _sessionFactory = null;
	/**
	 * Single session shared by every caller of this controller, across threads.
	 */
	private PersistentSession _session = null;

	/**
	 * Creates the session controller and its
	 * session factory.
	 * 
	 * @param config
	 * @throws PersistentException
	 */
	public AdvancedAppBaseSessionController(Configuration config) throws PersistentException {
		super();
		try {
			_sessionFactory = new ORMSessionFactory(config);
		} catch (HibernateException e) {
			throw new PersistentException("Failed to create AdvancedAppBaseSessionController", e);
		}
	}

	/**
	 * Get's the current session and creates it if
	 * necessary.
	 * @return the current session
	 * @throws PersistentException
	 */
	public synchronized PersistentSession getSession() throws PersistentException {
		return getSession(true);
	}
	/**
	 * @see org.orm.util.SessionController#getSession(boolean)
	 */
	public synchronized PersistentSession getSession(boolean allocateNew) throws PersistentException {
		// A new session replaces the old one only when it is missing or closed and allocation is
		// allowed; with allocateNew false a closed session is still returned as is.
		if ((_session == null || _session.isOpen() == false) && allocateNew == true) {
			try {
				_session = new PersistentSession(
					_sessionFactory.createSession(),
					_sessionFactory.getCfg());
			} catch (HibernateException e) {
				throw new PersistentException("Failed to create PersistentSession", e);
			}
		}
		return _session;
	}

	/**
	 * Disposes the session and closes the session factory. 
	 * @see org.orm.util.SessionController#disposeSession()
	 */
	public synchronized void disposeSession() throws PersistentException {
		try {
			if (_session != null) {
				_session.close();
				_session = null;
			}
		} finally {
			// The factory is closed even when no session was ever created or closing it failed.
			_sessionFactory.close();
		}
	}
}

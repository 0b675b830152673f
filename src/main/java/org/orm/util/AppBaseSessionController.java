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
public class AppBaseSessionController implements SessionController {

	private ORMSessionFactory _sessionFactory = null;
	private PersistentSession _session = null;
	/**
	 * Background thread that closes the shared session once it has been idle for longer than the
	 * time-to-live.
	 */
	private CloseSessionThread _closeSessionThread;
	
	/**
	 * Creates the session controller with the
	 * session object's time-to-live (ms). 
	 * @param config
	 * @param refreshInterval
	 * @throws PersistentException
	 */
	public AppBaseSessionController(Configuration config, int refreshInterval) throws PersistentException {
		super();
		try {
			_sessionFactory = new ORMSessionFactory(config);
		} catch (HibernateException e) {
			throw new PersistentException("Failed to create AppBaseSessionController", e);
		}
		// Start a Thread for closing a session
		_closeSessionThread = new CloseSessionThread(refreshInterval);
		// Started only after the factory exists, so the thread never sees a controller whose
		// construction failed.
		_closeSessionThread.start();
	}

	/**
	 * @see org.orm.util.SessionController#getSession()
	 */
	public synchronized PersistentSession getSession() throws PersistentException {
		return getSession(true);
	}

	/**
	 * @see org.orm.util.SessionController#getSession(boolean)
	 */
	public synchronized PersistentSession getSession(boolean allocateNew) throws PersistentException {
		// Every access, even with allocateNew false, restarts the idle timer.
		_closeSessionThread.reset();
		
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
		_closeSessionThread.interrupt();
		try {
			if (_session != null) {
				_session.close();
				_session = null;
			}
		} finally {
			_sessionFactory.close();
		}
	}
	
	/**
	 * Idle timer; startTime is the last access, ttl the allowed idle span in milliseconds.
	 */
	private class CloseSessionThread extends Thread {
		private long startTime;
		private final int ttl;
		
		public CloseSessionThread(int ttl) {
			this.ttl = ttl;
		}
		
		public void run() {
			while (true) {
				try {
					// Closes only after more than ttl ms since the last reset; e.g. ttl 60000 and
					// last access 61000 ms ago closes the session.
					if (System.currentTimeMillis() - startTime > ttl) {
						// Locks the controller so closing cannot interleave with getSession
						// creating or returning the session.
						synchronized(AppBaseSessionController.this) {
							// getSession(false) also calls reset, so a close restarts the timer
							// and the next check is a full ttl later.
							PersistentSession session = getSession(false);
							if (session != null) {
								session.close();
							}
						}
					}
					
					// Sleeps for the time remaining until expiry; a negative value makes sleep
					// throw, which the empty catch swallows and the loop retries at once.
					Thread.sleep(ttl - (System.currentTimeMillis() - startTime));
				} catch (InterruptedException ex) {
					// disposeSession interrupts the thread to end it.
					return;
				} catch (Exception ex) {
				}
			}
		}
		
		/**
		 * Resets before starting so the first check measures from start time rather than from
		 * zero.
		 */
		public synchronized void start() {
			reset();
			super.start();
		}
		
		public void reset() {
			startTime = System.currentTimeMillis();
		}
	}
}

/*
 * Exercises three SessionController policies on an in-memory H2 configuration.
 * AppBaseSessionController's close thread shuts a session left idle.
 * AdvancedAppBaseSessionController shares one session across threads and opens a new one once it
 * is closed. UserDefinedSessionController opens a new session on each call and drops closed ones
 * from its list. Private fields are read by reflection to check the close thread and the kept
 * sessions.
 */
package org.orm.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.hibernate.cfg.Configuration;
import org.junit.Test;
import org.orm.PersistentSession;

public class SessionControllersTest {

	private static Configuration h2() {
		return new Configuration()
			.setProperty("hibernate.connection.url", "jdbc:h2:mem:controllers")
			.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
	}

	/**
	 * Polls every 20 ms for up to 10 seconds, because the controller closes idle sessions on its
	 * own thread. It fails if the session is still open after that.
	 */
	private static void waitClosed(PersistentSession session) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; session.isOpen() && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
		}
		assertFalse(session.isOpen());
	}

	private static Object field(Object controller, String name) throws Exception {
		Field field = controller.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(controller);
	}

	@Test
	public void appBaseClosesIdleSessionAndOpensANewOne() throws Exception {
		AppBaseSessionController controller = new AppBaseSessionController(h2(), 100);
		PersistentSession first = controller.getSession();
		waitClosed(first);
		PersistentSession second = controller.getSession();
		assertNotSame(first, second);
		assertTrue(second.isOpen());
		waitClosed(second);
		controller.disposeSession();
		// disposeSession must also end the close thread; join waits up to 10 seconds before
		// checking that it stopped.
		Thread closeThread = (Thread) field(controller, "_closeSessionThread");
		closeThread.join(10000);
		assertFalse(closeThread.isAlive());
	}

	@Test
	public void advancedAppBaseSharesOneSessionAndRenewsItWhenClosed() throws Exception {
		AdvancedAppBaseSessionController controller = new AdvancedAppBaseSessionController(h2());
		PersistentSession shared = controller.getSession();
		FutureTask<PersistentSession> other = new FutureTask<PersistentSession>(controller::getSession);
		new Thread(other).start();
		assertSame(shared, other.get());

		shared.close();
		// With create false, the closed shared session is still returned rather than replaced;
		// only getSession() opens a new one.
		assertSame(shared, controller.getSession(false));
		PersistentSession renewed = controller.getSession();
		assertNotSame(shared, renewed);
		assertTrue(renewed.isOpen());
		controller.disposeSession();
		assertFalse(renewed.isOpen());
	}

	@Test
	public void userDefinedOpensNewSessionsAndDisposesThoseStillOpen() throws Exception {
		UserDefinedSessionController controller = new UserDefinedSessionController(h2());
		PersistentSession closed = controller.getSession();
		PersistentSession open = controller.getSession();
		assertNotSame(closed, open);
		closed.close();
		controller.getSession();
		// After one more getSession call, the closed session is gone from the private list, which
		// is read by reflection.
		assertFalse(((List<?>) field(controller, "_sessions")).contains(closed));
		controller.disposeSession();
		assertFalse(open.isOpen());
	}
}

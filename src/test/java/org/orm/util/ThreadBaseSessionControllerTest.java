/*
 * Checks ThreadBaseSessionController built from a SessionFactoryBuilder with properties and built
 * from a Configuration, running the same check on each. Within one thread, getSession returns the
 * same open session, while another thread gets a different one. After the caller closes its
 * session, getSession(false) gives null, and disposeSession closes the sessions of both threads.
 */
package org.orm.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Properties;
import java.util.concurrent.FutureTask;

import org.hibernate.boot.MetadataSources;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.cfg.Configuration;
import org.junit.Test;
import org.orm.PersistentSession;

public class ThreadBaseSessionControllerTest {

    private static Properties h2() {
        Properties properties = new Properties();
        properties.put("hibernate.connection.url", "jdbc:h2:mem:threadbase");
        properties.put("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
        return properties;
    }

    @Test
    public void fromSessionFactoryBuilder() throws Exception {
        check(new ThreadBaseSessionController(new MetadataSources(
            new StandardServiceRegistryBuilder().applySettings(h2()).build())
            .buildMetadata().getSessionFactoryBuilder(), h2()));
    }

    @Test
    public void fromConfiguration() throws Exception {
        check(new ThreadBaseSessionController(new Configuration().addProperties(h2())));
    }

    private static void check(SessionController controller) throws Exception {
        PersistentSession mine = controller.getSession();
        assertTrue(mine.isOpen());
        assertSame(mine, controller.getSession());

        FutureTask<PersistentSession> other = new FutureTask<PersistentSession>(controller::getSession);
        new Thread(other).start();
        // other.get() blocks until the task has run, so the second thread's session already exists
        // here.
        assertNotSame(mine, other.get());
        assertTrue(other.get().isOpen());

        mine.close();
        // A closed session is not handed back: with create false, no new one is opened and the
        // result is null.
        assertNull(controller.getSession(false));

        PersistentSession renewed = controller.getSession();
        controller.disposeSession();
        assertFalse(renewed.isOpen());
        // The other thread's session is closed by disposeSession too, even though that thread has
        // already ended.
        assertFalse(other.get().isOpen());
    }
}

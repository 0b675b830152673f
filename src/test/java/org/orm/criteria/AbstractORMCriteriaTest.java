/*
 * Runs AbstractORMCriteria against an in-memory H2 database built from one annotated entity. Four
 * rows are persisted in an open transaction, then two criteria queries check filtering, descending
 * order with a row limit, and a unique lookup. Everything is rolled back and closed at the end.
 */
package org.orm.criteria;

import static org.junit.Assert.assertEquals;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;

import org.hibernate.Session;
import org.hibernate.cfg.Configuration;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.junit.Test;
import org.orm.util.ORMSessionFactory;

public class AbstractORMCriteriaTest {

	@Entity
	public static class SomeEntity {
		@Id
		int id;
		String name;
		int score;

		SomeEntity() {
		}

		SomeEntity(int id, String name, int score) {
			this.id = id;
			this.name = name;
			this.score = score;
		}
	}

	/**
	 * Wraps a Hibernate Criteria over SomeEntity, created from the given session.
	 */
	static class SomeEntityCriteria extends AbstractORMCriteria {
		SomeEntityCriteria(Session session) {
			super(session.createCriteria(SomeEntity.class));
		}
	}

	@Test
	public void filtersOrdersAndPages() throws Exception {
		ORMSessionFactory factory = new ORMSessionFactory(new Configuration()
			.addAnnotatedClass(SomeEntity.class)
			.setProperty("hibernate.connection.url", "jdbc:h2:mem:criteria")
			.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
			.setProperty("hibernate.hbm2ddl.auto", "create"));
		Session session = factory.createSession();
		session.beginTransaction();
		session.persist(new SomeEntity(1, "a", 1));
		session.persist(new SomeEntity(2, "b", 5));
		session.persist(new SomeEntity(3, "c", 3));
		session.persist(new SomeEntity(4, "d", 4));
		// Flushing sends the pending inserts to the database, so the criteria queries in the same
		// transaction can see them.
		session.flush();

		SomeEntityCriteria criteria = new SomeEntityCriteria(session);
		// The scores above 1 are 5, 3 and 4, on rows b, c and d. Sorted descending, that gives b,
		// d, c, and the limit of 2 keeps b then d.
		criteria.add(Restrictions.gt("score", 1));
		criteria.addOrder(Order.desc("score"));
		criteria.setMaxResults(2);
		List<?> rows = criteria.list();
		assertEquals(2, rows.size());
		assertEquals("b", ((SomeEntity)rows.get(0)).name);
		assertEquals("d", ((SomeEntity)rows.get(1)).name);

		criteria = new SomeEntityCriteria(session);
		criteria.add(Restrictions.eq("name", "c"));
		assertEquals(3, ((SomeEntity)criteria.uniqueResult()).id);

		// The rollback discards the inserted rows, and the session is closed before its factory.
		session.getTransaction().rollback();
		session.close();
		factory.close();
	}
}

/*
 * Presents a Hibernate Criteria by holding another Criteria and passing every interface call
 * straight to it, so a subclass can extend the query API while the held object does the real work.
 * The wrapper keeps no state beyond that reference: restrictions, orderings, paging, caching,
 * locking and projection settings all build up in the delegate, and list, scroll and uniqueResult
 * run the query there. Each method returns exactly what the delegate returns, so a chained call
 * continues on that returned object rather than on this wrapper.
 */
package org.orm.criteria;

import java.util.List;

import org.hibernate.CacheMode;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.FlushMode;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.sql.JoinType;
import org.hibernate.transform.ResultTransformer;

public abstract class AbstractORMCriteria implements Criteria {
	/**
	 * The single delegate, set once in the constructor and read by every method, so the wrapper
	 * and any code holding the original Criteria share one query state.
	 */
	private final Criteria _criteria;

	/**
	 * No null check is made here; a null delegate surfaces as a NullPointerException on the first
	 * forwarded call.
	 */
	public AbstractORMCriteria(Criteria criteria) {
		_criteria = criteria;
	}

	/**
	 * The restriction is stored on the delegate, so later calls through either object see it.
	 */
	public Criteria add(Criterion criterion) {
		return _criteria.add(criterion);
	}

	public Criteria addOrder(Order order) {
		return _criteria.addOrder(order);
	}

	public Criteria addQueryHint(String hint) {
		return _criteria.addQueryHint(hint);
	}

	/**
	 * The int join-type code is forwarded unchanged, with no conversion to JoinType; the JoinType
	 * overloads further down are forwarded separately.
	 */
	public Criteria createAlias(String associationPath, String alias, int joinType) throws HibernateException {
		return _criteria.createAlias(associationPath, alias, joinType);
	}

	public Criteria createAlias(String associationPath, String alias) throws HibernateException {
		return _criteria.createAlias(associationPath, alias);
	}

	/**
	 * Sub-criteria come back from the delegate unwrapped, so they are plain Criteria objects and
	 * not instances of this type.
	 */
	public Criteria createCriteria(String associationPath, int joinType) throws HibernateException {
		return _criteria.createCriteria(associationPath, joinType);
	}

	public Criteria createCriteria(String associationPath, String alias, int joinType) throws HibernateException {
		return _criteria.createCriteria(associationPath, alias, joinType);
	}

	public Criteria createCriteria(String associationPath, String alias) throws HibernateException {
		return _criteria.createCriteria(associationPath, alias);
	}

	public Criteria createCriteria(String associationPath) throws HibernateException {
		return _criteria.createCriteria(associationPath);
	}

	public String getAlias() {
		return _criteria.getAlias();
	}

	/**
	 * The query runs only here, in scroll or in uniqueResult, using whatever settings have built
	 * up on the delegate by then.
	 */
	public List list() throws HibernateException {
		return _criteria.list();
	}

	public ScrollableResults scroll() throws HibernateException {
		return _criteria.scroll();
	}

	public ScrollableResults scroll(ScrollMode scrollMode) throws HibernateException {
		return _criteria.scroll(scrollMode);
	}

	public Criteria setCacheable(boolean cacheable) {
		return _criteria.setCacheable(cacheable);
	}

	public Criteria setCacheMode(CacheMode cacheMode) {
		return _criteria.setCacheMode(cacheMode);
	}

	public Criteria setCacheRegion(String cacheRegion) {
		return _criteria.setCacheRegion(cacheRegion);
	}

	public Criteria setComment(String comment) {
		return _criteria.setComment(comment);
	}

	public Criteria setFetchMode(String associationPath, FetchMode mode) throws HibernateException {
		return _criteria.setFetchMode(associationPath, mode);
	}

	public Criteria setFetchSize(int fetchSize) {
		return _criteria.setFetchSize(fetchSize);
	}

	public Criteria setFirstResult(int firstResult) {
		return _criteria.setFirstResult(firstResult);
	}

	public Criteria setFlushMode(FlushMode flushMode) {
		return _criteria.setFlushMode(flushMode);
	}

	public Criteria setLockMode(LockMode lockMode) {
		return _criteria.setLockMode(lockMode);
	}

	public Criteria setLockMode(String alias, LockMode lockMode) {
		return _criteria.setLockMode(alias, lockMode);
	}

	public Criteria setMaxResults(int maxResults) {
		return _criteria.setMaxResults(maxResults);
	}

	public Criteria setProjection(Projection projection) {
		return _criteria.setProjection(projection);
	}

	public Criteria setResultTransformer(ResultTransformer resultTransformer) {
		return _criteria.setResultTransformer(resultTransformer);
	}

	public Criteria setTimeout(int timeout) {
		return _criteria.setTimeout(timeout);
	}

	/**
	 * Any HibernateException from the delegate, including the one raised when more than one row
	 * matches, reaches the caller unchanged.
	 */
	public Object uniqueResult() throws HibernateException {
		return _criteria.uniqueResult();
	}

	/**
	 * The with-clause overloads pass the extra Criterion through for the delegate to apply to the
	 * join; nothing is evaluated here.
	 */
	@Override
	public Criteria createAlias(String associationPath, String alias, int joinType, Criterion withClause) throws HibernateException {
		return _criteria.createAlias(associationPath, alias, joinType, withClause);
	}

	@Override
	public Criteria createCriteria(String associationPath, String alias, int joinType, Criterion withClause) throws HibernateException {
		return _criteria.createCriteria(associationPath, alias, joinType, withClause);
	}

	@Override
	public boolean isReadOnlyInitialized() {
		return _criteria.isReadOnlyInitialized();
	}

	@Override
	public boolean isReadOnly() {
		return _criteria.isReadOnly();
	}

	/**
	 * Read-only mode is stored on the delegate, so isReadOnlyInitialized and isReadOnly above
	 * report what this call set.
	 */
	@Override
	public Criteria setReadOnly(boolean readOnly) {
		return _criteria.setReadOnly(readOnly);
	}

	@Override
	public Criteria createAlias(String associationPath, String alias, JoinType joinType) throws HibernateException {
		return _criteria.createAlias(associationPath, alias, joinType);
	}

	@Override
	public Criteria createAlias(String associationPath, String alias, JoinType joinType, Criterion withClause) throws HibernateException {
		return _criteria.createAlias(associationPath, alias, joinType, withClause);
	}

	@Override
	public Criteria createCriteria(String associationPath, JoinType joinType) throws HibernateException {
		return _criteria.createCriteria(associationPath, joinType);
	}

	@Override
	public Criteria createCriteria(String associationPath, String alias, JoinType joinType) throws HibernateException {
		return _criteria.createCriteria(associationPath, alias, joinType);
	}

	@Override
	public Criteria createCriteria(String associationPath, String alias, JoinType joinType, Criterion withClause) throws HibernateException {
		return _criteria.createCriteria(associationPath, alias, joinType, withClause);
	}
}

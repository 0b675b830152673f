/*
 * Implements HttpSession by passing each call directly to the wrapped container session, so
 * attributes, id, timeout and invalidation all live in the container and outlast the wrapper. The
 * PersistentManager is stored beside it at construction. Because no state is copied, the wrapper
 * and a direct container lookup of the same session see the same attributes, which the servlet
 * request test checks across two HTTP requests.
 */
package org.orm.http;

import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

import org.orm.PersistentManager;

/**
 * Session wrapper that forwards every call, unchanged, to the container session, and keeps the
 * PersistentManager of the request that made it.
 */
public class ORMHttpSession implements HttpSession {
	private final HttpSession _httpSession;
	private final PersistentManager _persistentManager;

	public ORMHttpSession(PersistentManager persistentManager, HttpSession httpSession) {
		_persistentManager = persistentManager;
		_httpSession = httpSession;
	}

	public long getCreationTime() {
		return _httpSession.getCreationTime();
	}

	public String getId() {
		return _httpSession.getId();
	}

	public long getLastAccessedTime() {
		return _httpSession.getLastAccessedTime();
	}

	public ServletContext getServletContext() {
		return _httpSession.getServletContext();
	}

	public void setMaxInactiveInterval(int interval) {
		_httpSession.setMaxInactiveInterval(interval);
	}

	public int getMaxInactiveInterval() {
		return _httpSession.getMaxInactiveInterval();
	}

	public HttpSessionContext getSessionContext() {
		return _httpSession.getSessionContext();
	}

	public Object getAttribute(String name) {
		return _httpSession.getAttribute(name);
	}

	/**
	 * getValue, getValueNames, putValue and removeValue are the deprecated Servlet API aliases of
	 * the attribute methods; they are forwarded under their own names, not mapped onto the
	 * attribute calls.
	 */
	public Object getValue(String name) {
		return _httpSession.getValue(name);
	}

	public Enumeration getAttributeNames() {
		return _httpSession.getAttributeNames();
	}

	public String[] getValueNames() {
		return _httpSession.getValueNames();
	}

	public void setAttribute(String name, Object value) {
		_httpSession.setAttribute(name, value);
	}

	public void putValue(String name, Object value) {
		_httpSession.putValue(name, value);
	}

	public void removeAttribute(String name) {
		_httpSession.removeAttribute(name);
	}

	public void removeValue(String name) {
		_httpSession.removeValue(name);
	}

	/**
	 * Once invalidated, the container session throws IllegalStateException on most calls, and the
	 * wrapper passes that through unchanged.
	 */
	public void invalidate() {
		_httpSession.invalidate();
	}

	public boolean isNew() {
		return _httpSession.isNew();
	}
}

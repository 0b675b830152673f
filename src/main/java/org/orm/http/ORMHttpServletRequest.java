/*
 * Wraps a servlet HttpServletRequest so that session lookups hand back ORMHttpSession objects tied
 * to a PersistentManager, while every other request method is forwarded unchanged. Data flows one
 * way: each call reads from or writes to the held request and returns its result as is. The two
 * getSession overloads are the only methods that build anything, and they are the only readers of
 * the persistent manager.
 */
package org.orm.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.orm.PersistentManager;

public class ORMHttpServletRequest implements HttpServletRequest {
	/**
	 * The container request that receives all forwarded calls; attributes, parameters, headers and
	 * streams live there, so code holding either object sees the same values.
	 */
	private HttpServletRequest _servletRequest;
	/**
	 * Handed to every session wrapper created by getSession; no other method uses it.
	 */
	private final PersistentManager _persistentManager;

	/**
	 * Neither argument is checked for null; a null request fails on the first forwarded call.
	 */
	public ORMHttpServletRequest(PersistentManager persistentManager, HttpServletRequest servletRequest) {
		_persistentManager = persistentManager;
		_servletRequest = servletRequest;
	}

	public Object getAttribute(String name) {
		return _servletRequest.getAttribute(name);
	}

	public Enumeration getAttributeNames() {
		return _servletRequest.getAttributeNames();
	}

	public String getAuthType() {
		return _servletRequest.getAuthType();
	}

	public String getCharacterEncoding() {
		return _servletRequest.getCharacterEncoding();
	}

	public int getContentLength() {
		return _servletRequest.getContentLength();
	}

	public String getContentType() {
		return _servletRequest.getContentType();
	}

	public String getContextPath() {
		return _servletRequest.getContextPath();
	}

	public Cookie[] getCookies() {
		return _servletRequest.getCookies();
	}

	public long getDateHeader(String name) {
		return _servletRequest.getDateHeader(name);
	}

	public String getHeader(String name) {
		return _servletRequest.getHeader(name);
	}

	public Enumeration getHeaderNames() {
		return _servletRequest.getHeaderNames();
	}

	public Enumeration getHeaders(String name) {
		return _servletRequest.getHeaders(name);
	}

	/**
	 * The servlet API lets a request body be read through either getInputStream or getReader but
	 * not both, and because both calls are forwarded that rule holds for this wrapper too.
	 */
	public ServletInputStream getInputStream() throws IOException {
		return _servletRequest.getInputStream();
	}

	public int getIntHeader(String name) {
		return _servletRequest.getIntHeader(name);
	}

	public String getLocalAddr() {
		return _servletRequest.getLocalAddr();
	}

	public Locale getLocale() {
		return _servletRequest.getLocale();
	}

	public Enumeration getLocales() {
		return _servletRequest.getLocales();
	}

	public String getLocalName() {
		return _servletRequest.getLocalName();
	}

	public int getLocalPort() {
		return _servletRequest.getLocalPort();
	}

	public String getMethod() {
		return _servletRequest.getMethod();
	}

	public String getParameter(String name) {
		return _servletRequest.getParameter(name);
	}

	public Map getParameterMap() {
		return _servletRequest.getParameterMap();
	}

	public Enumeration getParameterNames() {
		return _servletRequest.getParameterNames();
	}

	public String[] getParameterValues(String name) {
		return _servletRequest.getParameterValues(name);
	}

	public String getPathInfo() {
		return _servletRequest.getPathInfo();
	}

	public String getPathTranslated() {
		return _servletRequest.getPathTranslated();
	}

	public String getProtocol() {
		return _servletRequest.getProtocol();
	}

	public String getQueryString() {
		return _servletRequest.getQueryString();
	}

	public BufferedReader getReader() throws IOException {
		return _servletRequest.getReader();
	}

	public String getRealPath(String path) {
		return _servletRequest.getRealPath(path);
	}

	public String getRemoteAddr() {
		return _servletRequest.getRemoteAddr();
	}

	public String getRemoteHost() {
		return _servletRequest.getRemoteHost();
	}

	public int getRemotePort() {
		return _servletRequest.getRemotePort();
	}

	public String getRemoteUser() {
		return _servletRequest.getRemoteUser();
	}

	public RequestDispatcher getRequestDispatcher(String path) {
		return _servletRequest.getRequestDispatcher(path);
	}

	public String getRequestedSessionId() {
		return _servletRequest.getRequestedSessionId();
	}

	public String getRequestURI() {
		return _servletRequest.getRequestURI();
	}

	public StringBuffer getRequestURL() {
		return _servletRequest.getRequestURL();
	}

	public String getScheme() {
		return _servletRequest.getScheme();
	}

	public String getServerName() {
		return _servletRequest.getServerName();
	}

	public int getServerPort() {
		return _servletRequest.getServerPort();
	}

	public String getServletPath() {
		return _servletRequest.getServletPath();
	}

	/**
	 * Each call builds a fresh ORMHttpSession around the container session, so two calls return
	 * different wrapper objects over the same HttpSession and an identity comparison between them
	 * is false.
	 */
	public HttpSession getSession() {
		HttpSession session = _servletRequest.getSession();
		if (session != null) {
			return new ORMHttpSession(_persistentManager, session);
		}
		return null;
	}

	/**
	 * With create false the container may return null when no session exists; that null is passed
	 * back instead of being wrapped, so callers must test for it.
	 */
	public HttpSession getSession(boolean create) {
		HttpSession session = _servletRequest.getSession(create);
		if (session != null) {
			return new ORMHttpSession(_persistentManager, session);
		}
		return null;
	}

	public Principal getUserPrincipal() {
		return _servletRequest.getUserPrincipal();
	}

	public boolean isRequestedSessionIdFromCookie() {
		return _servletRequest.isRequestedSessionIdFromCookie();
	}

	public boolean isRequestedSessionIdFromUrl() {
		return _servletRequest.isRequestedSessionIdFromUrl();
	}

	public boolean isRequestedSessionIdFromURL() {
		return _servletRequest.isRequestedSessionIdFromURL();
	}

	public boolean isRequestedSessionIdValid() {
		return _servletRequest.isRequestedSessionIdValid();
	}

	public boolean isSecure() {
		return _servletRequest.isSecure();
	}

	public boolean isUserInRole(String role) {
		return _servletRequest.isUserInRole(role);
	}

	public void removeAttribute(String name) {
		_servletRequest.removeAttribute(name);
	}

	/**
	 * Attributes are stored on the underlying request, so they remain visible after a forward
	 * through the dispatcher that getRequestDispatcher obtains from the same request.
	 */
	public void setAttribute(String name, Object value) {
		_servletRequest.setAttribute(name, value);
	}

	/**
	 * Under the servlet API this takes effect only if called before parameters or the body are
	 * read; the call goes straight to the container request.
	 */
	public void setCharacterEncoding(String encoding) throws UnsupportedEncodingException {
		_servletRequest.setCharacterEncoding(encoding);
	}
}

/*
 * Starts an embedded Jetty server on a free local port and sends two requests to one servlet. The
 * aim is to show that a session made through ORMHttpServletRequest is an ORMHttpSession yet lives
 * in the container. The first request creates the session through the wrapper and stores an
 * attribute. The second sends back the session cookie and reads the attribute and id straight from
 * the container's request. Matching value and id show that the wrapper kept no session of its own.
 */
package org.orm.http;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Test;
import org.orm.PersistentManager;

public class ORMHttpServletRequestTest {

	/**
	 * "set": through the wrapper, reports whether a session existed and whether the new one is
	 * wrapped, stores an attribute and gives the id; any other step reads the container's session.
	 */
	public static class WrappingServlet extends HttpServlet {
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			if ("set".equals(req.getParameter("step"))) {
				HttpServletRequest request = new ORMHttpServletRequest(new PersistentManager(), req);
				// Checked before getSession() so the first response can report that no session
				// existed yet.
				boolean none = request.getSession(false) == null;
				HttpSession session = request.getSession();
				session.setAttribute("answer", "42");
				resp.getWriter().print(none + " " + (session instanceof ORMHttpSession) + " " + session.getId());
			} else {
				HttpSession session = req.getSession(false);
				resp.getWriter().print(session.getAttribute("answer") + " " + session.getId());
			}
		}
	}

	private static String body(HttpURLConnection connection) throws IOException {
		InputStream in = connection.getInputStream();
		try {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body as one token.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	@Test
	public void sessionIsWrappedAndKeptByTheContainer() throws Exception {
		Server server = new Server();
		SelectChannelConnector connector = new SelectChannelConnector();
		connector.setHost("127.0.0.1");
		// Port 0 lets the OS choose a free port, which is read back through getLocalPort once the
		// server has started.
		connector.setPort(0);
		server.addConnector(connector);
		// SESSIONS enables the session handler; without it the request would have no session
		// support to create sessions with.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(WrappingServlet.class, "/");
		server.setHandler(context);
		server.start();
		try {
			String url = "http://127.0.0.1:" + connector.getLocalPort() + "/?step=";
			HttpURLConnection first = (HttpURLConnection)new URL(url + "set").openConnection();
			String[] created = body(first).split(" ");
			assertEquals("true", created[0]);
			assertEquals("true", created[1]);

			HttpURLConnection second = (HttpURLConnection)new URL(url + "get").openConnection();
			// Only the name=value part of Set-Cookie is sent back, since HttpURLConnection keeps
			// no cookies unless a cookie handler is installed.
			second.setRequestProperty("Cookie", first.getHeaderField("Set-Cookie").split(";")[0]);
			assertEquals("42 " + created[2], body(second));
		} finally {
			server.stop();
		}
	}
}

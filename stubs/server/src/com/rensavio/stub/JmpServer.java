/*
 * Stand-in for the app's JMP push-message socket server (jmp.example:4728), part of the stand-in
 * server (StubServer). It is not the app's code: JSON objects one after another on a TCP stream,
 * with no braces inside values, keyed as the app's JmpMessage writes them.
 */
package com.rensavio.stub;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Connect → Connect result 1; Login with contents "userId,Android,1" → Login result 1, the
 * connection is kept for that user; Logout → Logout result 1; Send from a logged-in connection →
 * every connection of the receiver gets Arrived with from, to, contents and result 1.
 */
class JmpServer {

	/** The logged-in connections of each user id. */
	static final Map<String, List<Conn>> online = new HashMap<>();

	/** Accepts connections on a daemon thread, each served by a daemon thread of its own. */
	static void start(ServerSocket server) {
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Thread c = new Thread(new Conn(server.accept()), "stub-jmp-conn");
					c.setDaemon(true);
					c.start();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
		}, "stub-jmp");
		t.setDaemon(true);
		t.start();
	}

	static class Conn implements Runnable {
		final Socket socket;
		OutputStream out;
		String userId;

		Conn(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try (Socket s = socket) {
				out = s.getOutputStream();
				Reader in = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8);
				StringBuilder msg = null;
				int ch;
				while ((ch = in.read()) != -1) {
					if (ch == '{')
						msg = new StringBuilder();
					if (msg == null)
						continue;
					msg.append((char) ch);
					if (ch == '}') {
						handle(new JSONObject(msg.toString()));
						msg = null;
					}
				}
			} catch (Exception e) {
				// the client went away
			} finally {
				logout();
			}
		}

		void handle(JSONObject m) throws Exception {
			String ope = m.optString("opeType");
			if (ope.equals("Connect")) {
				send(new JSONObject().put("opeType", "Connect").put("result", 1));
			} else if (ope.equals("Login")) {
				logout();
				userId = m.optString("contents").split(",")[0];
				synchronized (online) {
					online.computeIfAbsent(userId, k -> new ArrayList<>()).add(this);
				}
				send(new JSONObject().put("opeType", "Login").put("result", 1));
			} else if (ope.equals("Logout")) {
				logout();
				send(new JSONObject().put("opeType", "Logout").put("result", 1));
			} else if (ope.equals("Send") && userId != null) {
				JSONObject arrived = new JSONObject().put("opeType", "Arrived").put("from", userId)
						.put("to", m.optString("to")).put("contents", m.optString("contents")).put("result", 1);
				List<Conn> receivers;
				synchronized (online) {
					receivers = new ArrayList<>(online.getOrDefault(m.optString("to"), new ArrayList<>()));
				}
				for (Conn c : receivers)
					c.send(arrived);
			}
		}

		void logout() {
			if (userId != null)
				synchronized (online) {
					List<Conn> l = online.get(userId);
					if (l != null)
						l.remove(this);
				}
			userId = null;
		}

		synchronized void send(JSONObject m) {
			try {
				out.write(m.toString().getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (Exception e) {
				// the receiver went away; its own thread cleans up
			}
		}
	}
}

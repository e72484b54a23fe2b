/*
 * Runs node on stubs/server.js with a free local port and a temporary messages file, waits until
 * that port accepts connections, then sets the JVM's HTTP proxy to it. Tests call write to change
 * later answers, read received suggestions with suggestions, and end the process with stop.
 */
package in.org.gallanix.sanatanapp;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts the message server stand-in (stubs/server.js) on a messages file of the test's own
 * and points the app's requests at it through the JVM's proxy settings.
 */
class MessageServer {

	final File messages;
	final Process node;

	MessageServer(String... msgs) throws Exception {
		messages = new File(Files.createTempDirectory("messages").toFile(), "messages.json");
		write(msgs);
		int port;
		// Binding port 0 lets the system pick an unused port, and the socket is closed so node can
		// bind it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		node = new ProcessBuilder("node", "stubs/server.js", "" + port, messages.getPath()).inheritIO().start();
		// Tries up to 101 connections 50 ms apart, about five seconds, then rethrows the last
		// failure.
		for (int i = 0; ; i++) {
			try (Socket up = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception notYet) {
				if (i == 100) throw notYet;
				Thread.sleep(50);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	static String msg(String id, String heading) {
		// The text field is the heading plus " text", so msg("4", "Fourth") gives "Fourth text".
		return "{\"id\":\"" + id + "\",\"heading\":\"" + heading + "\",\"short_desc\":\"\",\"text\":\"" + heading
				+ " text\",\"image_path\":\"\",\"video_url\":\"\",\"status\":\"1\",\"send_date_time\":\"\",\"sync_date_time\":\"\"}";
	}

	void write(String... msgs) throws Exception {
		Files.write(messages.toPath(), ("[" + String.join(",", msgs) + "]").getBytes(StandardCharsets.UTF_8));
	}

	String suggestions() throws Exception {
		File file = new File(messages.getParentFile(), "suggestions.jsonl");
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	void stop() throws Exception {
		node.destroy();
		node.waitFor();
	}
}

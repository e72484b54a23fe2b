/*
 * Runs the app under Robolectric against a message server already listening on a local port, and
 * prints the message list and the app's notification whenever they change. HTTP goes through the
 * JVM proxy to that port. MainActivity is started as the launcher would start it, and MyService is
 * created from the intent the activity started. The main looper's clock is stepped alongside real
 * time so the service's timed polls fire.
 */
package in.org.gallanix.sanatanapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: runs the app in its host, Robolectric, against the message server
 * stand-in already listening on launch.port, for launch.seconds, and prints what it shows:
 *   mvn -q test -Dtest=AppLauncher -Dlaunch.port=8099 -Dlaunch.seconds=60
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void run() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", System.getProperty("launch.port", "8099"));
		long seconds = Long.parseLong(System.getProperty("launch.seconds", "60"));

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// Robolectric only records started services, so the service is built by hand from that
		// recorded intent.
		Intent service = shadowOf(activity).getNextStartedService();
		Robolectric.buildService(MyService.class, service).create().startCommand(0, 1);

		List<String> shownRows = null;
		Notification shownNotification = null;
		// Each step is 100 ms, so with 60 seconds, 600 steps advance the looper 60000 ms, enough
		// for about six polls at MyService.interval.
		for (long ms = 0; ms < seconds * 1000; ms += 100) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			List<String> rows = SanatanAppTest.titles(activity);
			if (!rows.equals(shownRows)) {
				System.out.println("message list:");
				for (String row : rows) System.out.println(row);
				shownRows = rows;
			}
			Notification notification = shadowOf(SanatanAppTest.notifications()).getNotification(MyNotify.uniqueID);
			// Compared by identity, so a notification prints once when a new object is posted, not
			// on every step.
			if (notification != null && notification != shownNotification) {
				System.out.println("notification " + MyNotify.uniqueID + ": " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
						+ " - " + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + " (" + notification.number + ")");
			}
			shownNotification = notification;
		}
	}
}

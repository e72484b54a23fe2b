/*
 * Tests the app end to end under Robolectric against the node message server, which each test
 * starts with messages 1 "First" and 4 "Fourth" and stops afterwards. Helpers run the main looper
 * while real background work completes, read list titles through the adapter, open a row's detail
 * screen, and read notifications and badge broadcasts.
 */
package in.org.gallanix.sanatanapp;

import static in.org.gallanix.sanatanapp.MessageServer.msg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SanatanAppTest {

	MessageServer server;

	@Before
	public void setUp() throws Exception {
		// DesireMessege keeps its list and current message in static fields, and resetting them
		// keeps one test's messages out of the next.
		DesireMessege.desireMessegesList = new ArrayList<DesireMessege>();
		DesireMessege.mCurrentMsg = null;
		server = new MessageServer(msg("1", "First"), msg("4", "Fourth"));
	}

	@After
	public void tearDown() throws Exception {
		// Ends the node process so no server outlives its test.
		server.stop();
	}

	// Runs the main looper until done, for ten seconds at most
	static void waitFor(Callable<Boolean> done) throws Exception {
		// Each round first runs queued main-looper tasks, such as posted results, then checks, and
		// 500 rounds of 20 ms give the ten seconds.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

	// The titles that the message list shows
	static List<String> titles(MainActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.msgListVIew);
		ListAdapter adapter = list.getAdapter();
		List<String> titles = new ArrayList<String>();
		// Rows are built through getView rather than read from laid-out children, and with no
		// adapter yet the list comes back empty, which the waits read as not loaded.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			TextView title = (TextView) adapter.getView(i, null, list).findViewById(R.id.msgTitleTextView);
			titles.add(title.getText().toString());
		}
		return titles;
	}

	static ActivityController<MainActivity> start(int rows) throws Exception {
		// setup runs create, start and resume, and the wait then lasts until the server's answer
		// is listed.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> titles(controller.get()).size() == rows);
		return controller;
	}

	static msg_details open(MainActivity activity, int row) {
		ListView list = (ListView) activity.findViewById(R.id.msgListVIew);
		// Passes the row as both position and id, and the activity the tap starts is only
		// recorded, so it is built from that intent.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(msg_details.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(msg_details.class, intent).setup().get();
	}

	static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	static int lastBadge() {
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Takes the newest broadcast, so it must be the badge update, and a missing count reads as
		// -1.
		Intent badge = broadcasts.get(broadcasts.size() - 1);
		assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
		assertEquals(MainActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
		return badge.getIntExtra("badge_count", -1);
	}

	@Test
	public void startShowsMainScreenAndStartsService() throws Exception {
		MainActivity activity = start(2).get();
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		assertNotNull(activity.getSupportActionBar());
		assertNotNull(activity.findViewById(R.id.progressBar));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertTrue(activity.onCreateOptionsMenu(toolbar.getMenu()));
		activity.findViewById(R.id.fab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TextView snackbar = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
		assertEquals("Replace with your own action", snackbar.getText().toString());
		// MainActivity is expected to have started MyService while it was being set up.
		assertEquals(MyService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void startFetchesAndListsMessages() throws Exception {
		MainActivity activity = start(2).get();
		assertEquals(Arrays.asList("   First", "   Fourth"), titles(activity));
		// server_details is expected to hold the id of the last listed message, 4.
		assertEquals("4", server_details.getMsg_id());
	}

	@Test
	public void tappingRowOpensMessage() throws Exception {
		// Row 1 is the second message, id 4.
		msg_details details = open(start(2).get(), 1);
		assertEquals("4", DesireMessege.getmCurrentMsg().getMsg_id());
		assertEquals("Fourth", ((TextView) details.findViewById(R.id.msgDetailsTitleTextView)).getText().toString());
		assertEquals("Fourth text", ((TextView) details.findViewById(R.id.msgDetailsContentTextView)).getText().toString());
	}

	@Test
	public void sendingSuggestionReachesServer() throws Exception {
		msg_details details = open(start(2).get(), 1);
		((EditText) details.findViewById(R.id.suggestionEditText)).setText("Please add audio");
		details.findViewById(R.id.sendSuggestionButton).performClick();
		// The server should have written exactly one JSON line for the suggestion.
		waitFor(() -> server.suggestions().equals("{\"msg_id\":\"4\",\"suggestion_msg\":\"Please add audio\"}\n"));
	}

	@Test
	public void serviceListsNewMessagesAndNotifies() throws Exception {
		MainActivity activity = start(2).get();
		server.write(msg("1", "First"), msg("4", "Fourth"), msg("5", "Fifth"));
		// The service is created without an intent, and its first poll is posted
		// MyService.interval later.
		Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		// Advancing the looper clock by 10000 ms runs that poll, but the answer arrives in real
		// time, so waitFor follows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MyService.interval));
		waitFor(() -> titles(activity).size() == 3);
		assertEquals("   Fifth", titles(activity).get(2));
		assertEquals("5", server_details.getMsg_id());
		// One new message, id 5, gives a count of 1 on both the notification and the badge.
		assertEquals(1, shadowOf(notifications()).getNotification(MyNotify.uniqueID).number);
		assertEquals(1, lastBadge());
		Notification prepared = MyNotify.builderNotification.build();
		assertEquals("You've received 1 new messages.", prepared.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void resumeClearsBadgeAndNotification() throws Exception {
		ActivityController<MainActivity> controller = start(2);
		// A nonzero badge is set first, so the 0 after resume shows that resuming cleared it.
		controller.get().setBadge(3);
		controller.pause().resume();
		assertNull(shadowOf(notifications()).getNotification(MyNotify.uniqueID));
		assertEquals(0, lastBadge());
	}

	// Asks the server again and waits until the answer has been handled and the list mapped anew
	static void lookAgain(MainActivity activity) throws Exception {
		// Compared by identity, so a new adapter object means the answer was handled even when the
		// titles are unchanged.
		Messege_Adapter before = activity.myAdapter;
		server_details.LookForMessegeUpdate();
		waitFor(() -> activity.myAdapter != before);
	}

	@Test
	public void repeatedIdsAndBadAnswersLeaveListAsItWas() throws Exception {
		// The second entry repeats id 1 and is expected to be left out of the list.
		server.write(msg("1", "First"), msg("1", "Again"), msg("4", "Fourth"));
		MainActivity activity = start(2).get();
		assertEquals(Arrays.asList("   First", "   Fourth"), titles(activity));
		// This writes the body [not json], which is not valid JSON.
		server.write("not json");
		lookAgain(activity);
		// With node gone, the next request cannot connect.
		server.stop();
		lookAgain(activity);
		assertEquals(Arrays.asList("   First", "   Fourth"), titles(activity));
		// Neither failure may add a notification.
		assertNull(shadowOf(notifications()).getNotification(MyNotify.uniqueID));
	}
}

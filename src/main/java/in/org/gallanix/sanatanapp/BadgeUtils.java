/*
 * Sends the launcher's badge-count broadcast for this app, and clearBadge is the same broadcast
 * with a count of 0.
 */
package in.org.gallanix.sanatanapp;

import android.content.Context;
import android.content.Intent;

/**
 * This is my launcher badge on app icon
 */
public class BadgeUtils {

	public static void setBadge(Context context, int count) {
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		// The badge is tied to MainActivity, the activity the launcher opens.
		intent.putExtra("badge_count_class_name", MainActivity.class.getName());
		context.sendBroadcast(intent);
	}

	public static void clearBadge(Context context) {
		setBadge(context, 0);
	}
}

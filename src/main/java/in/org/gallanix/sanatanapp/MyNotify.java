/*
 * One shared builder and one fixed id for posting and cancelling the count notification.
 */
package in.org.gallanix.sanatanapp;

import android.support.v7.app.NotificationCompat;

/**
 * This is my notification config values
 */
public class MyNotify {
	
	public static NotificationCompat.Builder builderNotification;
	public static final int uniqueID = 9871244;
	public static final String channelId = "my_channel_"+uniqueID;
	
}

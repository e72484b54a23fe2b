package in.org.gallanix.sanatanapp;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * This is my background service, it asks server for new messeges again and again
 */
public class MyService extends Service {

	// Time between two looks for new messeges
	public static final long interval = 10000;

	Handler handler = new Handler(Looper.getMainLooper());

	Runnable lookForUpdate = new Runnable() {
		@Override
		public void run() {
			server_details.LookForMessegeUpdate();
			handler.postDelayed(this, interval);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler.postDelayed(lookForUpdate, interval);
	}

	@Override
	public void onDestroy() {
		// I stop looking when my service is gone
		handler.removeCallbacks(lookForUpdate);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

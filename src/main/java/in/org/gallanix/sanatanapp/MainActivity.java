/*
 * Main screen that starts the first fetch of messages and lists them. onCreate sets server_details
 * to token id 1, message id "1" and token type "get_msg", starts the background request, then
 * registers itself so the request's completion can call show_msg and, when checking for new
 * messages, setBadge and SendNotification. show_msg binds the shared message list to the list
 * view, and a tapped row becomes the current message before msg_details opens. Coming back to the
 * screen clears the badge and the notification posted under MyNotify.uniqueID.
 */
package in.org.gallanix.sanatanapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.NotificationCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.List;

public class MainActivity extends AppCompatActivity {

	public Messege_Adapter myAdapter;
	ProgressBar spinner;
	// Notification object
	public NotificationManager mNotificationManager;
	
	public NotificationManager getmNotificationManager() {
		return mNotificationManager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// get_url joins root path, API path and token type in that order, so the first request
		// goes to this root followed by "/services/server.php?access_token=get_msg".
		String rootPath = "http://messages.example/";
		String token_type = "get_msg";
		String apiURL	  = "/services/server.php?access_token="; 
		server_details.setRootPath( rootPath );
		server_details.setToken_type( token_type );
		server_details.setApiURL( apiURL );
		server_details.setToken_id(1);
		server_details.setMsg_id("1");
		// The request finishes on the main thread only after onCreate returns, so the activity
		// registered below is set before the response handler uses it.
		server_details.send_request();
		
		setContentView(R.layout.activity_main);
		
		// Initializing my notification manager
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		// start my service
		Intent myService = new Intent(this, MyService.class);
        startService(myService);

		spinner = (ProgressBar) findViewById(R.id.progressBar);
		spinner.setVisibility(View.VISIBLE);
		
		// set screen view portrait never landscape
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
						.setAction("Action", null).show();
			}
		});
		
		 // We have to set current activity in server details
		// So that the request task can update it
	    server_details.setItemListActivity( this );
	    
	    // I am initializing the notification builder
	    MyNotify.builderNotification = new NotificationCompat.Builder(this);
	    // SendNotification fills in this shared builder, so it must exist before a check for new
	    // messages completes.
	    MyNotify.builderNotification.setAutoCancel(true);
	    
	    // Method to map view
	    show_msg();
	    
	    // If our app is active then we should cancel all previous notifications
	    NotificationManager notificationManager =
	    (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	    // Same id that setBadge posts under, so this removes the count notification.
	    notificationManager.cancel(MyNotify.uniqueID);
		
		spinner.setVisibility(View.GONE);
		mNotificationManager.cancel(MyNotify.uniqueID);
    	BadgeUtils.clearBadge( getApplicationContext() );
		
	}
	
	/**
	 * Prepare the notification builder when there are new messages
	 */
	public void SendNotification(){
		
		// Holds the msg_count from the most recently parsed response.
		int count = server_details.getMsg_count();
        MyNotify.builderNotification.setSmallIcon(R.mipmap.ic_launcher);
        MyNotify.builderNotification.setTicker("Update Your Message");
        MyNotify.builderNotification.setWhen(System.currentTimeMillis());
        
        MyNotify.builderNotification.setContentTitle("Gallanix New Message ");
        MyNotify.builderNotification.setContentText("You've received " +count+ " new messages.");
       
        // Start message activity when we clicked on it
        Intent intent = new Intent(this, MainActivity.class);
        // With request code 0 and FLAG_UPDATE_CURRENT, a repeat call updates the one pending
        // intent rather than making another.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        MyNotify.builderNotification.setContentIntent(pendingIntent);
        
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		BadgeUtils.clearBadge( getApplicationContext() );
		mNotificationManager.cancel(MyNotify.uniqueID);
	}

	/**
	 * Called through server_details.createBadge after a check for new messages, with that
	 * response's count; posting under the fixed id replaces any earlier count notification.
	 */
	public void setBadge( int count ){
		BadgeUtils.setBadge( getApplicationContext(), count );
		
		// This is notification with count number 
		int notificationID = MyNotify.uniqueID;
        Notification notification = new Notification.Builder(this)
                .setContentTitle("New Messages")
                .setContentText("You've received " +count+ " new messages.")
                .setSmallIcon(R.drawable.logo)
                .setNumber(count)
                .build();
        mNotificationManager.notify(notificationID, notification);
	}
	
	/*
	 * Show all messege we fetch from server
	 */
	public void show_msg(){
		
		ListView listView = (ListView) findViewById(R.id.msgListVIew);
		
		List<DesireMessege> list = DesireMessege.getdesireMessegesList();
		
		// An empty list clears the adapter and sets no click listener, so no stale rows stay
		// clickable.
		if( list.size() == 0 ){
			listView.setAdapter(null);
		}else{
		
			// A new adapter is made on each call, over the same shared list object.
			myAdapter = new Messege_Adapter(MainActivity.this, list);
			listView.setAdapter(myAdapter);
			
			//Add Click listener for each item
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					spinner.setVisibility(View.VISIBLE);
					// ListView Clicked item value 
		            DesireMessege item = (DesireMessege) parent.getItemAtPosition(position);
		              
		            // Stores a copy, which the suggestion request reads for its message id.
		            DesireMessege.setmCurrentMsg(item);
		            spinner.setVisibility(View.GONE);
		            
		            Intent intent = new Intent(getApplicationContext(), msg_details.class);
					startActivity(intent);

				}
			}); 
	    }
		
	}
	
	@Override
    protected void onResume(){
    	super.onResume();
    	BadgeUtils.clearBadge( getApplicationContext() );
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}

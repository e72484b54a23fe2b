package in.org.gallanix.sanatanapp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class server_details {

	public static String rootPath;
	public static String token_type;
	public static String apiURL;
	public static MainActivity itemListActivity;
	public static int token_id;
	public static String msg_id;
	public static int msg_count;
	public static int getMsg_count() {
		return msg_count;
	}
	public static void setMsg_count(int msg_count) {
		server_details.msg_count = msg_count;
	}
	public static String getMsg_id() {
		return msg_id;
	}
	public static void setMsg_id(String msg_id) {
		server_details.msg_id = msg_id;
	}
	public static int getToken_id() {
		return token_id;
	}
	public static void setToken_id(int token_id) {
		server_details.token_id = token_id;
	}
	public static MainActivity getItemListActivity() {
		return itemListActivity;
	}
	public static void setItemListActivity(MainActivity itemListActivity) {
		server_details.itemListActivity = itemListActivity;
	}
	public static void show_msg(){
		itemListActivity.show_msg();
	}
	public static String getRootPath() {
		return rootPath;
	}
	public static void setRootPath(String rootPath) {
		server_details.rootPath = rootPath;
	}
	public static String getToken_type() {
		return token_type;
	}
	public static void setToken_type(String token_type) {
		server_details.token_type = token_type;
	}
	public static String getApiURL() {
		return apiURL;
	}
	public static void setApiURL(String apiURL) {
		server_details.apiURL = apiURL;
	}

	public static void SendNotification(){
		getItemListActivity().SendNotification();
	}

	public static void createBadge(){
		getItemListActivity().setBadge(getMsg_count());
	}
	
	public static void send_request() {

		/* Sends the request to server on a background task */
		new SendRequest().execute();
	}

	// Ask server for new messeges
	public static void LookForMessegeUpdate() {

		setToken_id(2);
		setToken_type("get_notify");
		send_request();
	}
	
	/**
	 * This function sends the suggestion msg to server
	 */
	public static void SendSuggestion() {

		setToken_id(3);
		setToken_type("suggestion_msg");
		send_request();
	}
	/**
	 * Builds the server path from root path, api url and token type
	 * 
	 * @return serverpath
	 **/
	public static String get_url() {
		
		String url = getRootPath() + getApiURL() + getToken_type();

		return url;
	}
	
	public static String get_req_token_json(int token_id, String msg_id)
			throws JSONException {

		JSONArray myJsonArray = null;

		switch (token_id) {

		// If we come for first time requesting server
		case 1:
			// Creating first token 
			JSONObject token = new JSONObject();
			token.put("token_id", getToken_id() );
			token.put("token_type", getToken_type() );

			JSONObject req_data = new JSONObject();
			req_data.put("msg_id", getMsg_id() );
			req_data.put("sync_time", "123");
			
			// Now adding these two object in json array
			myJsonArray = new JSONArray();
			myJsonArray.put(token);
			myJsonArray.put(req_data);
			break;
		
		// This is token id we use for looking for new messeges
		case 2:
			token = new JSONObject();
			token.put("token_id", getToken_id() );
			token.put("token_type", getToken_type() );

			req_data = new JSONObject();
			req_data.put("msg_id", msg_id.toString());
			req_data.put("sync_time", "123");

			// Now adding these two object in json array
			myJsonArray = new JSONArray();
			myJsonArray.put(token);
			myJsonArray.put(req_data);
			break;
		
		// This is suggestion request token
		case 3:
			
			// Fetching the messege currently being read
			DesireMessege currentmsg = DesireMessege.getmCurrentMsg();
			
			
			token = new JSONObject();
			token.put("token_id", getToken_id() );
			token.put("token_type", getToken_type() );

			req_data = new JSONObject();
			req_data.put("msg_id", currentmsg.getMsg_id().toString());
			req_data.put("suggestion_msg", DesireMessege.getSuggestion().toString());

			// Now adding these two object in json array
			myJsonArray = new JSONArray();
			myJsonArray.put(token);
			myJsonArray.put(req_data);
			break;
			
		}
		return myJsonArray.toString();
	}
}

package in.org.gallanix.sanatanapp;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class SendRequest extends AsyncTask<String,Void,String>{
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... arg0) {
		HttpURLConnection conn = null;
		try{
			int token_id;
			String msg_id;
			// Building url from this paramters
			token_id = server_details.getToken_id();
			msg_id   = server_details.getMsg_id();
			
			// Creating json array object of my paramaters for server
			String req_json_string = server_details.get_req_token_json( token_id, msg_id);
			
			// Now fetching the server path name
			String serverpath = server_details.get_url();
			
			URL url = new URL(serverpath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(60000 /* milliseconds */);
			conn.setConnectTimeout(60000 /* milliseconds */);
			conn.setRequestMethod("POST"); 
			conn.setDoInput(true);
			conn.setDoOutput(true);

			OutputStream os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(os, "UTF-8"));
			
	        writer.write( req_json_string );
			writer.flush();
			writer.close();
			os.close();		
			
			int responseCode=conn.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {            

				BufferedReader br=new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuffer sb = new StringBuffer("");
				String line="";

				while((line = br.readLine()) != null) {                
					sb.append(line);                
				}

				br.close();  
				return( sb.toString() ); 
			}else {
				return new String("false : "+responseCode);       
			}
		}
		catch(Exception e){
			return new String("Exception: " + e.getMessage());
		}
		finally{
			// I release my connection and its streams whatever happened
			if (conn != null) conn.disconnect();
		}

	}

	@Override
	protected void onPostExecute(String result) {
		// Now i will parse the response
		ParseResponse( result );
		
		// Now i will show my desire messegs to user by map them in view
		server_details.show_msg();
	}

	/**
	 * This function i will use to parse json object
	 */
	public void ParseResponse(String jsonStr){
		
		try{
			if (jsonStr != null) {
				// Now i am creating my json object to parsing easily
				JSONObject jsonObj = new JSONObject(jsonStr);

				// Getting JSON data node
				JSONObject res_data = jsonObj.getJSONObject("res_data");
				
				// Getting JSON status node
				JSONObject res_status = jsonObj.getJSONObject("res_status");
				// Now we will check our token values from response json
				JSONObject res_token = jsonObj.getJSONObject("token");
				int token_id = res_token.getInt("token_id");
				switch ( token_id ) {
				
				// First fetch of messeges
				case 1:
				    int msg_count = res_status.getInt("msg_count");
				    
					if ( res_data != null) {

						for(int i = 1; i <= msg_count; i++){

							JSONObject msg = res_data.getJSONObject("messege"+i);

							String id		 			= msg.getString("id");
							String msg_title  			= msg.getString("heading");
							// Unused fields are still required to be present
							msg.getString("short_desc");
							String msg_content 			= msg.getString("text");
							String image_path 			= msg.getString("image_path");
							msg.getString("video_url");
							msg.getString("status");
							msg.getString("send_date_time");
							msg.getString("sync_date_time");

							// Creating messege object
							DesireMessege msgObj = new DesireMessege( id, msg_title, msg_content, image_path);

							// Adding my messege into my messege list
							DesireMessege.add_msg_in_list(msgObj);
							
							// Now we add counter for requesting next reponse
							if( ( Integer.parseInt( id ) > Integer.parseInt(server_details.getMsg_id()) ) ){
								  server_details.setMsg_id( id );
							  }
				        }
						
						server_details.setMsg_count( msg_count );
						
					}
					
					break;
				// Looking for new messeges
				case 2:

					msg_count = res_status.getInt("msg_count");
					if ( res_data != null) {

						for(int i = 1; i <= msg_count; i++){

							JSONObject msg = res_data.getJSONObject("messege"+i);

							String id		 			= msg.getString("id");
							String msg_title  			= msg.getString("heading");
							// Unused fields are still required to be present
							msg.getString("short_desc");
							String msg_content 			= msg.getString("text");
							String image_path 			= msg.getString("image_path");
							msg.getString("video_url");
							msg.getString("status");
							msg.getString("send_date_time");
							msg.getString("sync_date_time");

							// Creating messege object
							DesireMessege msgObj = new DesireMessege( id, msg_title, msg_content, image_path);

							// Adding my messege into my messege list
							DesireMessege.add_msg_in_list(msgObj);
							
							// Now we add counter for requesting next reponse
							if( ( Integer.parseInt( id ) > Integer.parseInt(server_details.getMsg_id()) ) ){
								  server_details.setMsg_id( id );
							  }
				        }

						server_details.setMsg_count( msg_count );
						// we have to show notification and update badge
						server_details.createBadge();
						server_details.SendNotification();
					}
					break;
				}
			}
		}catch(JSONException e){
			// I tell the user what went wrong: the error text i got, or what is missing in the answer
			Toast.makeText(server_details.getItemListActivity(), jsonStr.startsWith("{") ? e.getMessage() : jsonStr, Toast.LENGTH_LONG).show();
		 }
	}
}

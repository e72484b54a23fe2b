/*
 * Holds one message's id, title, content and image path, plus static state shared across the app:
 * the list of fetched messages, the message being read, and a suggestion text. Response parsing
 * builds instances and passes them to add_msg_in_list, which drops any whose id is already listed
 * and appends a copy otherwise. The list screen's adapter reads that same list. Tapping a row
 * stores a copy as the current message, whose id the suggestion request later sends.
 */
package in.org.gallanix.sanatanapp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DesireMessege {

	// This is My looking msg suggestion
    public static String suggestion = new String();

    // This List contains all messeges
    public static List<DesireMessege> desireMessegesList = new ArrayList<DesireMessege>();

    // This is my messege object current i'm reading
    public static DesireMessege mCurrentMsg;

    String msg_id, msg_title, msg_content, img_path;
    /**
     * Neither constructor sets this, so it stays 0 unless setMsg_count is called.
     */
    int msg_count;
    
	public String getMsg_id() {
		return msg_id;
	}
	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}
	
	public String getMsg_title() {
		return msg_title;
	}
	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}
	public String getMsg_content() {
		return msg_content;
	}
	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}
	public String getImg_path() {
		return img_path;
	}
	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}
	
	public int getMsg_count() {
		return msg_count;
	}
	public void setMsg_count(int msg_count) {
		this.msg_count = msg_count;
	}
	
	public static List<DesireMessege> getdesireMessegesList() {
		return desireMessegesList;
	}
	/**
	 * Replaces the shared list object; an adapter built on the old list keeps showing it until
	 * show_msg runs again.
	 */
	public static void setdesireMessegesList(
			List<DesireMessege> desireMessegesList) {
		DesireMessege.desireMessegesList = desireMessegesList;
	}
	
	/**
	 * Every argument must be non-null, since new String(null) throws NullPointerException.
	 */
	public DesireMessege(String msg_id, String msg_title, String msg_content,
			String img_path){
		this.msg_id		    = new String(msg_id);
		this.msg_title	    = new String(msg_title);
		this.msg_content   	= new String(msg_content);
		this.img_path    	= new String(img_path);
	}
	
	/**
	 * Copies only the four strings, so the copy's msg_count is 0 whatever the source held.
	 */
	public DesireMessege(DesireMessege desireMessege){
		this.msg_id		    = new String(desireMessege.msg_id);
		this.msg_title	    = new String(desireMessege.msg_title);
		this.msg_content   	= new String(desireMessege.msg_content);
		this.img_path    	= new String(desireMessege.img_path);
	}
	
	// Duplicate messege detection
	public static boolean duplicate_msg(DesireMessege desireMessege){
		
		boolean duplicate_flag = false;
		
		Iterator<DesireMessege> msg_list_iterate = desireMessegesList.iterator();
		
		while(msg_list_iterate.hasNext() ){
			DesireMessege msg = msg_list_iterate.next();
			 
			// Ids match ignoring case, so "A1" and "a1" count as the same message; each check
			// scans the whole list.
			if( msg.getMsg_id().equalsIgnoreCase(desireMessege.getMsg_id()))
			{
			   duplicate_flag = true;
			   break;
			}
		}
		
		return duplicate_flag;
		
	}
	
	public static void add_msg_in_list(DesireMessege desireMessege) {
		
		// The first message kept for an id wins, and later ones with that id are ignored even if
		// their title or content differ.
		if( !duplicate_msg( desireMessege ) ) {
			
			// Creating My desire mObj 
			DesireMessege mObj = new DesireMessege( desireMessege );
		    
		    int size = desireMessegesList.size();
	
			// Adding my messege at the end of the list
			desireMessegesList.add(size, mObj);
			
		}
	}
	
	public static DesireMessege getmCurrentMsg() {
		return mCurrentMsg;
	}

	public static void setmCurrentMsg(DesireMessege mCurrentMsg) {
		// A copy is stored, so the current message does not follow later changes to the list item;
		// null throws NullPointerException.
		DesireMessege.mCurrentMsg = new DesireMessege(mCurrentMsg);
	}

	public static String getSuggestion() {
		return suggestion;
	}

	public static void setSuggestion(String suggestion) {
		DesireMessege.suggestion = new String(suggestion);
	}
	
}

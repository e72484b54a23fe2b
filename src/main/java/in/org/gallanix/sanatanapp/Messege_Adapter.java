/*
 * Binds each message in the shared list to a message_row view, showing its title after three
 * spaces and its content.
 */
package in.org.gallanix.sanatanapp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class Messege_Adapter extends ArrayAdapter<DesireMessege> {

	public Messege_Adapter(@NonNull Context context, List<DesireMessege> items) {
		super(context, R.layout.message_row, items);
	}

	/**
	 * Counts getView calls across all adapters and is never reset here.
	 */
	public static int count=0;
	
	@NonNull
	@Override 
	public View getView(int position, @Nullable View convertView,
			@NonNull ViewGroup parent) {

		// Inflates a new row on every call instead of reusing convertView.
		View rowView = LayoutInflater.from(getContext()).inflate( R.layout.message_row, parent, false);
		
		count++;
		
		DesireMessege item = getItem(position);
		// Get title textView by id
		TextView msg_title_textView = (TextView) rowView.findViewById(R.id.msgTitleTextView);
		
		// Get short description textView by id
		TextView msg_content_textView = (TextView) rowView.findViewById(R.id.msgContentTextView);
		
		
		// The title must be non-null here or this throws NullPointerException.
		String title = "   "+item.getMsg_title().toString();
		// Set the title into its textView
		msg_title_textView.setText(title);
		// Set the content into its textView
		msg_content_textView.setText(item.getMsg_content());
		
		return rowView;
		
	}
}

/*
 * Shows the title and content of the message that DesireMessege holds as current. When the send
 * button is tapped, it stores the typed text as that message's suggestion and then asks
 * server_details to send it.
 */
package in.org.gallanix.sanatanapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * This activity shows the messege i am reading and sends my suggestion on it
 */
public class msg_details extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_details);

		// Reads the shared current message, which must be set before this activity starts or the
		// next lines get null.
		DesireMessege msg = DesireMessege.getmCurrentMsg();
		((TextView) findViewById(R.id.msgDetailsTitleTextView)).setText(msg.getMsg_title());
		((TextView) findViewById(R.id.msgDetailsContentTextView)).setText(msg.getMsg_content());

		final EditText suggestion = (EditText) findViewById(R.id.suggestionEditText);
		findViewById(R.id.sendSuggestionButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DesireMessege.setSuggestion(suggestion.getText().toString());
				server_details.SendSuggestion();
			}
		});
	}
}

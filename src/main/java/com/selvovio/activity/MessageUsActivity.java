/*
 * Collects a free-text message and passes it to an email app with the recipient and subject
 * already filled in. The send button reads the text box and calls sendMessage. sendMessage rejects
 * blank input with a warning toast and otherwise builds a mailto intent. Nothing is sent from the
 * app itself; the user finishes in the chosen email app.
 */
package com.selvovio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selvovio.R;
import com.selvovio.util.Constants;
import com.selvovio.util.FancyToast;

/**
 * Lets the user write a message and hands it to an email app, addressed to the app's contact.
 */
public class MessageUsActivity extends AppCompatActivity {
    EditText message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_us);

        message = findViewById(R.id.message);
        Button send = findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage(message.getText().toString());
            }
        });
    }

    private void sendMessage(String text) {
        // trim makes input of only spaces or line breaks count as empty, so such a message gets
        // the warning instead of an intent.
        if (text.trim().isEmpty()) {
            FancyToast.makeText(this, "Please write a message.", Toast.LENGTH_SHORT, FancyToast.WARNING, false).show();
            return;
        }
        // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps. The recipient
        // then goes in EXTRA_EMAIL as a one-element array, the form that extra takes.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Constants.URL.EMAIL});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.message_us_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        // Starts only when some app handles mailto:, which avoids ActivityNotFoundException.
        if (emailIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(emailIntent);
        } else {
            Toast.makeText(this, "No email app is installed.", Toast.LENGTH_SHORT).show();
        }
    }
}

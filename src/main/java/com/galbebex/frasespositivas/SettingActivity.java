/*
 * Shows AppConfig.appInfo as one labelled text block. When no details have arrived, the text view
 * keeps whatever the layout gave it.
 */
package com.galbebex.frasespositivas;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galbebex.utils.AppConfig;

import app.core.models.AppInfo;

/** The app's details that the server sent. */
public class SettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        AppInfo info = AppConfig.appInfo;
        // Example of the text: the name on the first line, then the description, a blank line, and
        // one labelled line each for Version, Author, Contact, Email, Website, Developed by and
        // Privacy policy, in that order.
        if (info != null) {
            ((TextView) findViewById(R.id.tv_app_details)).setText(info.getName() + "\n" + info.getDesc()
                    + "\n\nVersion: " + info.getVersion() + "\nAuthor: " + info.getAuthor()
                    + "\nContact: " + info.getContact() + "\nEmail: " + info.getEmail()
                    + "\nWebsite: " + info.getWebsite() + "\nDeveloped by: " + info.getDeveloped()
                    + "\nPrivacy policy: " + info.getPrivacy());
        }
    }
}

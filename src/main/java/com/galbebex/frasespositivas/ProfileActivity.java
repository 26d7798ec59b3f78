/*
 * Shows the name and email of AppConfig.extraSettings and expects it to be set, as it is after a
 * login.
 */
package com.galbebex.frasespositivas;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galbebex.utils.AppConfig;

/** The logged-in user's details. */
public class ProfileActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ((TextView) findViewById(R.id.tv_profile_name)).setText(AppConfig.extraSettings.getName());
        ((TextView) findViewById(R.id.tv_profile_email)).setText(AppConfig.extraSettings.getEmail());
    }
}

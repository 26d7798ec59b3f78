/*
 * Forgot-password screen: when the button is tapped, the typed email is posted with method
 * forgot_pass, and the reply's msg is shown as a toast, or the err_server string when the reply
 * has no msg.
 */
package com.galbebex.frasespositivas;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.galbebex.utils.UiHelper;

import quotes.app.tasks.ApiTask;

/** Sends the email to forgot_pass and shows the server's message. */
public class ForgotPasswordActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        UiHelper uiHelper = new UiHelper(this);
        EditText email = findViewById(R.id.et_forgot_email);
        // The email goes in getApiRequest's email slot, and every other field is sent as an empty
        // string.
        findViewById(R.id.button_forgot_send).setOnClickListener(v -> ApiTask.call(this,
                uiHelper.getApiRequest("forgot_pass", 0, "", "", "", "", "", "", email.getText().toString(),
                        "", "", "", "", "", null),
                res -> uiHelper.showToast(res.optString("msg", getString(R.string.err_server)))));
    }
}

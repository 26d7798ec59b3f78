/*
 * Registration screen: when the button is tapped, the name, email and password are posted as
 * user_register. The reply's msg is shown as a toast, and a code of "1" closes the screen and
 * returns to the one that opened it.
 */
package com.galbebex.frasespositivas;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.galbebex.utils.UiHelper;

import quotes.app.tasks.ApiTask;

/** A new account: name, email and password to user_register; on success back to the login screen. */
public class RegisterActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        UiHelper uiHelper = new UiHelper(this);
        EditText name = findViewById(R.id.et_register_name);
        EditText email = findViewById(R.id.et_register_email);
        EditText password = findViewById(R.id.et_register_password);
        // name, email and password fill the name, email and password slots of getApiRequest, and
        // every other field is sent empty.
        findViewById(R.id.button_register).setOnClickListener(v -> ApiTask.call(this,
                uiHelper.getApiRequest("user_register", 0, "", "", "", "", name.getText().toString(), "",
                        email.getText().toString(), password.getText().toString(), "", "", "", "", null), res -> {
                    uiHelper.showToast(res.optString("msg", getString(R.string.err_server)));
                    // optString returns "" when code is missing, so a reply without a code leaves
                    // the form open for another try.
                    if (res.optString("code").equals("1")) finish();
                }));
    }
}

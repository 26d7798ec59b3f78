/*
 * Collects an email and password, checks them locally, and for a valid form sends a "user_login"
 * request through LoginTask, whose listener shows a progress dialog at the start and handles the
 * reply at the end. A successful reply stores the user in the shared AppConfig.extraSettings,
 * records login and remember-me state in SessionManager, sets AppConfig.adsRemoved, and then
 * either closes this screen or opens MainActivity, depending on the "from" extra. Saved
 * credentials are put back into the fields at start-up when remember-me was set. The login button
 * runs validation only when the network is available.
 */
package com.galbebex.frasespositivas;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.core.models.ExtraSettings;
import quotes.app.listeners.LoginListener;
import quotes.app.tasks.LoginTask;

import cn.refactor.library.SmoothCheckBox;

import com.galbebex.utils.AppConfig;
import com.galbebex.utils.SessionManager;
import com.galbebex.utils.UiHelper;

public class LoginActivity extends AppCompatActivity {
    /*Spec ui*/
    EditText emailField,passwordField;
    Button loginButton,skipButton;
    TextView signUpText,forgotPasswordText;
    UiHelper uiHelper;
    ProgressDialog progressDialog;
    LinearLayout checkboxLayout;
    SmoothCheckBox rememberMeBox;
    SessionManager sessionManager;

    /**
     * Holds the "from" intent extra and may be null when the extra is absent, which the null-safe
     * comparison in the success path treats the same as any value other than "app".
     */
    private String fromSource="";

    /*Spec Methods*/
    private boolean isValidEmail(String email) {
        return email.contains("@") && !email.contains(" ");
    }
    private boolean isNonEmpty(String password) {
        // Counts spaces as content, so a password of a single space passes here and is caught by
        // the trailing-space check instead.
        return password.length() > 0;
    }
    /**
     * Clears old errors, then checks the password before the email. Each failing check overwrites
     * focusView, so when both fields fail the focus lands on the email field. Only a form with no
     * failure reaches performLogin.
     */
    private void validateForm() {
        /*Veriable*/
        View focusView = null;
        boolean cancelPost = false;
        emailField.setError(null);
        passwordField.setError(null);

        /*Code*/
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();

        if (!isNonEmpty(password)) {
            passwordField.setError(getString(R.string.error_password_sort));
            focusView = passwordField;
            cancelPost = true;
        }
        // Runs even after the empty check, but the two cannot both fire, since an empty password
        // has no trailing space; "abc " fails here with its own message.
        if(passwordField.getText().toString().endsWith(" ")){
            passwordField.setError(getString(R.string.pass_end_space));
            focusView = passwordField;
            cancelPost = true;
        }
        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.cannot_empty));
            focusView = emailField;
            cancelPost = true;
        } else if (!isValidEmail(email)) {
            emailField.setError(getString(R.string.error_invalid_email));
            focusView = emailField;
            cancelPost = true;
        }

        // focusView is non-null here because every path that sets cancelPost also sets it.
        if (cancelPost) {
            focusView.requestFocus();
        } else {
            performLogin();
        }
    }
    /**
     * Sends the current field values in the email and password slots of the request. onStart shows
     * the progress dialog and onEnd dismisses it before reading the reply. A resStatus other than
     * "1" is reported as a server error. Within status "1", resCode "1" is success, "-1" shows an
     * error dialog with the server message, and any other code shows that message as a toast.
     */
    private void performLogin(){
        new LoginTask(new LoginListener() {
            @Override
            public void onEnd(String resStatus, String resCode, String resMsg, String resUserId, String resUserName) {
                progressDialog.dismiss();
                if(resStatus.equals("1")){
                    if(resCode.equals("1")){ // Success
                        /*saving user reference*/
                        AppConfig.extraSettings=new ExtraSettings(resUserId,resUserName,emailField.getText().toString(),"");
                        // With remember-me checked, the password is stored with the user details
                        // so onCreate can prefill it next time; otherwise only the remember flag
                        // is cleared.
                        if(rememberMeBox.isChecked()){
                            sessionManager.setLoginDetails(AppConfig.extraSettings,true,passwordField.getText().toString());
                        }else{
                            sessionManager.setRememberMe(false);
                        }
                        sessionManager.setIsLogged(true);
                        // MainActivity.updateLoginMenu reads this flag to switch the drawer entry
                        // to logout and show the profile entry.
                        AppConfig.adsRemoved=true;
                        uiHelper.showToast(getString(R.string.login_success));
                        // A caller that passed "app" gets its own screen back. Any other value,
                        // including a missing extra, opens MainActivity.
                        if("app".equals(fromSource)){
                            finish();
                        }else{
                            goToMain();
                        }
                    }else if(resCode.equals("-1")){
                        uiHelper.showErrorDialog(getString(R.string.error_unauth_access),resMsg);
                    }else{
                        uiHelper.showToast(resMsg);
                    }
                }else{
                    Toast.makeText(LoginActivity.this, getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onStart() {
                progressDialog.show();
            }
        }, uiHelper.getApiRequest("user_login",0,"","","","","","",emailField.getText().toString(),passwordField.getText().toString(),"","","","",null)).execute();
    }

    private void goToMain(){
        Intent obj=new Intent(this,MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and removes the
        // activities above it, and finish drops this screen so that back does not return to login.
        obj.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(obj);
        finish();
    }
    /*LifeCicle Methods*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        fromSource=getIntent().getStringExtra("from");
        sessionManager=new SessionManager(this);
        uiHelper = new UiHelper(this);
        uiHelper.applyWindowStyle(getWindow());
        uiHelper.applyWindowLayout(getWindow());
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // Not cancelable, so the user cannot dismiss it while the request runs; only onEnd closes
        // it.
        progressDialog.setCancelable(false);
        checkboxLayout = findViewById(R.id.ll_checkbox);
        rememberMeBox = findViewById(R.id.cb_rememberme);
        emailField = findViewById(R.id.et_login_email);
        passwordField = findViewById(R.id.et_login_password);
        loginButton = findViewById(R.id.button_login);
        skipButton = findViewById(R.id.button_skip);
        signUpText = findViewById(R.id.tv_login_signup);
        forgotPasswordText = findViewById(R.id.tv_forgotpass);
        /*Setting Fonts*/
        TextView tv=findViewById(R.id.tv);
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        forgotPasswordText.setTypeface(forgotPasswordText.getTypeface(), Typeface.BOLD);
        signUpText.setTypeface(signUpText.getTypeface(), Typeface.BOLD);
        loginButton.setTypeface(loginButton.getTypeface(), Typeface.BOLD);
        skipButton.setTypeface(skipButton.getTypeface(), Typeface.BOLD);
        /*Click Listener*/
        checkboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rememberMeBox.setChecked(!rememberMeBox.isChecked());
            }
        });
        // Skip opens MainActivity without logging in and leaves AppConfig and the session
        // unchanged.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToMain();
            }
        });
        signUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LoginActivity.this,RegisterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LoginActivity.this,ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*Check Internet Connectivity*/
                if(uiHelper.isNetworkAvailable()){
                    validateForm();
                }else{
                    uiHelper.showToast(getString(R.string.err_internet_not_conn));
                }
            }
        });
        /*Setting already saved credentials*/
        if(sessionManager.isRemembered()){
            emailField.setText(sessionManager.getEmail());
            passwordField.setText(sessionManager.getPassword());
        }

    }/*End*/
}

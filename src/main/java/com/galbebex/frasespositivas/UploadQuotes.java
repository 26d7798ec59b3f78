/*
 * Lets a logged-in user post a quote in a chosen category. Anyone not logged in gets a toast and
 * is sent to LoginActivity with from set to app, and this screen closes before any layout is set.
 * Otherwise get_categories fills the spinner, and the upload button posts the text, the chosen
 * category id and the user id as upload_text_quote. A reply code of "1" closes the screen.
 */
package com.galbebex.frasespositivas;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.galbebex.utils.AppConfig;
import com.galbebex.utils.UiHelper;

import org.json.JSONArray;

import java.util.ArrayList;

import quotes.app.tasks.ApiTask;

/** A logged-in user sends a quote and its category to the server; others are sent to the login screen. */
public class UploadQuotes extends AppCompatActivity {
    /**
     * Runs in step with the spinner adapter, because both lists are filled in the same loop; index
     * i of the spinner always names the category whose id is categoryIds[i].
     */
    private final ArrayList<String> categoryIds = new ArrayList<>();
    private UiHelper uiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHelper = new UiHelper(this);
        if (AppConfig.extraSettings == null) {
            uiHelper.showToast(getString(R.string.login_to_upload));
            startActivity(new Intent(this, LoginActivity.class).putExtra("from", "app"));
            finish();
            // Returns so that nothing below runs on a screen that is already finishing without a
            // layout.
            return;
        }
        setContentView(R.layout.activity_upload_quotes);
        EditText quote = findViewById(R.id.et_upload_quote);
        Spinner category = findViewById(R.id.spinner_upload_category);
        ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
        category.setAdapter(names);
        ApiTask.call(this, uiHelper.getApiRequest("get_categories", 0, "", "", "", "", "", "", "", "", "", "", "", "", null), res -> {
            JSONArray list = res.optJSONArray("categories");
            // A reply without a categories array leaves the spinner empty.
            for (int i = 0; list != null && i < list.length(); i++) {
                categoryIds.add(list.optJSONObject(i).optString("cid"));
                names.add(list.optJSONObject(i).optString("cname"));
            }
        });
        findViewById(R.id.button_upload_quote).setOnClickListener(v -> {
            int selected = category.getSelectedItemPosition();
            // An empty spinner reports no selected position (-1), so cid falls back to "" instead
            // of reading the list.
            String cid = selected >= 0 ? categoryIds.get(selected) : "";
            ApiTask.call(this, uiHelper.getApiRequest("upload_text_quote", 0, "", "", cid, "", "", "", "", "",
                    quote.getText().toString(), "", uiHelper.getUserId(), "", null), res -> {
                uiHelper.showToast(res.optString("msg", getString(R.string.err_server)));
                if (res.optString("code").equals("1")) finish();
            });
        });
    }
}

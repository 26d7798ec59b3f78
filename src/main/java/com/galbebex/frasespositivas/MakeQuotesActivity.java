/*
 * Lets the user write a quote and save it as an image. Each keystroke in the edit text is copied
 * onto a card whose height is set to the screen width. A SoftKeyboardPopup reports the keyboard
 * height to onKeyboardHeightChanged, which moves the controls up by that height. Saving draws the
 * card into a bitmap and writes a PNG into collectionDir. onDestroy detaches the popup that
 * onCreate showed.
 */
package com.galbebex.frasespositivas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galbebex.utils.CustomEditText;
import com.galbebex.utils.ScreenUtils;
import com.galbebex.utils.SoftKeyboardPopup;
import com.galbebex.utils.UiHelper;

import java.io.File;
import java.io.FileOutputStream;

import app.core.listeners.KeyboardHeightListener;

/** The user types a quote, sees it on a square card and saves the card as a PNG in the collection. */
public class MakeQuotesActivity extends AppCompatActivity implements KeyboardHeightListener {
    private SoftKeyboardPopup keyboardPopup;
    private View controls;

    /** The folder of the images that the maker saves. */
    public static File collectionDir(Context context) {
        // Lives under the app's own external Pictures folder, so saving needs no storage
        // permission and the files are removed when the app is uninstalled.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "collection");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_quotes);
        View card = findViewById(R.id.card_quote);
        // Setting the height before the first layout makes the card square when it spans the
        // screen width.
        card.getLayoutParams().height = ScreenUtils.getScreenWidth();
        TextView cardText = findViewById(R.id.tv_card_quote);
        CustomEditText editText = findViewById(R.id.et_make_quote);
        controls = findViewById(R.id.ll_maker_controls);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The card always shows the full current text, including when the text is deleted
                // to nothing.
                cardText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Back before the IME closes the keyboard and leaves the screen open.
        editText.setKeyImeChangeListener((keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
                editText.clearFocus();
            }
        });
        // keyboardPopup is used again in onDestroy, so it must stay set for the whole life of the
        // activity.
        keyboardPopup = new SoftKeyboardPopup(this);
        keyboardPopup.setKeyboardListener(this);
        // Posted so that show runs only after the content view is attached and laid out, not while
        // onCreate is still running.
        findViewById(android.R.id.content).post(() -> keyboardPopup.show());
        findViewById(R.id.button_save_quote).setOnClickListener(v -> saveCard(card));
    }

    /** Keeps the controls above the keyboard. */
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // Example: a 700 px keyboard moves the controls up by 700 px, and a height of 0 when the
        // keyboard closes puts them back.
        controls.setTranslationY(-height);
    }

    private void saveCard(View card) {
        // The bitmap takes the card's size as laid out now, so what is saved matches what is on
        // screen pixel for pixel.
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        File dir = collectionDir(this);
        dir.mkdirs();
        // Uses the current time in milliseconds as the file name, so each save writes a new file
        // instead of replacing an earlier one.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "quote_" + System.currentTimeMillis() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            new UiHelper(this).showToast(getString(R.string.saved_to_collection));
        } catch (Exception e) {
            // A failed write only prints the stack trace, and the user sees no toast.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy so the popup no longer reports to an activity that is
        // going away.
        keyboardPopup.detach();
        super.onDestroy();
    }
}

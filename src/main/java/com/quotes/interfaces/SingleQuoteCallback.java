/*
 * Receives SingleQuoteTask progress, with ApiTask's status, the reply code, the message and the
 * parsed quotes.
 */
package com.quotes.interfaces;

import java.util.ArrayList;

import app.core.models.Quote;

/** Callbacks of SingleQuoteTask, on the main thread. */
public interface SingleQuoteCallback {
    void onStart();

    void onEnd(String status, String error_code, String msg, ArrayList<Quote> quotes);
}

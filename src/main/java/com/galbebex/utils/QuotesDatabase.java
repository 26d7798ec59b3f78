/*
 * SQLite store for quotes and for one row of app info and ad settings. The constructor opens a
 * writable database at version 2, which runs `onCreate` or `onUpgrade` at once. Quotes are written
 * by `insertQuote` and `updateQuote` and read back per type tag by `getQuotesByType`. Image values
 * pass through `UiHelper.toStoredValue` on write and `fromStoredValue` on read. `saveAbout` copies
 * `AppConfig` into the `about` table, and `loadAbout` copies it back. Every column is TEXT, and
 * booleans are kept as "true" or "false".
 */
package com.galbebex.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.models.AppInfo;
import app.core.models.Quote;

import java.util.ArrayList;

public class QuotesDatabase extends SQLiteOpenHelper {

    /**
     * Opened once in the constructor and used by every method; nothing in this class closes it.
     */
    private SQLiteDatabase db;
    private static String DB_NAME = "quotes.db";
    /**
     * Converts image and thumb values to and from the form kept in the table.
     */
    private UiHelper imageStore;

    //All columns
    private String[] quoteColumns = {"id", "cid", "cname", "image", "thumb", "text_quote", "likes", "type", "isLiked", "downloads", "views"};
    /**
     * Reads look columns up by name with `getColumnIndex`, so the order of this array does not
     * matter.
     */
    private String[] aboutColumns = {"name", "logo", "version", "author", "contact", "email", "website", "desc", "developed","privacy",
                                        "ad_pub", "ad_banner", "ad_native", "ad_inter", "isbanner", "isinter", "click"};

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            // Runs for a fresh database and again from `onUpgrade` after `quotes` is dropped.
            // `about` uses "if not exists" so that re-run does not fail when it survives. Failures
            // are only printed.
            sqLiteDatabase.execSQL("create table quotes(id TEXT PRIMARY KEY, cid TEXT, cname TEXT, image TEXT, thumb TEXT, text_quote TEXT, likes TEXT, type TEXT, isLiked TEXT, downloads TEXT, views TEXT);");
            sqLiteDatabase.execSQL("create table if not exists about(name TEXT, logo TEXT, version TEXT, author TEXT, contact TEXT, email TEXT, website TEXT, desc TEXT, developed TEXT, privacy TEXT, ad_pub TEXT, ad_banner TEXT, ad_native TEXT, ad_inter TEXT, isbanner TEXT, isinter TEXT, click TEXT);");
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only `quotes` is dropped on upgrade, so stored quotes are lost while the `about` row is
        // kept.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS quotes");
        onCreate(sqLiteDatabase);
    }

    public QuotesDatabase(Context context) {
        super(context, DB_NAME, null, 2);
        // Opening the database here creates or upgrades the schema during construction.
        this.db = this.getWritableDatabase();
        this.imageStore = new UiHelper(context);
    }

    /**
     * Matches the row by id and leaves `type` untouched, so a quote keeps its list tag; if no row
     * has that id, nothing changes. With a null image, both image and thumb become "", and thumb
     * is converted only when image is non-null.
     */
    public void updateQuote(Quote quote) {
        String image = "";
        String thumb = "";
        if (quote.getImage() != null) {
            image = imageStore.toStoredValue(quote.getImage());
            thumb = imageStore.toStoredValue(quote.getThumb());
        }

        ContentValues values = new ContentValues();
        values.put("id", quote.getId());
        values.put("cid", quote.getCid());
        values.put("cname", quote.getCname());
        values.put("image", image);
        values.put("thumb", thumb);
        values.put("text_quote", quote.getTextQuote());
        values.put("likes", quote.getLikes());
        values.put("isLiked", String.valueOf(quote.isLiked()));
        values.put("downloads", String.valueOf(quote.getDownloads()));
        values.put("views", String.valueOf(quote.getViews()));
        this.db.update("quotes", values, "id=?", new String[]{String.valueOf(quote.getId())});
    }

    /**
     * `type` is the tag `getQuotesByType` filters on. Since `id` is the primary key, `insert` on
     * an existing id fails and returns -1 without throwing, leaving the old row as it was;
     * `quoteExists` can be checked first.
     */
    public void insertQuote(Quote quote, String type) {
        String image = "";
        String thumb = "";
        if (quote.getImage() != null) {
            image = imageStore.toStoredValue(quote.getImage());
            thumb = imageStore.toStoredValue(quote.getThumb());
        }

        ContentValues values = new ContentValues();
        values.put("id", quote.getId());
        values.put("cid", quote.getCid());
        values.put("cname", quote.getCname());
        values.put("image", image);
        values.put("thumb", thumb);
        values.put("text_quote", quote.getTextQuote());
        values.put("likes", quote.getLikes());
        values.put("type", type);
        values.put("isLiked", String.valueOf(quote.isLiked()));
        values.put("downloads", String.valueOf(quote.getDownloads()));
        values.put("views", String.valueOf(quote.getViews()));
        this.db.insert("quotes", null, values);
    }

    /**
     * Drops and recreates `about` before inserting, so the table holds at most one row. Null
     * strings become "". If `AppConfig.appInfo` is null, the exception is printed after the table
     * was emptied, and `loadAbout` then returns false.
     */
    public void saveAbout() {
        try {
            // SAVE ABOUT
            db.execSQL("DROP TABLE IF EXISTS about");
            db.execSQL("create table if not exists about(name TEXT, logo TEXT, version TEXT, author TEXT, contact TEXT, email TEXT, website TEXT, desc TEXT, developed TEXT, privacy TEXT, ad_pub TEXT, ad_banner TEXT, ad_native TEXT, ad_inter TEXT, isbanner TEXT, isinter TEXT, click TEXT);");
            ContentValues values = new ContentValues();
            values.put("name", AppConfig.appInfo.getName() != null ? AppConfig.appInfo.getName() : "");
            values.put("logo", AppConfig.appInfo.getLogo() != null ? AppConfig.appInfo.getLogo() : "");
            values.put("version", AppConfig.appInfo.getVersion() != null ? AppConfig.appInfo.getVersion() : "");
            values.put("author", AppConfig.appInfo.getAuthor() != null ? AppConfig.appInfo.getAuthor() : "");
            values.put("contact", AppConfig.appInfo.getContact() != null ? AppConfig.appInfo.getContact() : "");
            values.put("email", AppConfig.appInfo.getEmail() != null ? AppConfig.appInfo.getEmail() : "");
            values.put("website", AppConfig.appInfo.getWebsite() != null ? AppConfig.appInfo.getWebsite() : "");
            values.put("desc", AppConfig.appInfo.getDesc() != null ? AppConfig.appInfo.getDesc() : "");
            values.put("developed", AppConfig.appInfo.getDeveloped() != null ? AppConfig.appInfo.getDeveloped() : "");
            values.put("privacy", AppConfig.appInfo.getPrivacy() != null ? AppConfig.appInfo.getPrivacy() : "");
            values.put("ad_pub", AppConfig.adPublisherId != null ? AppConfig.adPublisherId : "");
            values.put("ad_banner", AppConfig.adBannerId != null ? AppConfig.adBannerId : "");
            values.put("ad_native", AppConfig.adNativeId != null ? AppConfig.adNativeId : "");
            values.put("ad_inter", AppConfig.adInterId != null ? AppConfig.adInterId : "");
            // The boxed Booleans become "true" or "false", which `loadAbout` reads back with
            // `parseBoolean`.
            values.put("isbanner", AppConfig.bannerEnabled.toString() != null ? AppConfig.bannerEnabled.toString() : "");
            values.put("isinter", AppConfig.interEnabled.toString() != null ? AppConfig.interEnabled.toString() : "");
            // The int goes into a TEXT column; `loadAbout` turns it back with `Integer.parseInt`,
            // so 5 is stored as "5" and read as 5.
            values.put("click", AppConfig.clickLimit);
            db.insert("about", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * True when at least one row has this id; the cursor is closed before returning.
     */
    public Boolean quoteExists(String id) {
        Cursor cursor = this.db.query("quotes", quoteColumns,"id=?",new String[]{String.valueOf(id)},null,null,null);
        boolean success = (cursor != null && cursor.moveToFirst());
        if (cursor != null) cursor.close();
        return success;
    }

    /**
     * Returns an empty list when no row matches or the query fails. An exception partway through
     * keeps the quotes already added, and the cursor is always closed.
     */
    public ArrayList<Quote> getQuotesByType(String type) {
        ArrayList<Quote> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.db.query("quotes", quoteColumns,"type= ?",new String[]{String.valueOf(type)},null,null,null);
            if (cursor != null && cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    String cid = cursor.getString(cursor.getColumnIndex("cid"));
                    String cname = cursor.getString(cursor.getColumnIndex("cname"));
                    String image = imageStore.fromStoredValue(cursor.getString(cursor.getColumnIndex("image")));
                    String thumb = imageStore.fromStoredValue(cursor.getString(cursor.getColumnIndex("thumb")));
                    String quote_text = cursor.getString(cursor.getColumnIndex("text_quote"));
                    String quote_likes = cursor.getString(cursor.getColumnIndex("likes"));
                    Boolean liked = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isLiked")));
                    String downs = cursor.getString(cursor.getColumnIndex("downloads"));
                    String views = cursor.getString(cursor.getColumnIndex("views"));
                    // `type` is not carried into the `Quote`; only the columns passed here are
                    // restored.
                    items.add(new Quote(id, cid, cname, image, thumb, quote_text,
                            quote_likes, liked, downs, views));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
        finally { if (cursor != null) cursor.close(); }
        return items;
    }

    /**
     * Returns true once a row has been copied into `AppConfig`, and false for an empty table or
     * any exception. Fields are assigned one by one, so a bad `click` value such as "x" throws
     * after the ad ids and flags were already overwritten, and the method returns false.
     */
    public Boolean loadAbout() {
        Cursor cursor = null;
        try {
            cursor = this.db.query("about", aboutColumns, null,null,null,null,null);
            if (cursor != null && cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    String appName = cursor.getString(cursor.getColumnIndex("name"));
                    String logo = cursor.getString(cursor.getColumnIndex("logo"));
                    String desc = cursor.getString(cursor.getColumnIndex("desc"));
                    String version = cursor.getString(cursor.getColumnIndex("version"));
                    String author = cursor.getString(cursor.getColumnIndex("author"));
                    String contact = cursor.getString(cursor.getColumnIndex("contact"));
                    String email = cursor.getString(cursor.getColumnIndex("email"));
                    String website = cursor.getString(cursor.getColumnIndex("website"));
                    String privacy = cursor.getString(cursor.getColumnIndex("privacy"));
                    String developed = cursor.getString(cursor.getColumnIndex("developed"));
                    AppConfig.adBannerId = cursor.getString(cursor.getColumnIndex("ad_banner"));
                    AppConfig.adInterId = cursor.getString(cursor.getColumnIndex("ad_inter"));
                    // `getColumnIndex` gives -1 for an absent column. Only a non-empty stored id
                    // replaces `adNativeId`, so otherwise its existing value stays.
                    if (cursor.getColumnIndex("ad_native") != -1) {
                        String nativeId = cursor.getString(cursor.getColumnIndex("ad_native"));
                        if (nativeId != null && !(nativeId.isEmpty())) {
                            AppConfig.adNativeId = nativeId;
                        }
                    }
                    // `parseBoolean` yields true only for "true", ignoring case; null or any other
                    // text disables the banner.
                    AppConfig.bannerEnabled = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isbanner")));
                    AppConfig.interEnabled = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isinter")));
                    AppConfig.adPublisherId = cursor.getString(cursor.getColumnIndex("ad_pub"));
                    AppConfig.clickLimit = Integer.parseInt(cursor.getString(cursor.getColumnIndex("click")));

                    // The `AppInfo` constructor takes `desc` before `version`, unlike the column
                    // order.
                    AppConfig.appInfo = new AppInfo(appName, logo, desc, version, author, contact,
                            email, website, privacy, developed);
                }
                return true;
            }
        } catch (Exception e) { e.printStackTrace(); }
        finally { if (cursor != null) cursor.close(); }
        return false;
    }

    /**
     * Deleting an id that is not stored changes nothing.
     */
    public void deleteQuote(String id) {
        this.db.delete("quotes", "id=?", new String[]{String.valueOf(id)});
    }
}

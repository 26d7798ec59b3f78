/*
 * Holds one quote, filled either by Gson from the API's JSON or by the ten-argument constructor.
 * Likes, downloads and views stay strings, so callers parse them before doing arithmetic. Only
 * likes, liked and views have setters, so a screen can update those in place. Serializable lets an
 * instance travel in an Intent or Bundle.
 */
package app.core.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A quote as the API sends it and QuotesDatabase stores it; counts are kept as strings. An ad
 * entry (Quote(true)) only marks an ad slot in the details pager.
 */
public class Quote implements Serializable {
    /**
     * Gson fills these by their field names, so a renamed field stops receiving its JSON key;
     * textQuote is the one exception and is mapped explicitly.
     */
    private String id, cid, cname, image, thumb;
    @SerializedName("text_quote")
    private String textQuote;
    private String likes, downloads, views;
    private boolean liked, ad;

    /**
     * Leaves every data field null, so code holding an ad marker must check isAd before reading
     * the text or image.
     */
    public Quote(boolean ad) {
        this.ad = ad;
    }

    /**
     * liked must not be null, because it is unboxed into the primitive field and a null would
     * throw.
     */
    public Quote(String id, String cid, String cname, String image, String thumb, String textQuote,
                 String likes, Boolean liked, String downloads, String views) {
        this.id = id;
        this.cid = cid;
        this.cname = cname;
        this.image = image;
        this.thumb = thumb;
        this.textQuote = textQuote;
        this.likes = likes;
        this.liked = liked;
        this.downloads = downloads;
        this.views = views;
    }

    public String getId() { return id; }
    public String getCid() { return cid; }
    public String getCname() { return cname; }
    public String getImage() { return image; }
    public String getThumb() { return thumb; }
    public String getTextQuote() { return textQuote; }
    public String getLikes() { return likes; }
    public void setLikes(String likes) { this.likes = likes; }
    public boolean isLiked() { return liked; }
    public void setLiked(boolean liked) { this.liked = liked; }
    public String getDownloads() { return downloads; }
    public String getViews() { return views; }
    public void setViews(String views) { this.views = views; }
    public boolean isAd() { return ad; }
}

/*
 * Holds the app's descriptive details as plain strings. One constructor fills all ten fields and
 * the getters only read them back, so an instance never changes. SettingActivity reads the fields
 * through AppConfig.appInfo and joins them into one block of text.
 */
package app.core.models;

/** The app's details as get_app_details sends them and QuotesDatabase saves them. */
public class AppInfo {
    /**
     * Every field is kept exactly as passed in, including null or empty values, because no getter
     * checks or converts anything.
     */
    private final String name, logo, desc, version, author, contact, email, website, privacy, developed;

    public AppInfo(String name, String logo, String desc, String version, String author, String contact,
                   String email, String website, String privacy, String developed) {
        this.name = name;
        this.logo = logo;
        this.desc = desc;
        this.version = version;
        this.author = author;
        this.contact = contact;
        this.email = email;
        this.website = website;
        this.privacy = privacy;
        this.developed = developed;
    }

    public String getName() { return name; }
    public String getLogo() { return logo; }
    public String getDesc() { return desc; }
    public String getVersion() { return version; }
    public String getAuthor() { return author; }
    public String getContact() { return contact; }
    public String getEmail() { return email; }
    public String getWebsite() { return website; }
    public String getPrivacy() { return privacy; }
    public String getDeveloped() { return developed; }
}

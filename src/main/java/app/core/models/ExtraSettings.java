/*
 * Holds the logged-in user's id, name and email, which never change after construction.
 * UiHelper.getUserId and ProfileActivity read it through AppConfig.extraSettings, and
 * SessionManager.setLoginDetails saves it.
 */
package app.core.models;

/** The logged-in user's details, set by LoginActivity and saved by SessionManager. */
public class ExtraSettings {
    private final String id, name, email;

    /** image, the user's picture, is not shown by the app and not kept. */
    public ExtraSettings(String id, String name, String email, String image) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getEmail() { return email; }
}

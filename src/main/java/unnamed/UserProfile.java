/*
 * Holds a user's ids, name, location, avatar url, signature, score, rank and game fields. The ids
 * and avatar url start null, signature has a preset value, and the other strings start empty.
 */
package unnamed;

public final class UserProfile {

    public String openId = null;
    public String unionId = null;
    public String name = "";
    public String province = "";
    public String city = "";
    public String avatarUrl;
    public String signature = "开心";
    public int score;
    public int rank;
    private String gameName = "";
    public String gameFeint = "";
    public String extra = "";

    public final String toString() {
        // Builds a one-line debug string; the achieve and online parts are fixed at 0 and false,
        // and openId, unionId and extra are not included.
        return "User name " + this.name + " province " + this.province + "  city " + this.city + " profilePictureUrl  " + this.avatarUrl + " sig " + this.signature + " gameName " + this.gameName + " achieve " + 0 + " score " + this.score + " rank " + this.rank + " online " + false + "  gameFeint " + this.gameFeint;
    }
}

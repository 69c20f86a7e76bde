package unnamed;

/**
 * Holds one player's score, id, name, location, avatar url and signature.
 */
public final class GameInfo {
    public int score;
    public String id;
    public String name="";
    public String province="";
    public String city="";
    public String avatarUrl;
    public String signature;
}

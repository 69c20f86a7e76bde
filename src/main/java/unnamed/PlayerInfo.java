package unnamed;

/**
 * One recommended game: avatarUrl is the text shown for it, imageUrl its picture, userId the
 * address the download button hands to the phone.
 */
public final class PlayerInfo {
    public String avatarUrl = "";
    public String playingCount = "0";
    public String imageUrl;
    public String userId;
}

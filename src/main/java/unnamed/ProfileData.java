package unnamed;

import java.util.Vector;

/**
 * Holds a user's profile fields and an achievements vector; online is a string that defaults to
 * "0".
 */
public final class ProfileData {
    public String userName;
    public String signature;
    public String city;
    public String sex;
    public String pictureUrl;
    public String gameName;
    public String online = "0";
    public Vector achievements;
}

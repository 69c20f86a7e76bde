/*
 * A data holder for a friend's name, url, location, signature and rank.
 */
package unnamed;

public final class FriendInfo {
    public String name;
    public String url;
    public String province="";
    public String city="";
    public String signature="";
    public int rank;
}

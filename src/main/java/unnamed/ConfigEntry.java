package unnamed;

/**
 * One row of the ranking catalogue. group is "-1" at the top level, else the url of the parent
 * row; a url that is no row's group is a ranking: "0" the overall one, else a single ranking
 * fetched with param.
 */
public final class ConfigEntry {
    public String title = "";
    public String group = "-1";
    public String url = "0";
    public String param = "";
}

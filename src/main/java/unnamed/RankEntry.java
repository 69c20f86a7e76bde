package unnamed;

import java.util.Vector;

/**
 * Holds a ranking's name, description, total as a string (default "0"), and its entries.
 */
public final class RankEntry {
    public String name;
    public String description;
    public String total = "0";
    public Vector entries;
}

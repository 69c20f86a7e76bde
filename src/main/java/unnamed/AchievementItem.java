package unnamed;

/**
 * One achievement: achieved ones carry the time they were reached, pending ones a description.
 */
public final class AchievementItem {
    public boolean achieved;
    public String name = "";
    public String description = "";
    public String points = "0";
    public String time = "";
}

/*
 * Replacement for the tour-guide library's ToolTip: the title and description that TourGuide
 * shows at its target.
 */
package tourguide.tourguide;

public class ToolTip {
    String title;
    String description;

    public ToolTip setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolTip setDescription(String description) {
        this.description = description;
        return this;
    }
}

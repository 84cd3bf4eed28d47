/*
 * Stand-in for the tour-guide library's Overlay. The screen is not dimmed here.
 */
package tourguide.tourguide;

public class Overlay {
}

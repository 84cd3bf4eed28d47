/*
 * Stand-in for the tour-guide library's Pointer. The tooltip alone marks the target here.
 */
package tourguide.tourguide;

public class Pointer {
}

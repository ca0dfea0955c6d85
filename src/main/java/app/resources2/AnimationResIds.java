/*
 * Holds integer identifiers for the animation resources used for sliding, popping, zooming and
 * bottom show/hide transitions.
 */
package app.resources2;

public abstract class AnimationResIds {
    /**
     * The fields are not final, so any code can reassign them, and readers see the last value
     * written.
     */
    public static int fab_slide_in_from_left = 2130772003;
    public static int fab_slide_in_from_right = 2130772004;
    public static int fab_slide_out_to_left = 2130772005;
    public static int fab_slide_out_to_right = 2130772006;
    public static int fragment_slide_not_move = 2130772008;
    public static int fragment_slide_right_enter = 2130772009;
    public static int fragment_slide_right_exit = 2130772010;
    public static int hide_to_bottom = 2130772011;
    public static int pop_in = 2130772032;
    public static int pop_out = 2130772033;
    public static int show_from_bottom = 2130772034;
    public static int zoomin = 2130772035;
    public static int zoomout = 2130772036;
}

package f2;

/**
 * Told of each change of the connectivity state that RequestTask tracks.
 */
public interface StateListener {
    void onStateChanged(int state);
}

package app.instance;

/**
 * Holds one object handed to the app's object graph when it is built (the application context),
 * so that the providers built from it can read it.
 */
public final class InstanceHolder {
    public final Object instance;

    public InstanceHolder(Object instance) {
        this.instance = instance;
    }
}

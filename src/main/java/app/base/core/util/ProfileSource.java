package app.base.core.util;

/**
 * Where a forum profile was opened from, carried in OpenForumProfileBuilder.ProfileParams. Every
 * caller in the app opens profiles without naming a source (null).
 */
public enum ProfileSource {
}

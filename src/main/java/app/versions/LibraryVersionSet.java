/*
 * Builds a space-separated text of name/version pairs. The fixed part is joined once from the
 * constructor's set, and versions later gathered in the store's shared HashSet are appended each
 * time describe runs.
 */
package app.versions;

import java.util.Collections;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionSet {
    public final String joinedVersions;
    public final TaggedDelegate store;

    /**
     * The store's delegate must be a HashSet, because describe and getVersions cast it to one.
     * TaggedDelegate(int) creates one for kinds other than 10, 12, 19 and 26.
     */
    public LibraryVersionSet(Set set, TaggedDelegate gatheredAndroidVersionStore) {
        this.joinedVersions = joinVersions(set);
        this.store = gatheredAndroidVersionStore;
    }

    /**
     * The pairs {a,1} and {b,2} give "a/1 b/2" in iteration order, with no trailing space. An
     * empty set gives an empty string.
     */
    public static String joinVersions(Set set) {
        StringBuilder sb = new StringBuilder();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion aVar = (LibraryVersion) it.next();
            sb.append(aVar.libraryName);
            sb.append('/');
            sb.append(aVar.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String describe() {
        TaggedDelegate bVar = this.store;
        Set versions;
        // This locks on the same HashSet monitor that getVersions uses while it wraps the set in a
        // read-only view.
        synchronized ((HashSet) bVar.delegate) {
            versions = Collections.unmodifiableSet((HashSet) bVar.delegate);
        }
        // With nothing gathered, the fixed text is returned alone, so no stray space is added.
        if (versions.isEmpty()) {
            return this.joinedVersions;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.joinedVersions);
        sb.append(' ');
        sb.append(joinVersions(bVar.getVersions()));
        return sb.toString();
    }
}

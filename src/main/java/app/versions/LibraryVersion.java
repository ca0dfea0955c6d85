/*
 * Holds a library name and version pair, with equality, hashing and text built from both fields.
 */
package app.versions;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        // Only version is checked for null, but equals and hashCode dereference libraryName, so it
        // must be non-null too.
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LibraryVersion) {
            LibraryVersion androidVersion = (LibraryVersion) obj;
            if (this.libraryName.equals(androidVersion.libraryName) && this.version.equals(androidVersion.version)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Mixes both field hashes using the constant 1000003, so equal pairs always give equal
        // hashes.
        return (this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
        sb.append(this.libraryName);
        sb.append(", version=");
        return androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.appendToString(sb, this.version, "}");
    }
}

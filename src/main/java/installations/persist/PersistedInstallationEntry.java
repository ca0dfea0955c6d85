/*
 * Holds one installation record's values as immutable fields: the installation id, its
 * registration status, the auth and refresh tokens, the token lifetime and creation time in
 * seconds, and an error string. toBuilder carries these values into the library's own entry
 * builder, so an altered copy is built there rather than here. equals, hashCode and toString cover
 * all seven fields, and they accept null in every string field.
 */
package installations.persist;

import com.google.firebase.installations.local.PersistedInstallation;

/** Data class representing a persisted Firebase installation entry. */
public final class PersistedInstallationEntry {

  public static final int NOT_SET;
  public final String firebaseInstallationId;
  public final PersistedInstallation.RegistrationStatus registrationStatus;

  public final String authToken;
  public final String refreshToken;

  public final long expiresInSecs;
  public final long tokenCreationEpochInSecs;
  public final String fisError;

  // Builds a default entry once when the class loads; the result is not kept.
  static {
    NOT_SET = 0;
    com.google.firebase.installations.local.PersistedInstallationEntry.builder()
        .setTokenCreationEpochInSecs(0L)
        .setRegistrationStatus(PersistedInstallation.RegistrationStatus.ATTEMPT_MIGRATION)
        .setExpiresInSecs(0L)
        .build();
  }

  /**
   * Stores the arguments as given; registrationStatus must not be null, because equals and
   * hashCode call methods on it without a null check.
   */
  public PersistedInstallationEntry(
      String firebaseInstallationId,
      PersistedInstallation.RegistrationStatus registrationStatus,
      String authToken,
      String refreshToken,
      long expiresInSecs,
      long tokenCreationEpochInSecs,
      String fisError) {
    this.firebaseInstallationId = firebaseInstallationId;
    this.registrationStatus = registrationStatus;
    this.authToken = authToken;
    this.refreshToken = refreshToken;
    this.expiresInSecs = expiresInSecs;
    this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
    this.fisError = fisError;
  }

  /**
   * Returns a builder for the library's PersistedInstallationEntry, not for this class, seeded
   * with every field of this entry.
   */
  public com.google.firebase.installations.local.PersistedInstallationEntry.Builder toBuilder() {
    return com.google.firebase.installations.local.PersistedInstallationEntry.builder()
        .setFirebaseInstallationId(firebaseInstallationId)
        .setRegistrationStatus(registrationStatus)
        .setAuthToken(authToken)
        .setRefreshToken(refreshToken)
        .setExpiresInSecs(expiresInSecs)
        .setTokenCreationEpochInSecs(tokenCreationEpochInSecs)
        .setFisError(fisError);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Only another instance of this class can be equal; string fields match when both are null or
    // both are equal, and the two longs must match exactly.
    if (o instanceof PersistedInstallationEntry) {
      PersistedInstallationEntry that = (PersistedInstallationEntry) o;
      return (this.firebaseInstallationId == null
              ? that.firebaseInstallationId == null
              : this.firebaseInstallationId.equals(that.firebaseInstallationId))
          && this.registrationStatus.equals(that.registrationStatus)
          && (this.authToken == null
              ? that.authToken == null
              : this.authToken.equals(that.authToken))
          && (this.refreshToken == null
              ? that.refreshToken == null
              : this.refreshToken.equals(that.refreshToken))
          && this.expiresInSecs == that.expiresInSecs
          && this.tokenCreationEpochInSecs == that.tokenCreationEpochInSecs
          && (this.fisError == null ? that.fisError == null : this.fisError.equals(that.fisError));
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Each field is mixed in by multiplying the running value by 1000003 and XOR-ing in the
    // field's hash, so field order affects the result; a null string adds 0.
    h *= 1000003;
    h ^= (this.firebaseInstallationId == null) ? 0 : this.firebaseInstallationId.hashCode();
    h *= 1000003;
    h ^= this.registrationStatus.hashCode();
    h *= 1000003;
    h ^= (this.authToken == null) ? 0 : this.authToken.hashCode();
    h *= 1000003;
    h ^= (this.refreshToken == null) ? 0 : this.refreshToken.hashCode();
    h *= 1000003;
    // A long is folded into 32 bits: its high half is XOR-ed onto its low half, and the compound
    // assignment keeps only the low 32 bits. For 2^32 + 5, shifting right by 32 gives 1, the XOR
    // gives 2^32 + 4, and h is XOR-ed with 4.
    h ^= (this.expiresInSecs >>> 32) ^ this.expiresInSecs;
    h *= 1000003;
    h ^= (this.tokenCreationEpochInSecs >>> 32) ^ this.tokenCreationEpochInSecs;
    h *= 1000003;
    h ^= (this.fisError == null) ? 0 : this.fisError.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "PersistedInstallationEntry{"
        + "firebaseInstallationId="
        + firebaseInstallationId
        + ", "
        + "registrationStatus="
        + registrationStatus
        + ", "
        + "authToken="
        + authToken
        + ", "
        + "refreshToken="
        + refreshToken
        + ", "
        + "expiresInSecs="
        + expiresInSecs
        + ", "
        + "tokenCreationEpochInSecs="
        + tokenCreationEpochInSecs
        + ", "
        + "fisError="
        + fisError
        + "}";
  }
}

/*
 * Immutable value pairing a user agent with the dates recorded for it, compared by both fields.
 */
package app.heartbeat;

import java.util.ArrayList;

/**
 * A user agent together with the dates on which heartbeats were recorded for it.
 */
public final class HeartBeatResult {
  public final String userAgent;
  public final ArrayList usedDates;

  public HeartBeatResult(String userAgent, ArrayList usedDates) {
    // Only `userAgent` is checked for null here.
    if (userAgent == null) {
      throw new NullPointerException("Null userAgent");
    }
    this.userAgent = userAgent;
    this.usedDates = usedDates;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof HeartBeatResult) {
      HeartBeatResult that = (HeartBeatResult) o;
      return userAgent.equals(that.userAgent) && usedDates.equals(that.usedDates);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // `0xf4243` is 1000003, so this computes `(userAgent hash ^ 1000003) * 1000003 ^ dates hash`;
    // objects that are equal under `equals` get the same hash.
    return (userAgent.hashCode() ^ 0xf4243) * 1000003 ^ usedDates.hashCode();
  }

  @Override
  public final String toString() {
    return "HeartBeatResult{userAgent=" + userAgent + ", usedDates=" + usedDates + "}";
  }
}

/*
 * Groups two byte arrays into one value, storing the given arrays without copying.
 */
package data.pair;

public final class BytePair {

    public final byte[] first;
    public final byte[] second;

    public BytePair(byte[] left, byte[] right) {
        this.first = left;
        this.second = right;
    }

}

/*
 * Holds a shuffled permutation of 0..n-1 along with its inverse, so lookups in either direction
 * take constant time. insertRandom returns a new instance in which the values index..index+x-1 sit
 * at random positions and old values at or above index are shifted up by x. The receiver is left
 * unchanged.
 */
package media.source;

import java.util.Arrays;
import java.util.Random;

public final class ShuffledIndex {

    public final Random random;
    public final int[] inverse;
    public final int[] values;

    public ShuffledIndex() {
        this(new Random());
    }

    public final ShuffledIndex insertRandom(int index, int x) {
        int[] locations = new int[x];
        int[] originalValues = new int[x];
        for (int i = 0; i < x; i++) {
            // Insert points are drawn with repetition and then sorted, so several new values can
            // land side by side.
            locations[i] = random.nextInt(values.length + 1);
            // An inside-out shuffle of index..index+x-1; for example, x 2 and index 5 give [5,6]
            // or [6,5].
            int swapIndex = random.nextInt(i + 1);
            originalValues[i] = originalValues[swapIndex];
            originalValues[swapIndex] = i + index;
        }
        Arrays.sort(locations);

        int indexInOldList = 0;
        int indexInNewList = 0;
        int[] newValues = new int[values.length + x];
        while (indexInNewList < newValues.length) {
            // indexInOldList counts the inserted values; the old position is the difference of both indices.
            if (indexInOldList < x && indexInNewList - indexInOldList == locations[indexInOldList]) {
                newValues[indexInNewList++] = originalValues[indexInOldList++];
            } else {
                newValues[indexInNewList] = values[indexInNewList++ - indexInOldList];
                // Old values at or above index move up by x to make room for the inserted ones.
                if (newValues[indexInNewList - 1] >= index) {
                    newValues[indexInNewList - 1] += x;
                }
            }
        }
        // The new Random is seeded from this instance's Random, so the results follow this
        // instance's sequence.
        return new ShuffledIndex(newValues, new Random(random.nextLong()));
    }

    public ShuffledIndex(int[] values, Random random) {
        this.values = values;
        this.random = random;
        inverse = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            // values must be a permutation of 0..length-1; an out-of-range entry throws
            // ArrayIndexOutOfBoundsException.
            inverse[values[i]] = i;
        }
    }

    public ShuffledIndex(Random random) {
        this(new int[0], random);
    }
}

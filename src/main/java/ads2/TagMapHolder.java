/*
 * Plain mutable holder for an account list and a subforum map.
 */
package ads2;

import java.util.ArrayList;
import java.util.HashMap;

public final class TagMapHolder {
    public ArrayList accounts;

    public HashMap subforumMap;
}

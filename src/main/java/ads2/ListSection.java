/*
 * Mutable section of a list: header text, row list and expanded flag.
 */
package ads2;

import java.util.ArrayList;

public final class ListSection {
    public String header;
    public ArrayList rows;
    public boolean expanded;
}

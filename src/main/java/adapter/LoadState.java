/*
 * Plain result holder for a paged load: outcome, message, items and page.
 */
package adapter;

import java.util.List;

public final class LoadState {
    public boolean success;
    public String message;
    public List items;
    public int page;
}

/*
 * Exposes two shared static holders, each wrapping an IndexedFunction with argument 24 built
 * around one separator character, ':' or '*'. Each instance also carries a mutable list plus count
 * and position fields, starting empty at position 0.
 */
package media.atom;

import functions.IndexedFunction;
import media.source.RecycledViewPoolHolder;

import java.util.ArrayList;

public final class SeparatorParsers {

    public static final RecycledViewPoolHolder ASTERISK_SPLITTER;
    public static final RecycledViewPoolHolder COLON_SPLITTER;

    static {
        COLON_SPLITTER = new RecycledViewPoolHolder(new IndexedFunction(new com.google.common.base.f_2(':'), 24));
        ASTERISK_SPLITTER = new RecycledViewPoolHolder(new IndexedFunction(new com.google.common.base.f_2('*'), 24));
    }

    public int count;
    public final ArrayList items;
    public int position;

    public SeparatorParsers() {
        this.items = new ArrayList();
        this.position = 0;
    }
}

/*
 * Serves three unrelated uses of the fields head, size, context and storage, chosen by the
 * constructor. The no-arg form is a synchronized ring buffer: context holds long positions and
 * storage the elements, add appends (clearing first when the position doesn't exceed the last),
 * grow doubles the capacity, and pollOrNull and removeFirst take from the head. The Activity form
 * routes navigation: head picks the branch, size the target tab and storage an optional forum, and
 * navigate starts an activity and then finishes the current one. setPixel and setNeighbors write
 * bits of characters from context into storage as a byte grid, using head and size as dimensions.
 */
package media.atom;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.directory.onboarding.ObEntryActivity;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.model.MelvodexForum;

import app.network.tasks.Checks;
import app.thread.ForumOpenIntentBuilder;

import java.util.Arrays;

public final class HomeTabRouter {

    /**
     * The ring buffer's start slot, the route branch, or a grid dimension, depending on the
     * constructor.
     */
    public int head;
    /**
     * The element count, the route target, or a grid dimension (the string length in the
     * three-argument form).
     */
    public int size;
    public Object storage;
    public Object context;

    /**
     * Both parallel arrays start with capacity 10 and must keep equal lengths.
     */
    public HomeTabRouter() {
        this.context = new long[10];
        this.storage = new Object[10];
    }

    public HomeTabRouter(Activity activity, MelvodexForum melvodexForum, int page, int commentPoint) {
        this.context = activity;
        this.storage = melvodexForum;
        this.head = page;
        this.size = commentPoint;
    }

    /**
     * Leaves every field at its default, so context and storage are null and head and size are 0.
     */
    public HomeTabRouter(int head) {

    }

    public HomeTabRouter(int page, String root, String hash) {
        this.head = page;
        this.context = root;
        this.storage = hash;
        this.size = root.length();
    }

    /**
     * Maps 2 to "color", 3 to "name", 4 to "description" and 5 to "welcome_message"; any other
     * value falls back to type 3 with "name". The hash becomes the root string.
     */
    public static HomeTabRouter fromType(int i, String hash) {
        if (i == 3) {
            return new HomeTabRouter(3, hash, "name");
        } else if (i == 4) {
            return new HomeTabRouter(4, hash, "description");
        } else if (i == 5) {
            return new HomeTabRouter(5, hash, "welcome_message");
        } else if (i == 2) {
            return new HomeTabRouter(2, hash, "color");
        }else
            return new HomeTabRouter(3, hash, "name");
    }

    /**
     * Positions must strictly increase. A position at or below the tail's discards all queued
     * entries before appending; for example, adding 50 after a tail of 50 leaves a single element.
     */
    public synchronized void add(long position, Object element) {
        if (size > 0) {
            // The slot of the newest element, wrapping modulo the capacity; for example, head 8,
            // size 3 and capacity 10 give (8+3-1)%10 = 0.
            int tailSlot = (head + size - 1) % ((Object[]) storage).length;
            long tailPosition = ((long[]) context)[tailSlot];
            if (position <= tailPosition) {
                clear();
            }
        }
        // Ensures a free slot; after a growth head is 0, and the slot below is computed on the new
        // arrays.
        grow();
        int slot = (head + size) % ((Object[]) storage).length;
        ((long[]) context)[slot] = position;
        ((Object[]) storage)[slot] = element;
        size++;
    }

    /**
     * Only the elements are nulled. Old positions stay in context but are never read, because add
     * checks the tail only when size is above 0.
     */
    public synchronized void clear() {
        this.head = 0;
        this.size = 0;
        Arrays.fill((Object[]) this.storage, null);
    }

    /**
     * Returns false without acting when size is 0. Otherwise it runs the route and finishes the
     * current activity, even when head matches no branch.
     */
    public boolean navigate() {
        if (this.size == 0) {
            return false;
        }
        Activity current = (Activity) this.context;
        switch (head) {
            case 1:
                // Branch 1 routes by size only when the account check passes; otherwise it opens
                // ObEntryActivity.
                if (MelvodexId.getInstance().isMelvodexIdLogin()) {
                    // size picks the tab: 2 is feed, 5 is inbox and 6 is home.
                    // FLAG_ACTIVITY_CLEAR_TOP brings back an existing AccountEntryActivity and
                    // clears the activities above it.
                    switch (size) {
                        case 2:
                            Intent intent = new Intent(current, AccountEntryActivity.class);
                            Prefs.saveLastVisitAppHomeTab(current, "tab_feed");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            current.startActivity(intent);
                            break;
                        case 3:
                            markNotificationsSeen();
                            break;
                        case 4:
                            markNotificationsUnseen();
                            break;
                        case 5:
                            // Unlike the feed and home cases, the inbox case starts the activity
                            // without FLAG_ACTIVITY_CLEAR_TOP.
                            Prefs.saveLastVisitAppHomeTab((Activity) this.context, "tab_inbox");
                            ((Activity) this.context).startActivity(new Intent(current, AccountEntryActivity.class));
                            break;
                        case 6:
                            Intent homeIntent = new Intent(current, AccountEntryActivity.class);
                            Prefs.saveLastVisitAppHomeTab(current, "tab_home");
                            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            current.startActivity(homeIntent);
                            break;
                        case 7:
                            current.startActivity(new Intent(current, ObEntryActivity.class));
                            break;
                        case 16:
                            // A null forum skips the open but still finishes the current activity.
                            MelvodexForum forum = (MelvodexForum) storage;
                            if (forum != null) {
                                new ForumOpenIntentBuilder(current, forum).start();
                            }
                            break;
                        default:
                            Intent entryIntent = new Intent((Activity) this.context, AccountEntryActivity.class);
                            entryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ((Activity) this.context).startActivity(entryIntent);
                            break;
                    }
                } else {
                    current.startActivity(new Intent(current, ObEntryActivity.class));
                }
                break;
            // Branch 3 skips the account check and has no feed or home case, so sizes 2 and 6 fall
            // to the default entry intent.
            case 3:
                switch (size) {
                    case 3:
                        markNotificationsSeen();
                        break;
                    case 4:
                        markNotificationsUnseen();
                        break;
                    case 5:
                        Prefs.saveLastVisitAppHomeTab((Activity) this.context, "tab_inbox");
                        ((Activity) this.context).startActivity(new Intent(current, AccountEntryActivity.class));
                        break;
                    case 7:
                        current.startActivity(new Intent(current, ObEntryActivity.class));
                        break;
                    case 16:
                        MelvodexForum forum = (MelvodexForum) storage;
                        if (forum != null) {
                            new ForumOpenIntentBuilder(current, forum).start();
                        }
                        break;
                    default:
                        Intent intent = new Intent((Activity) this.context, AccountEntryActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ((Activity) this.context).startActivity(intent);
                        break;
                }
        }
        current.finish();
        return true;
    }

    public void grow() {
        // Grows only when full, doubling the capacity, for example from 10 to 20.
        int currentCapacity = ((Object[]) storage).length;
        if (size < currentCapacity) {
            return;
        }
        int newCapacity = currentCapacity * 2;
        long[] newTimes = new long[newCapacity];
        Object[] newElements = new Object[newCapacity];
        // Copies the run from head to the end of the array first, then the wrapped part from 0 up
        // to head, so elements keep their order from index 0. For example, with head 7 and
        // capacity 10, slots 7-9 move to 0-2 and slots 0-6 to 3-9.
        int remaining = currentCapacity - head;
        System.arraycopy((long[]) context, head, newTimes, 0, remaining);
        System.arraycopy((Object[]) storage, head, newElements, 0, remaining);
        if (head > 0) {
            System.arraycopy((long[]) context, 0, newTimes, remaining, head);
            System.arraycopy((Object[]) storage, 0, newElements, remaining, head);
        }
        context = newTimes;
        storage = newElements;
        head = 0;
    }

    /** Writes one bit of the character at {@code i} into cell ({@code x}, {@code y}), wrapping negative coordinates. */
    public void setPixel(int x, int y, int i, int position) {
        // A negative x wraps by head and shifts y by 4 - ((head + 4) % 8); for example, head 21
        // adds 21 to x and 3 to y.
        if (x < 0) {
            x += head;
            y += 4 - ((head + 4) % 8);
        }
        // A negative y wraps the same way using size; for example, size 21 adds 21 to y and 3 to
        // x.
        if (y < 0) {
            y += size;
            x += 4 - ((size + 4) % 8);
        }
        // position 1 tests bit 1 << 7 and position 8 tests bit 1 << 0. The cell index is x * size
        // + y, so each x owns a block of size cells.
        int bit = (((String) context).charAt(i) & (1 << (8 - position))) == 0 ? 0 : 1;
        ((byte[]) storage)[(x * size) + y] = (byte) bit;
    }

    /** Opens the notification tab, storing 1 as the last notification visit value. */
    public void markNotificationsSeen() {
        Intent intent = new Intent((Activity) context, AccountEntryActivity.class);
        Prefs.saveLastVisitAppHomeTab((Activity) context, "tab_notification");
        SharedPreferences editor = Prefs.get((Activity) context);
        SharedPreferences.Editor editorre = editor.edit();
        editorre.putInt(Prefs.NOTIFICATION_LASTVISIT, 1);
        editorre.apply();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) context).startActivity(intent);
    }

    /**
     * Works like markNotificationsSeen but stores 0 as the last notification visit value.
     */
    public void markNotificationsUnseen() {
        Intent intent = new Intent((Activity) context, AccountEntryActivity.class);
        Prefs.saveLastVisitAppHomeTab((Activity) context, "tab_notification");
        SharedPreferences editor = Prefs.get((Activity) context);
        SharedPreferences.Editor editorre = editor.edit();
        editorre.putInt(Prefs.NOTIFICATION_LASTVISIT, 0);
        editorre.apply();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) context).startActivity(intent);
    }

    public synchronized Object pollOrNull() {
        // Returns null on an empty buffer instead of calling removeFirst, which requires size > 0
        // through checkState.
        return size == 0 ? null : removeFirst();
    }

    public Object removeFirst() {
        Checks.checkState(size > 0);
        // Reads the oldest element, then nulls its slot so the buffer no longer references it.
        Object oldest = ((Object[]) storage)[head];
        ((Object[]) storage)[head] = null;
        head = (head + 1) % ((Object[]) storage).length;
        size--;
        return oldest;
    }

    /**
     * Writes eight bits of the character at position into cells around (x, y): two cells at x-2,
     * three at x-1 and three at x. Bit 1 goes first and bit 8 lands on (x, y) itself.
     */
    public void setNeighbors(int x, int y, int position) {
        setPixel(x - 2, y - 2, position, 1);
        setPixel(x - 2, y - 1, position, 2);
        setPixel(x - 1, y - 2, position, 3);
        setPixel(x - 1, y - 1, position, 4);
        setPixel(x - 1, y, position, 5);
        setPixel(x, y - 2, position, 6);
        setPixel(x, y - 1, position, 7);
        setPixel(x, y, position, 8);
    }
}

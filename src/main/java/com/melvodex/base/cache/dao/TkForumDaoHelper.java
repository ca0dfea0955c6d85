/*
 * Reads and writes cached forum records across three greenDAO tables: forums, one account row per
 * forum, and ad rows keyed by forum id. Single-forum reads go through the DAOs one table at a
 * time. List reads are built as raw SQL by the nested QueryBuilder, which joins forum to account
 * and hands the text to runQuery, which maps each joined row by column position. Saves write the
 * forum and account rows, then replace the forum's ads by deleting the old ones before inserting
 * the new ones, while removals delete ads and accounts before the forum row. pinForum and
 * trackForumOpen post a visit-count update to the main thread instead of running it in place.
 */
package com.melvodex.base.cache.dao;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.melvodex.base.cache.dao.entity.ForumAccount;
import com.melvodex.base.cache.dao.entity.TkForum;
import com.melvodex.base.cache.dao.entity.TkForumAd;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import taskchain.RunnableNode;
import taskchain.TaskHandler;

public class TkForumDaoHelper {

    /**
     * Forum columns must stay ahead of account columns, because getMelvodexForumFromCursor reads
     * them by position.
     */
    private static String BASE_QUERY = "SELECT * FROM TK_FORUM LEFT JOIN FORUM_ACCOUNT ON TK_FORUM.ID = FORUM_ACCOUNT.FORUM_ID";

    public static String getBaseQuery() {
        return BASE_QUERY;
    }

    /**
     * Deletes every row in the ad, account and forum tables, dependents first, the same order the
     * remove methods use.
     */
    public static void clear() {
        adDao().deleteAll();
        accountDao().deleteAll();
        forumDao().deleteAll();
    }

    private static ForumAccountDao accountDao() {
        return TkForumDaoCore.getForumAccountDao();
    }

    private static TkForumAdDao adDao() {
        return TkForumDaoCore.getTkForumAdDao();
    }

    public static TkForumDao getForumDao() {
        return forumDao();
    }

    /**
     * Runs caller-supplied SQL, whose select list must put the forum columns first and the account
     * columns after them, as the base query does, for the positional reads to work.
     */
    public static ArrayList queryForums(String query) {
        return runQuery(query);
    }

    /**
     * Calls TkForumDaoCore.clear() before the lookup, then loads the forum by id and attaches its
     * account and ads; returns null when no forum has that id.
     */
    public static MelvodexForum fetch(int forumId) {
        TkForumDaoCore.clear();
        TkForum tkForum = forumDao().queryBuilder().where(TkForumDao.Properties.Id.eq(forumId)).unique();
        if (tkForum == null) {
            return null;
        }
        return getMelvodexForum(tkForum);
    }

    /**
     * No ordering is applied, so the ads come back in whatever order the database returns them.
     */
    public static List<TkForumAd> fetchAdList(int forumId) {
        return adDao().queryBuilder().where(TkForumAdDao.Properties.ForumId.eq(forumId)).list();
    }

    /**
     * Lists favourite forums only, through the nested QueryBuilder with its defaults: ordered by
     * account list order descending, with no limit.
     */
    public static ArrayList<MelvodexForum> fetchAll() {
        return new QueryBuilder().favorite(true).list();
    }

    private static TkForumDao forumDao() {
        return TkForumDaoCore.getTkForumDao();
    }

    /**
     * Builds the full forum from two more lookups: the single account row for the forum id, which
     * is null when there is none, and every ad row for it.
     */
    private static MelvodexForum getMelvodexForum(TkForum tkForum) {
        int id = tkForum.getId().intValue();
        ForumAccount forumAccount = accountDao().queryBuilder().where(ForumAccountDao.Properties.ForumId.eq(id))
                .unique();
        List<TkForumAd> adJson = adDao().queryBuilder().where(TkForumAdDao.Properties.ForumId.eq(id)).list();
        return new MelvodexForum(tkForum, forumAccount, adJson);
    }

    /**
     * Maps the cursor's current row, reading the account from column 60, so the forum table must
     * contribute exactly 60 columns ahead of it. Any read error is printed and gives null, which
     * runQuery skips.
     */
    private static MelvodexForum getMelvodexForumFromCursor(Cursor cursor) {
        try {
            if (cursor != null && cursor.getCount() > 0 && !cursor.isAfterLast()) {
                TkForum tkForum = forumDao().readEntity(cursor, 0);
                // account columns follow the forum columns in the joined row
                ForumAccount forumAccount = accountDao().readEntity(cursor, 60);
                // An account whose forum id is 0 is given the forum's id so the pair stays linked
                // if it is saved later.
                if (forumAccount.getForumId() == 0) {
                    forumAccount.setForumId(tkForum.getId());
                }
                // Joined rows carry no ad data, so the ad list is passed as null.
                return new MelvodexForum(tkForum, forumAccount, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Raises a forum to the top of the visit ranking: its count becomes one more than the highest
     * count among favourite forums, and its last-visit time is set to now. Example: favourites
     * with counts 3, 7 and 5 give the pinned forum 8. The method returns at once, and failures are
     * only printed.
     */
    public static void pinForum(final int fid) {
        try {
            Looper mainLooper = Looper.getMainLooper();
            // Each call builds a fresh lock, chain head and handler, so nodes from separate calls
            // never share a chain.
            ReentrantLock lock = new ReentrantLock();
            RunnableNode head = new RunnableNode(lock, null);
            Handler handler = new TaskHandler(mainLooper);
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    TkForum tkForum = getForumDao().queryBuilder().where(TkForumDao.Properties.Id.eq(fid)).unique();
                    if (tkForum == null) {
                        return;
                    }
                    ArrayList<MelvodexForum> melvodexForums = fetchAll();
                    int max = 0;
                    // With no favourites, max stays 0 and the forum's count becomes 1.
                    if (!CollectionUtil.isEmpty(melvodexForums)) {
                        for (MelvodexForum t : melvodexForums) {
                            if (t.getVisitCounts() > max) {
                                max = t.getVisitCounts();
                            }
                        }
                    }
                    tkForum.setLastVisitTimestamp(System.currentTimeMillis());
                    tkForum.setVisitCounts(max + 1);

                    try {
                        getForumDao().update(tkForum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            RunnableNode node = new RunnableNode(lock, task);
            ReentrantLock chainLock = head.lock;
            chainLock.lock();
            try {
                // insert the task node right after the chain head
                RunnableNode first = head.next;
                if (first != null) {
                    first.prev = node;
                }
                node.next = first;
                head.next = node;
                node.prev = head;
            } finally {
                chainLock.unlock();
            }
            // The node's wrapper is posted to the main looper, so the database work runs on the
            // main thread after this method has returned.
            handler.post(node.wrapper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the forum's ads and account before the forum row; a forum with no account or no ads
     * is deleted the same way.
     */
    public static void remove(final int forumId) {
        removeAd(forumId);
        removeForumAccount(forumId);
        forumDao().deleteByKey((long) forumId);
    }

    private static void removeForumAccount(final int forumId) {
        ForumAccount forumAccount = accountDao().queryBuilder()
                .where(ForumAccountDao.Properties.ForumId.eq(forumId)).unique();
        if (forumAccount != null) {
            accountDao().delete(forumAccount);
        }
    }

    /**
     * Wraps the read in a transaction that is marked successful even after a query error and is
     * ended after the finally block. Errors are printed, and the list keeps whatever rows were
     * mapped before the failure, so a query that fails at once returns an empty list.
     */
    private static ArrayList<MelvodexForum> runQuery(String query) {
        L.d("Query Forum List", "begin");
        ArrayList<MelvodexForum> list = new ArrayList<MelvodexForum>();
        TkForumDaoCore.getDaoMaster().getDatabase().beginTransaction();
        Cursor cursor = null;
        try {
            cursor = TkForumDaoCore.getDaoMaster().getDatabase().rawQuery(query, (String[]) null);
            // Visits every row; a row that fails to map is dropped rather than ending the loop.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                MelvodexForum melvodexForum = getMelvodexForumFromCursor(cursor);
                if (melvodexForum != null)
                    list.add(melvodexForum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // If rawQuery threw, cursor is still null; the resulting exception is caught here
                // so the transaction is still marked and ended.
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            TkForumDaoCore.getDaoMaster().getDatabase().setTransactionSuccessful();
        }
        TkForumDaoCore.getDaoMaster().getDatabase().endTransaction();
        L.d("Query Forum List", "end");
        return list;
    }

    /**
     * Runs as one SQL DELETE on the ad table and leaves any ad entities already loaded in memory
     * attached.
     */
    public static void removeAd(final int forumId) {
        adDao().queryBuilder().where(TkForumAdDao.Properties.ForumId.eq(forumId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Upserts the forum and then the account. Ads are replaced only when the new list is
     * non-empty, so saving a forum with no ads leaves its old ads in place.
     */
    public static void save(MelvodexForum melvodexForum) {
        forumDao().insertOrReplace(melvodexForum.getTkForum());
        accountDao().insertOrReplace(melvodexForum.getForumAccount());
        if (melvodexForum.getForumAdList().size() > 0) {
            removeAd(melvodexForum.getId());
            adDao().insertOrReplaceInTx(melvodexForum.getForumAdList());
        }
    }

    /**
     * Posts the update to the main thread the same way pinForum does, but only adds one to the
     * forum's own count: a count of 4 becomes 5.
     */
    public static void trackForumOpen(final int fid) {
        try {
            Looper mainLooper = Looper.getMainLooper();
            ReentrantLock lock = new ReentrantLock();
            RunnableNode head = new RunnableNode(lock, null);
            Handler handler = new TaskHandler(mainLooper);
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    TkForum tkForum = getForumDao().queryBuilder().where(TkForumDao.Properties.Id.eq(fid)).unique();
                    if (tkForum == null) {
                        return;
                    }
                    tkForum.setLastVisitTimestamp(System.currentTimeMillis());
                    tkForum.setVisitCounts(tkForum.getVisitCounts() + 1);
                    try {
                        getForumDao().update(tkForum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            RunnableNode node = new RunnableNode(lock, task);
            ReentrantLock chainLock = head.lock;
            chainLock.lock();
            try {
                // insert the task node right after the chain head
                RunnableNode first = head.next;
                if (first != null) {
                    first.prev = node;
                }
                node.next = first;
                head.next = node;
                node.prev = head;
            } finally {
                chainLock.unlock();
            }
            handler.post(node.wrapper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The forum row is written with update rather than insertOrReplace, so no forum row is created
     * if it is missing. The account is still upserted, and ads follow the same non-empty rule as
     * save.
     */
    public static void update(MelvodexForum melvodexForum) {
        forumDao().update(melvodexForum.getTkForum());
        accountDao().insertOrReplace(melvodexForum.getForumAccount());
        if (melvodexForum.getForumAdList().size() > 0) {
            removeAd(melvodexForum.getId());
            adDao().insertOrReplaceInTx(melvodexForum.getForumAdList());
        }
    }

    /**
     * Batch form of remove: the same dependent-first order, with each step working on the whole id
     * collection.
     */
    public static void remove(Collection<Long> ids) {
        removeAd(ids);
        removeForumAccount(ids);
        forumDao().deleteByKeyInTx(ids);
    }

    private static void removeAd(Collection<Long> ids) {
        adDao().queryBuilder().where(TkForumAdDao.Properties.ForumId.in(ids)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Loads every account whose forum id is among the ids, then deletes them together in one
     * transaction.
     */
    private static void removeForumAccount(final Iterable<Long> ids) {
        List<ForumAccount> forumAccountList =
                accountDao().queryBuilder().where(ForumAccountDao.Properties.ForumId.in(ids)).list();
        accountDao().deleteInTx(forumAccountList);
    }

    /**
     * Gathers each part into flat lists so each table is written in one transaction. Unlike the
     * single save, old ads are removed for every forum in the list, so a forum with an empty ad
     * list ends up with no ads.
     */
    public static void save(List<MelvodexForum> forumList) {
        List<TkForum> tkForumList = new ArrayList<TkForum>();
        List<ForumAccount> accountList = new ArrayList<ForumAccount>();
        List<TkForumAd> adList = new ArrayList<TkForumAd>();
        List<Long> forumIdList = new ArrayList<Long>();

        for (MelvodexForum f : forumList) {
            tkForumList.add(f.getTkForum());
            accountList.add(f.getForumAccount());
            adList.addAll(f.getForumAdList());
            forumIdList.add((long) f.getId());
        }

        forumDao().insertOrReplaceInTx(tkForumList);
        accountDao().insertOrReplaceInTx(accountList);
        removeAd(forumIdList);
        adDao().insertOrReplaceInTx(adList);
    }

    /**
     * Builds raw SQL on the base join from flags set by the chained setters, and list() runs it
     * through queryForums. Defaults are favourites only, any login state, no time filter, ordering
     * by list order and no limit.
     */
    public static class QueryBuilder {
        private boolean onlyFavorite = true;
        private boolean onlyLogined = false;
        private long recentTimestamp = 0;
        private String orderType = "";
        private int limit = 0;

        private boolean hasWhere = false;

        /**
         * The first condition opens with WHERE and later ones with AND, as tracked by hasWhere;
         * the trailing space keeps the next clause apart.
         */
        private StringBuilder addWhere(StringBuilder sb, String clause) {
            sb.append(hasWhere ? "AND " : "WHERE ");
            sb.append(clause);
            sb.append(" ");
            hasWhere = true;
            return sb;
        }

        public QueryBuilder favorite(boolean val) {
            this.onlyFavorite = val;
            return this;
        }

        public QueryBuilder limit(int limit) {
            this.limit = limit;
            return this;
        }

        public ArrayList<MelvodexForum> list() {
            StringBuilder sb = new StringBuilder();

            sb.append(TkForumDaoHelper.getBaseQuery());
            sb.append(" ");

            if (onlyFavorite) {
                addWhere(sb, "TK_FORUM.IS_FAVORITE_FORUM = 1");
            }
            if (onlyLogined) {
                addWhere(sb, "FORUM_ACCOUNT.USER_ID > 0");
            }
            if (recentTimestamp > 0) {
                addWhere(sb, "TK_FORUM.LAST_VISIT_TIMESTAMP > " + recentTimestamp);
            }
            String orderByStr;
            // An unknown or empty order type falls back to list order descending, and every branch
            // sets a non-empty string, so ORDER BY is always appended.
            switch (orderType) {
                case "name":
                    orderByStr = "TK_FORUM.NAME COLLATE NOCASE ASC";
                    break;
                case "visited":
                    orderByStr = "TK_FORUM.VISIT_COUNTS DESC";
                    break;
                case "recent":
                    orderByStr = "TK_FORUM.LAST_VISIT_TIMESTAMP DESC";
                    break;
                case "list_order":
                default:
                    orderByStr = "FORUM_ACCOUNT.LIST_ORDER DESC";
                    break;
            }
            if (!StringUtil.isEmpty(orderByStr)) {
                sb.append(" ORDER BY ");
                sb.append(orderByStr);
            }

            // A limit of 0 or less adds no LIMIT clause. Example:
            // favorite(true).orderBy("name").limit(5) yields the base query, then WHERE
            // TK_FORUM.IS_FAVORITE_FORUM = 1, then ORDER BY TK_FORUM.NAME COLLATE NOCASE ASC LIMIT
            // 5.
            if (limit > 0) {
                sb.append(" LIMIT ");
                sb.append(limit);
            }
            return queryForums(sb.toString());
        }

        public QueryBuilder logined(boolean val) {
            this.onlyLogined = val;
            return this;
        }

        public QueryBuilder orderBy(String val) {
            this.orderType = val;
            return this;
        }
    }
}

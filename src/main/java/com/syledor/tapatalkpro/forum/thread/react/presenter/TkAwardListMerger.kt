package com.syledor.tapatalkpro.forum.thread.react.presenter

import ads2.PostAward as TkAward

import java.util.ArrayList

/*
Merges both award lists into one sorted list.
See AwardHistoryPresenterImpl.load
 */
internal object TkAwardListMerger : (List<TkAward>, List<TkAward>) -> ArrayList<TkAward> {
    override fun invoke(cacheAwardList: List<TkAward>, tkAwardList: List<TkAward>): ArrayList<TkAward> {
        // Copying into a new list leaves both inputs unmodified.
        val allAwardList = ArrayList(cacheAwardList)
        allAwardList.addAll(tkAwardList)
        // Newest first by the raw millisecond time. Sorting is stable, so awards that compare equal
        // keep cached entries before fresh ones.
        allAwardList.sortWith(compareByDescending { it.timeStamp })
        return allAwardList
    }
}

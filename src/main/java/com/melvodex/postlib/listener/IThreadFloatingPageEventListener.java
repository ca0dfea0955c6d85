/*
 * Callbacks for paging through a thread: previous or next page, page picker, first and last post.
 */
package com.melvodex.postlib.listener;

public interface IThreadFloatingPageEventListener extends IThreadEventListener{
    void viewPreviousPage(int targetPage);
    void viewNextPage(int targetPage);
    void showPageSelectorDialog(int totalPageCount);
    void viewFirstPost();
    void viewLastPost();
}

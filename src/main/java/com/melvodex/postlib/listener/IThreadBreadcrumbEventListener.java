/*
 * Callback type that reports which breadcrumb entry was clicked, by index.
 */
package com.melvodex.postlib.listener;

public interface IThreadBreadcrumbEventListener extends  IThreadEventListener{
    void onBreadcrumbClicked(int breadcrumbIndex);
}

package com.melvodex.postlib.listener;

/**
 * Common super type of the thread event listeners.
 */
public interface IThreadEventListener {
}

package com.google.common.reflect;

import android.app.Activity;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;

import java.util.concurrent.locks.ReentrantLock;

import app.forum.action.ActionCallback;
import app.handler.LockTaskNode;
import app.handler.LooperHandler;

/**
 * Kind 12: a screen's main-thread handler (runner) whose posted tasks are kept in a chain of
 * LockTaskNodes (chainTask wraps a task for posting). The (activity, forum) form is a request to
 * the forum (runner is its engine) whose reply goes to callback.
 */
public final class TaskHandlerOrForumCall extends SimpleTryTwiceCallBack {
    public final int kind;
    public Object runner;
    public Object callback;
    public final ReentrantLock lock = new ReentrantLock();
    public final LockTaskNode head = new LockTaskNode(lock, null);

    public TaskHandlerOrForumCall(int kind) {
        this.kind = kind;
        this.runner = new LooperHandler();
    }

    public TaskHandlerOrForumCall(Activity activity, ForumStatus forumStatus) {
        this.kind = 0;
        this.runner = new MelvodexEngine(this, forumStatus, activity);
    }

    // Links the task into the chain after the head and returns what to post.
    public Runnable chainTask(Runnable task) {
        LockTaskNode node = new LockTaskNode(lock, task);
        lock.lock();
        try {
            LockTaskNode next = head.next;
            if (next != null) {
                next.prev = node;
            }
            node.next = next;
            head.next = node;
            node.prev = head;
        } finally {
            lock.unlock();
        }
        return node.wrapper;
    }

    @Override
    public void callBack(EngineResponse response) {
        if (callback != null) {
            ((ActionCallback) callback).actionCallBack(response);
        }
    }
}

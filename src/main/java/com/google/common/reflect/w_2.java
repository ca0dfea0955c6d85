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
 * Kind 12: a screen's main-thread handler (b) whose posted tasks are kept in a chain of
 * LockTaskNodes (H wraps a task for posting). The (activity, forum) form is a request to the forum
 * (b is its engine) whose reply goes to d.
 */
public final class w_2 extends SimpleTryTwiceCallBack {
    public final int kind;
    public Object b;
    public Object d;
    public final ReentrantLock lock = new ReentrantLock();
    public final LockTaskNode head = new LockTaskNode(lock, null);

    public w_2(int kind) {
        this.kind = kind;
        this.b = new LooperHandler();
    }

    public w_2(Activity activity, ForumStatus forumStatus) {
        this.kind = 0;
        this.b = new MelvodexEngine(this, forumStatus, activity);
    }

    // Links the task into the chain after the head and returns what to post.
    public Runnable H(Runnable task) {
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
        if (d != null) {
            ((ActionCallback) d).actionCallBack(response);
        }
    }
}

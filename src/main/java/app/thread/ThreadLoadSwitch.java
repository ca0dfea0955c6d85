/*
 * Rx glue for ThreadFragment. The zip function calls sortAdStack and passes on the last combined
 * value as the Topic.
 */
package app.thread;

import com.melvodex.postlib.model.Topic;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

public final class ThreadLoadSwitch implements FuncN, Func1 {
    public final ThreadFragment threadController;

    public ThreadLoadSwitch(ThreadFragment threadController) {
        this.threadController = threadController;
    }

    @Override
    public Object call(Object[] args) {
        ThreadFragment.sortAdStack(threadController);
        Topic topic = (Topic) args[args.length - 1];

        return topic;
    }

    @Override
    public Object call(Object arg1) {
        // A true Boolean builds the new buffered Observable from DeleteDialogAction, and false
        // builds it from ConfirmDeleteAction.
        return (Boolean)arg1 ? Observable.create(new DeleteDialogAction(threadController)::call, Emitter.BackpressureMode.BUFFER)
                : Observable.create(new ConfirmDeleteAction(threadController)::call, Emitter.BackpressureMode.BUFFER);
    }
}

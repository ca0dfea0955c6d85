/*
 * Handles the response to a topic rename request on an RxJava stream. Every outcome dismisses the
 * progress of the EditTitlePrefixActivity it was built with. On success it shows a confirmation,
 * refetches the thread so that UpdateTopicTitleCallback can broadcast the title, returns the new
 * title as the result and closes the screen. On failure it shows the server's error message.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.app.Activity;
import android.content.Intent;

import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.action.ThreadActions;

import java.util.HashMap;

import rx.Subscriber;

public final class RenameTopicSubscriber extends Subscriber {
   public final EditTitlePrefixActivity activity;
   public final String threadId;
   public final String newTitle;

   public RenameTopicSubscriber(EditTitlePrefixActivity activity, String threadId, String newTitle) {
      this.activity = activity;
      this.threadId = threadId;
      this.newTitle = newTitle;
   }

   public final void onCompleted() {
      EditTitlePrefixActivity.dismissProgress(this.activity);
   }

   public final void onError(Throwable e) {
      EditTitlePrefixActivity.dismissProgress(this.activity);
   }

   /**
    * A response counts as success only when the engine reports success and the map has no error
    * text; otherwise result_text becomes the error message shown in the toast.
    */
   public final void onNext(Object result) {
      EngineResponse engineResponse = (EngineResponse)result;
      EditTitlePrefixActivity.dismissProgress(this.activity);
      if (engineResponse != null && engineResponse.isSuccess()) {
         HashUtil hashUtil = new HashUtil((HashMap)engineResponse.getResponse());
         if (StringUtil.isEmpty(hashUtil.optString("error"))) {
            ToastUtil.showToastForShort(this.activity.context, this.activity.getString(R.string.rename_topic_msg));
            ThreadActions threadAction = new ThreadActions(this.activity.forumStatus, activity.context);
            UpdateTopicTitleCallback getThreadCallback = new UpdateTopicTitleCallback();
            // Refetches the thread by id so that the title broadcast afterwards is the one the
            // server stored.
            threadAction.getThread(this.threadId, 0, 0, getThreadCallback);
            Intent intent = (new Intent()).putExtra("new_title", this.newTitle);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
            return;
         }

         engineResponse.setErrorMessage(hashUtil.optString("result_text"));
      }

      if (engineResponse != null) {
         ToastUtil.showToastForShort(this.activity.context, engineResponse.getErrorMessage());
      }
   }
}

/*
 * Runs on the activity's looper and turns result messages from the topic-creation screen into UI
 * outcomes: what 12 carries the result map of a new topic, 19 that of a reply or edit, 30 an
 * uploaded attachment, 13 a generic failure and 31 a progress stage index. For 12 and 19, a map
 * whose "result" is false is first reported to a remote failure log, and then each code is handled
 * on its own branch. Every branch reads and writes fields of the CreateTopicActivity held through
 * a weak reference, so nothing happens once that activity is collected or finishing.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Toast;

import app.subscribe.TopicUnsubscriber;
import app.thread.ForumSubscribeHelper;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.PostParam;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.L;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class CreateTopicHandler extends Handler {
   /**
    * Weak so that a queued message does not keep a closed activity alive; while it is null every
    * message is ignored, including the call to super.handleMessage.
    */
   public WeakReference activityRef;

   @Override
   public final void handleMessage(Message msg) {
      if (this.activityRef != null && this.activityRef.get() != null) {
         CreateTopicActivity createTopicActivity = (CreateTopicActivity)this.activityRef.get();
         if (!createTopicActivity.isFinishing()) {
            Object obj = msg.obj;
            // Failure reporting applies only to new-topic and reply results whose map has "result"
            // false; a map without "result" counts as success because the default is true.
            if (msg.what == 19 || msg.what == 12) {
               try {
                  if (obj instanceof HashMap) {
                     HashMap<String, Object> map = (HashMap)obj;
                     HashUtil hashUtil = new HashUtil(map);
                     if (!hashUtil.optBoolean("result", true)) {
                        // The report body starts from the auth parameters PostParam adds and is
                        // extended below only with non-empty values, so absent fields are left out
                        // rather than sent blank.
                        HashMap<String, Object> build = PostParam.init(createTopicActivity).putAuId().putToken().build();
                        // result_text arrives as raw bytes and is decoded as UTF-8; a missing or
                        // non-byte value throws here and the report is dropped by the catch below.
                        String resultText = new String((byte[])map.get("result_text"), "UTF-8");

                        String methodName;
                        // Tells the log endpoint which call failed: new_topic for what 12,
                        // reply_post for what 19.
                        if (msg.what == 12) {
                            methodName = "new_topic";
                        } else {
                            methodName = "reply_post";
                        }
                        String forumId = "";
                        // Both IDs stay empty unless forumStatus and its melvodexForum are set.
                        String userId = forumId;
                        if (createTopicActivity.forumStatus != null && createTopicActivity.forumStatus.melvodexForum != null) {
                           // Concatenating with an empty string turns the forum id into a String
                           // for the report.
                           forumId = "" + createTopicActivity.forumStatus.melvodexForum.getId();
                           userId = createTopicActivity.forumStatus.getUserId();
                        }

                        if (!StringUtil.isEmpty(forumId)) {
                           build.put("fid", forumId);
                        }

                        if (!StringUtil.isEmpty(userId)) {
                           build.put("uid", userId);
                        }

                        if (!StringUtil.isEmpty(methodName)) {
                           build.put("method_name", methodName);
                        }

                        if (!StringUtil.isEmpty(resultText)) {
                           build.put("result_text", resultText);
                        }

                        if (!StringUtil.isEmpty(createTopicActivity.subforumId)) {
                           build.put("sfid", createTopicActivity.subforumId);
                        }

                        if (!StringUtil.isEmpty(createTopicActivity.topicId)) {
                           build.put("tid", createTopicActivity.topicId);
                        }

                        if (!StringUtil.isEmpty(createTopicActivity.postContent)) {
                           build.put("post_content", createTopicActivity.postContent);
                        }

                        MelvodexAjaxAction action = new MelvodexAjaxAction(createTopicActivity);
                        // The report is posted as JSON with NewTopicActionCallback receiving the
                        // reply; handling continues to the branches below without waiting for it.
                        action.postJsonObjectAction("https://apis.forumapp.example/api/user/log/plugin_method_failure", build, new NewTopicActionCallback());
                     }
                  }
               } catch (Exception e) {
                  // failure reporting is best-effort
               }
            }

            // New-topic result: on success the topic may be auto-subscribed, a toast or an event
            // reports it, a result is set and the screen closes; on failure only the progress
            // indicator is closed and the screen stays open.
            if (msg.what == 12) {
               HashMap<String, Object> resultList = (HashMap)msg.obj;
               if (new HashUtil(resultList).optBoolean("result", true)) {
                  Object topicIdObj = resultList.get("topic_id");
                  if (topicIdObj != null) {
                     // Auto-subscription needs both the AF_TOPIC preference, which defaults to on,
                     // and a logged-in user; emailSubscribe selects mode 1 over 0.
                     final boolean isLogin = createTopicActivity.forumStatus.isLogin();
                     if (PreferenceManager.getDefaultSharedPreferences(createTopicActivity).getBoolean("AF_TOPIC", true) && isLogin) {
                        new ForumSubscribeHelper(createTopicActivity, createTopicActivity.forumStatus).subscribeTopic(topicIdObj.toString(), "new_topic", createTopicActivity.emailSubscribe ? 1 : 0);
                        TopicUnsubscriber topicSubscriber = new TopicUnsubscriber(createTopicActivity);
                        ForumStatus forumStatus = createTopicActivity.forumStatus;
                        String newTopicId = topicIdObj.toString();
                        if (forumStatus != null) {
                           // The engine is stored on the TopicUnsubscriber before the
                           // subscribe_topic call, which passes the new topic id as its single
                           // parameter.
                           topicSubscriber.engine = new MelvodexEngine(topicSubscriber, forumStatus, createTopicActivity);
                           ArrayList params = new ArrayList();
                           params.add(newTopicId);
                           topicSubscriber.engine.call("subscribe_topic", params);
                        }
                     }
                  }

                  // Records that this forum has had a first topic started, whether or not a topic
                  // id came back.
                  Prefs.alreadyStartFirstTopic(createTopicActivity, createTopicActivity.forumStatus.getForumId());
                  if (!createTopicActivity.isGlobalNewDiscussion) {
                     // stat takes precedence over state, and only the value 1 selects the
                     // needs-approval tip: stat "1" shows that tip, while a map with neither key
                     // gives 0 and the plain success message.
                     int state = resultList.get("stat") != null ? NumberUtil.parserInt(resultList.get("stat").toString())
                           : resultList.get("state") != null ? NumberUtil.parserInt(resultList.get("state").toString()) : 0;
                     // Global new discussions get no toast; they post an event below instead.
                     Toast.makeText(createTopicActivity, state == 1 ? createTopicActivity.getString(R.string.global_new_discussion_needapproval_tip_message) : createTopicActivity.getString(R.string.newtopicsuccess), Toast.LENGTH_LONG).show();
                  }

                  // With needReturnSubforumId the result carries only subforumId; otherwise the
                  // launching intent is returned.
                  if (createTopicActivity.needReturnSubforumId) {
                     if (createTopicActivity.needReturnSubforumId) {
                        Intent intent = new Intent();
                        intent.putExtra("subforumId", createTopicActivity.subforumId);
                        createTopicActivity.setResult(Activity.RESULT_OK, intent);
                     }
                  } else {
                     createTopicActivity.setResult(Activity.RESULT_OK, createTopicActivity.getIntent());
                  }

                  // Cleared before finishing so that the activity does not keep the posted text as
                  // a draft.
                  createTopicActivity.needSaveDraft = false;
                  if (createTopicActivity.isGlobalNewDiscussion) {
                     HashUtil hashUtil = new HashUtil((HashMap)msg.obj);
                     String newTopicId = hashUtil.optString("topic_id");
                     boolean needApproval;
                     // Here approval is read as a boolean, from state first and then from stat,
                     // and is false when neither key exists.
                     if (hashUtil.has("state")) {
                        needApproval = hashUtil.optBoolean("state", false);
                     } else {
                        needApproval = hashUtil.optBoolean("stat", false);
                     }

                     // An explicitly selected subforum wins; otherwise a lite-mode forum falls
                     // back to its lite subforum id, and any other case sends an empty id.
                     String subforumId = "";
                     if (createTopicActivity.selectedSubforum != null) {
                        subforumId = createTopicActivity.selectedSubforum.getSubforumId();
                     } else if (createTopicActivity.forumStatus.isLiteMode()) {
                        subforumId = createTopicActivity.forumStatus.getLiteSubforumId();
                     }

                     MelvodexForum melvodexForum = createTopicActivity.forumStatus.melvodexForum;
                     String title = createTopicActivity.titleInput.getText().toString();

                     // Listeners on this event key receive the subforum, the forum, the topic id,
                     // the typed title and the approval flag for the new discussion.
                     EventBusItem eventBusItem = new EventBusItem("com.syledor.tapatalkpro.activity|global_newdiscussion");
                     eventBusItem.put("subforumid", subforumId);
                     eventBusItem.put("tapatalkforum", melvodexForum);
                     eventBusItem.put("topicid", newTopicId);
                     eventBusItem.put("topictitle", title);
                     eventBusItem.put("need_approval", needApproval);

                     BaseEventBusUtil.post(eventBusItem);
                  }

                  // The dialog is dismissed before finish so that it is not left attached to a
                  // finishing activity.
                  if (createTopicActivity.dialog != null) {
                     createTopicActivity.dialog.dismiss();
                  }

                  createTopicActivity.finish();
               } else {
                  createTopicActivity.closeProgress();
               }
            } else if (msg.what == 19) {
               // Reply or edit result: on success the full result map is returned as the "post"
               // extra when it includes post_content, otherwise a bare OK is returned.
               HashMap<String, Object> resultList = (HashMap)msg.obj;

               try {
                  // If result is absent or not a Boolean, the exception goes to the log below and
                  // neither finish nor closeProgress runs.
                  if ((Boolean)resultList.get("result")) {
                     if (resultList.containsKey("post_content")) {
                        Intent intent = createTopicActivity.getIntent();
                        intent.putExtra("post", resultList);
                        createTopicActivity.setResult(Activity.RESULT_OK, intent);
                     } else {
                        createTopicActivity.setResult(Activity.RESULT_OK);
                     }

                     // Maps flagged with is_reply finish without a toast; the others show the
                     // edit-success message.
                     if (!resultList.containsKey("is_reply")) {
                        Toast.makeText(createTopicActivity, createTopicActivity.getString(R.string.editpostsuccess), Toast.LENGTH_LONG).show();
                     }

                     createTopicActivity.needSaveDraft = false;
                     createTopicActivity.closeProgress();
                     createTopicActivity.finish();
                  } else {
                     createTopicActivity.closeProgress();
                  }
               } catch (Exception e) {
                  L.d("CreateTopicActivity", e);
               }
            // upload photo success
            } else if (msg.what == 30) {
               HashMap<String, String> resultList = (HashMap)msg.obj;
               // Keeps the returned attachment id on the activity.
               createTopicActivity.attachmentId = resultList.get("attachment_id");
               Toast.makeText(createTopicActivity, createTopicActivity.getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
            } else if (13 == msg.what) {
               createTopicActivity.closeProgress();
               Toast.makeText(createTopicActivity, createTopicActivity.getString(R.string.forum_error_msg), Toast.LENGTH_LONG).show();
            } else if (31 == msg.what && createTopicActivity.progressDialog != null) {
               String msgStr = "";
               // obj holds a stage index from 0 to 4; any other value, for example 7, sets the
               // dialog message to an empty string.
               int num = ((Integer)msg.obj).intValue();
               if (num == 0) {
                  msgStr = createTopicActivity.getString(R.string.connecting_to_server);
               } else if (num == 1) {
                  msgStr = createTopicActivity.getString(R.string.sending_request_to_server);
               } else if (num == 2) {
                  msgStr = createTopicActivity.getString(R.string.receiving_from_server);
               } else if (num == 3) {
                  msgStr = createTopicActivity.getString(R.string.processing);
               } else if (num == 4) {
                  msgStr = createTopicActivity.getString(R.string.upload_image);
               }

               createTopicActivity.progressDialog.setMessage(msgStr);
            }

            super.handleMessage(msg);
         }
      }
   }
}

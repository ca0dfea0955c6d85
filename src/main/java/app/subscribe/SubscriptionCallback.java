/*
 * Handles the server's subscription listing for one forum. On a successful response it reads the
 * topic and forum objects of the data and turns each entry into a SubscribeTopic or Subforum with
 * a mute flag. It then saves them against the owner activity's forum. A null or failed response
 * does nothing.
 */
package app.subscribe;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.dao.entity.SubscribeTopic;
import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.SubforumHelper;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import app.sidemenu.MenuActionHandler;

public final class SubscriptionCallback implements BaseGetAction.Callback {
   public final MenuActionHandler owner;
   public final String melvodexForumId;

   public SubscriptionCallback(String melvodexForumId, MenuActionHandler owner) {
      this.melvodexForumId = melvodexForumId;
      this.owner = owner;
   }

   @Override
   public final void callback(MelvodexResponse melvodexResponse) {
      if (melvodexResponse != null) {
         if (melvodexResponse.isStatus()) {
            JSONObject jsonObject = melvodexResponse.getData();
            JSONUtil parser = new JSONUtil(jsonObject);
            JSONObject topicObj = parser.optJSONObject("topic");
            JSONObject forumObj = parser.optJSONObject("forum");

            ArrayList<SubscribeTopic> topicEntries = new ArrayList();
            ArrayList<Subforum> forumEntries = new ArrayList();

            // A parse error ends the loop but keeps the entries already added, since the lists
            // live outside the try.
            if (topicObj != null) {
               try {
                  Iterator iterator = topicObj.keys();

                  while (iterator.hasNext()) {
                     // Entry keys are not stored; each value object supplies the topic id in tid.
                     JSONObject keyObj = topicObj.optJSONObject(iterator.next().toString());
                     JSONUtil keyParser = new JSONUtil(keyObj);
                     SubscribeTopic subscribeTopic = new SubscribeTopic();
                     subscribeTopic.setMelvodexForumId(this.melvodexForumId);
                     subscribeTopic.setTopicId(keyParser.optString("tid"));
                     // Mute is the inverse of push, so push true stores an unmuted topic.
                     subscribeTopic.setMuteStatus(!keyParser.optBoolean("push"));
                     topicEntries.add(subscribeTopic);
                  }
               } catch (Exception ignored) {
               }
            }

            if (forumObj != null) {
               try {
                  Iterator iterator = forumObj.keys();

                  while (iterator.hasNext()) {
                     // A value that is not an object gives null here, so the next line throws and
                     // forum parsing stops there.
                     JSONObject keyObj = forumObj.optJSONObject(iterator.next().toString());
                     Subforum subforum = new Subforum();
                     subforum.setSubforumId(keyObj.optString("sfid"));
                     // org.json's optBoolean returns false for a missing push key, so such a
                     // subforum is stored as muted.
                     subforum.setMuteStatus(!keyObj.optBoolean("push"));
                     forumEntries.add(subforum);
                  }
               } catch (Exception ignored) {
               }
            }

            // Topics are saved only when at least one was parsed, while the forum list is passed
            // on even when it is empty.
            if (topicEntries.size() > 0) {
               int currentTabId = SlidingMenuActivity.NO_TAB_ID;
               owner.activity.forumStatus.melvodexForum.saveSubscribeTopicsFromServer(topicEntries);
            }
            // The forum entries are kept as subscribed subforums; none parsed saves nothing.
            SubforumHelper.setSubscribeForums(forumEntries, owner.activity.forumStatus.melvodexForum.getId());
         }
      }
   }
}

/*
 * Builds the rows of a favourite-forum list: a header at position 0, then forums with a signed-in
 * account, then a "previous visit" section row followed by guest forums. Rows come from the local
 * favourites database, split into account and guest lists, and from two cloud lists read from
 * cache files in the constructor. getFavoriateForum rebuilds mDatas from these sources and skips
 * duplicates by lowercase "id|username" or "id|" keys. Requests sent through engine come back in
 * callBack, which merges the server reply into the cloud lists, writes them to the cache, updates
 * stored database rows and rebuilds the list.
 */
package com.syledor.tapatalkpro.adapter.directory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syledor.DialogUtil.AccountDialog;
import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.HDMelvodexID;
import com.syledor.melvodexHD.ui.activity.SearchGridActivity;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.action.SignIn;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.CallBackInterface;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.sqlhelper.FavoriateSqlHelper;
import com.syledor.tapatalkpro.ui.Subsectiontitle;
import com.syledor.tapatalkpro.util.AvatarTool;
import com.melvodex.base.cache.pref.Prefs;
import com.syledor.tapatalkpro.util.MelvodexJsonEngine;
import com.syledor.tapatalkpro.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is handed to its own MelvodexJsonEngine as the CallBackInterface, so the replies to
 * the requests made here are handled in callBack.
 */
public class FavoriateForumAdapter extends BaseAdapter implements CallBackInterface {
    private MelvodexJsonEngine engine = null;
    private Activity mContext;
    /**
     * Keys of rows already placed: the lowercase "id|username" for account rows and "id|" for
     * guest rows; getFavoriateForum clears and refills it, and callBack adds to it while merging.
     */
    private ArrayList<String> accounts = new ArrayList<String>();
    /**
     * Local rows that createTempFromDB treats as guests; their username is forced to null.
     */
    ArrayList<MelvodexForum> guestTemp = new ArrayList<MelvodexForum>();
    /**
     * Local rows that have a non-empty username and a password.
     */
    private ArrayList<MelvodexForum> accountTemp = new ArrayList<MelvodexForum>();
    /**
     * Mixed row list: a plain Object header at index 0, MelvodexForum rows, and sectionPrevious
     * markers; getItemViewType and getView branch on the class of each entry.
     */
    private ArrayList mDatas = new ArrayList();
    private SharedPreferences prefs = null;
    SharedPreferences preferences;
    FavoriateSqlHelper helper;
    private SharedPreferences sp;
    /**
     * Cache file names for the two cloud lists; they are read in the constructor and written back
     * after each merge or deletion.
     */
    public static final String cloudCachePath = "cloudaccount.cache";
    public static final String cloudForumPath = "cloudforum.cache";
    /**
     * Both stay null until a cache file holds an ArrayList or callBack creates them, so every use
     * checks for null first.
     */
    public ArrayList<MelvodexForum> cloudAccounts;
    public ArrayList<MelvodexForum> cloudForums;

    public FavoriateForumAdapter(Activity c) {
        mContext = c;
        preferences = Prefs.get(c);
        helper =  new FavoriateSqlHelper(mContext, MelvodexApp.database_name, null, Integer.parseInt(MelvodexApp.database_version));
        prefs = Prefs.get(mContext);
        engine = new MelvodexJsonEngine(this);
        sp = mContext.getSharedPreferences("notificationsetting", Context.MODE_PRIVATE);
        // The cached object is used only when it is an ArrayList; its elements are cast to
        // MelvodexForum without being checked.
        if (Util.checkCacheData(cloudCachePath)) {
            Object obj = Util.getCacheData(cloudCachePath);
            if (obj instanceof ArrayList)
                cloudAccounts = (ArrayList<MelvodexForum>) obj;
        }

        if (Util.checkCacheData(cloudForumPath)) {
            Object obj = Util.getCacheData(cloudForumPath);
            if (obj instanceof ArrayList)
                cloudForums = (ArrayList<MelvodexForum>) obj;
        }

        // The list is first built from local and cached data so it shows at once, then a request
        // refreshes it: the account list when au_id is positive, otherwise a lookup of the forum
        // ids now in mDatas.
        getFavoriateForum();
        int au_id = prefs.getInt("melvodex_auid", 0);
        if (au_id > 0) {
            getForumByDeviceId();
        } else {
            getForumById();
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    /**
     * Splits the stored favourites: a row counts as an account only when its username is non-empty
     * and it has a password; every other row loses its username, so getItemViewType reports it as
     * type 1 (guest).
     */
    private void createTempFromDB() {
        guestTemp.clear();
        accountTemp.clear();
        // A new helper is made here instead of the field, so this also works before the field is
        // replaced in deleteFavoriateForum or callBack.
        FavoriateSqlHelper helper = new FavoriateSqlHelper(mContext, MelvodexApp.database_name, null, Integer.parseInt(MelvodexApp.database_version));
        ArrayList<MelvodexForum> temp = helper.getFavrivate();
        if (temp.size() != 0) {
            for (int i = 0; i < temp.size(); i++) {
                if ((temp.get(i).getUserName() != null) && (temp.get(i).getUserName().length() > 0) && (temp.get(i).hasPassword()) ) {
                    accountTemp.add(temp.get(i));
                } else {
                    temp.get(i).setUserName(null);
                    guestTemp.add(temp.get(i));
                }
            }
        }
    }

    /**
     * Rebuild order: header, cloud accounts, local accounts not already listed, then a section row
     * followed by cloud forums and local guests, each checked against the accounts keys before it
     * is added.
     */
    public void getFavoriateForum() {
            mDatas.clear();
            // Placeholder for the header row, which getView draws at position 0.
            mDatas.add(new Object());
            accounts.clear();
            createTempFromDB();
            // Cloud accounts are shown only while the preferences contain the melvodex_auid key at
            // all, whatever its value.
            if ((cloudAccounts != null)&& Prefs.get(mContext).contains("melvodex_auid")) {
                for (int i = 0; i < cloudAccounts.size(); i++) {
                    mDatas.add(cloudAccounts.get(i));
                    accounts.add((cloudAccounts.get(i).getId() + "|" + cloudAccounts.get(i).getUserName()).toLowerCase());
                    boolean hasPassword = false;
                    // A cloud account takes the password, user id, raw password and push flags
                    // from the local account with the same id and username, ignoring case; without
                    // such a match its password is set to null.
                    for (int j = 0; j < accountTemp.size(); j++) {
                        if ((cloudAccounts.get(i).getId() + "|" + cloudAccounts.get(i).getUserName()).equalsIgnoreCase(accountTemp.get(j).getId() + "|" + accountTemp.get(j).getUserName())) {
                            cloudAccounts.get(i).setPassword(accountTemp.get(j).getPassword());
                            cloudAccounts.get(i).setUserId(accountTemp.get(j).getUserId());
                            cloudAccounts.get(i).setRawPassword(accountTemp.get(j).getRawPassword());

                            cloudAccounts.get(i).setPushConv(accountTemp.get(j).isPushConv());
                            cloudAccounts.get(i).setPushLike(accountTemp.get(j).isPushLike());
                            cloudAccounts.get(i).setPushNewTopic(accountTemp.get(j).isPushNewTopic());
                            cloudAccounts.get(i).setPushPM(accountTemp.get(j).isPushPM());
                            cloudAccounts.get(i).setPushQuote(accountTemp.get(j).isPushQuote());
                            cloudAccounts.get(i).setPushSub(accountTemp.get(j).isPushSub());
                            cloudAccounts.get(i).setPushTag(accountTemp.get(j).isPushTag());
                            
                            hasPassword = true;
                            break;
                        }
                    }
                    if (!hasPassword) {
                        cloudAccounts.get(i).setPassword(null);
                    }
                }
            }

            // Local accounts that the cloud list already covers are skipped. Example: cloud keys
            // {"12|bob"} and local accounts 12/Bob and 15/amy add only 15/amy, because "12|Bob"
            // lowercases to a key already present.
            if (accountTemp.size() > 0) {
                for (int i = 0; i < accountTemp.size(); i++) {
                    if (!accounts.contains((accountTemp.get(i).getId() + "|" + accountTemp.get(i).getUserName()).toLowerCase())) {
                        mDatas.add(accountTemp.get(i));
                        accounts.add((accountTemp.get(i).getId() + "|" + accountTemp.get(i).getUserName()).toLowerCase());
                    }
                }
            }

            // The section row is added when there are local guests, or when cloud forums exist and
            // the melvodex_auid key is present.
            if ((guestTemp.size() > 0) || ((cloudForums != null) && (cloudForums.size() > 0)&& Prefs.get(mContext).contains("melvodex_auid"))) {
                mDatas.add(new sectionPrevious());

                if ((cloudForums != null)&&Prefs.get(mContext).contains("melvodex_auid")) {
                    for (int i = 0; i < cloudForums.size(); i++) {
                        // Guest keys end in "|" with no username, so a forum that already has an
                        // account row (key "12|bob") can still get a guest row ("12|").
                        if (!accounts.contains(cloudForums.get(i).getId() + "|")) {
                            mDatas.add(cloudForums.get(i));
                            accounts.add(cloudForums.get(i).getId() + "|");
                        }
                    }
                }

                if (guestTemp != null) {
                    for (int i = 0; i < guestTemp.size(); i++) {
                        if (!accounts.contains(guestTemp.get(i).getId() + "|")) {
                            mDatas.add(guestTemp.get(i));
                            accounts.add(guestTemp.get(i).getId() + "|");
                        }
                    }
                }
            }

        notifyDataSetChanged();
    }

    /**
     * Removes one row from the first source that holds it: the cloud account list, then the cloud
     * forum list, then the database. After that it tells the server, clears the forum's
     * preferences and cache, and rebuilds the list.
     */
    public void deleteFavoriateForum(int position) {
        // position must point to a forum row. The header and section rows are not MelvodexForum,
        // so the cast would throw.
        MelvodexForum forum = (MelvodexForum) mDatas.get(position);
        // contains and remove compare entries through MelvodexForum's equals; the updated list is
        // written back to its cache file so the constructor does not load the row again.
        if ((cloudAccounts != null) && cloudAccounts.contains(mDatas.get(position))) {
            cloudAccounts.remove(mDatas.get(position));
            Util.cacheData(cloudCachePath, cloudAccounts);
        } else if ((cloudForums != null) && cloudForums.contains(mDatas.get(position))) {
            cloudForums.remove(mDatas.get(position));
            Util.cacheData(cloudForumPath, cloudForums);
        } else {
            helper = new FavoriateSqlHelper(mContext, MelvodexApp.database_name, null, Integer.parseInt(MelvodexApp.database_version));
            helper.deleteFavoriate(forum);
        }
        SharedPreferences prefs = Prefs.get(mContext);
        // The server is told of the deletion only when au_id is non-zero. The request carries
        // au_id, token and the forum id, plus username and uid when they are set.
        if (prefs.getInt("melvodex_auid", 0) != 0) {
            String url = MelvodexJsonEngine.AU_DELETE_ACCONT + "?au_id=" + prefs.getInt("melvodex_auid", 0) + "&token=" + prefs.getString("token", "");
            url += "&fid=" + forum.getId();
            if (forum.getUserName() != null)
                url += "&username=" + android.net.Uri.encode(forum.getUserName());
            if (forum.getUserId() != null)
                url += "&uid=" + forum.getUserId();
            engine.call(url);
        }

        // Drops this forum's notification key and its lognewlogin key; each edit is committed at
        // once.
        preferences.edit().remove(forum.getId() + "|notification").commit();
        preferences.edit().remove("lognewlogin|"+forum.getId()).commit();
        String cacheUrl = forum.getUrl().replace("http://", "");
        cacheUrl = cacheUrl.replaceAll("/", "");
        Util.cleanForumCache("longterm/"+cacheUrl);
        getFavoriateForum();
    }

    @Override
    public boolean isEnabled(int position) {
        // Only forum rows take clicks; the header and the section title are disabled.
        if (this.mDatas.get(position) instanceof MelvodexForum)
            return true;
        return false;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Runs the same steps as the end of the constructor: rebuild from local data, then start the
     * network refresh chosen by au_id.
     */
    public void refresh() {
        getFavoriateForum();
        int au_id = Prefs.get(mContext).getInt("melvodex_auid", 0);
        if (au_id > 0) {
            getForumByDeviceId();
        } else {
            getForumById();
        }
    }

    /**
     * Three row types: 0 for forums with a username, 1 for forums without one, 2 for the header
     * and the section title.
     */
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Cloud accounts and local accounts keep their username and get type 0; guests had their
     * username set to null and get type 2's neighbour, type 1.
     */
    public int getItemViewType(int position) {
        if ((mDatas.get(position) instanceof MelvodexForum))
            if (((MelvodexForum) mDatas.get(position)).getUserName() != null)
                return 0;
            else
                return 1;
        return 2;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        // Position 0 is always the header: an HDMelvodexID view when shown in SearchGridActivity,
        // otherwise an empty TextView.
        if (position == 0) {
            if(mContext instanceof SearchGridActivity){
                HDMelvodexID melvodex_id = new HDMelvodexID(mContext, this);
                view =  melvodex_id.getView();
            }else{
                view =  new TextView(mContext);
            }
        } else if (mDatas.get(position) instanceof sectionPrevious) {
            TextView subSectionTitle = Subsectiontitle.getSubSectionTitle(mContext);
            subSectionTitle.setText(mContext.getApplicationContext().getString(R.string.previous_visit));
            view = subSectionTitle;
        } else {
            final MelvodexForum forum = (MelvodexForum) mDatas.get(position);
            ViewHolder holder;
            // A recycled view is used only if it carries a ViewHolder tag; otherwise the row
            // layout is inflated and its child views are looked up once and stored in the tag.
            if (convertView == null || convertView.getTag() == null) {
                convertView = mContext.getLayoutInflater().inflate(R.layout.favoriatedirectoryitem, null);
                holder = new ViewHolder();
                holder.icon = ((ImageView) convertView.findViewById(R.id.directoryimage));
                holder.text = ((TextView) convertView.findViewById(R.id.directorytext));
                holder.description = ((TextView) convertView.findViewById(R.id.description));
                holder.notification = ((TextView) convertView.findViewById(R.id.notification));
                holder.btn = convertView.findViewById(R.id.del_fav);
                holder.usericon = ((ImageView) convertView.findViewById(R.id.iconimage));
                holder.btn_image=((ImageView)convertView.findViewById(R.id.del_fav_image));
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();


            // The label is hidden when the version is known, contains none of the listed platform
            // substrings, and six of the push flags are off; pushNewTopic is not part of this
            // test. The branches below may change the visibility again.
            if((forum.getVersion()!=null)&&(!forum.getVersion().contains("vb"))&&(!forum.getVersion().contains("pb"))&&(!forum.getVersion().contains("ipb"))&&(!forum.getVersion().contains("sm"))&&(!forum.getVersion().contains("xf"))&&(!forum.getVersion().contains("mybb"))&&(!forum.isPushConv())&&(!forum.isPushLike())&&(!forum.isPushPM())&&(!forum.isPushQuote())&&(!forum.isPushSub())&&(!forum.isPushTag())){
                holder.notification.setVisibility(View.INVISIBLE);
            }else{
                holder.notification.setVisibility(View.VISIBLE);
            }

            // Account rows show the username, except in builds where is_proboards is true. The
            // label appears only when the notification setting is on (default true), the account
            // has a password, and at least one push kind is named.
            if (forum.getUserName() != null && !mContext.getResources().getBoolean(R.bool.is_proboards)) {
                sp = mContext.getSharedPreferences("notificationsetting", Context.MODE_PRIVATE);
                holder.text.setText(((MelvodexForum) mDatas.get(position)).getUserName());
                if ((sp.getBoolean(mContext.getResources().getString(R.string.notificationchecked), true))&& ((MelvodexForum) mDatas.get(position)).hasPassword()) {
                    String notification_type = getNotificationString(forum);
                    if (notification_type != null && notification_type.length() > 0)
                        holder.notification.setText(notification_type + " " + mContext.getString(R.string.notification_label));
                     else
                        holder.notification.setVisibility(View.INVISIBLE);
                } else {
                    holder.notification.setVisibility(View.INVISIBLE);
                }
            } else{
                holder.notification.setVisibility(View.INVISIBLE);
                holder.text.setText(mContext.getString(R.string.fav_guest_label));
            }

            // The forum name goes in the description for every forum row, whether it is an account
            // or a guest.
            holder.description.setText(((MelvodexForum) mDatas.get(position)).getName());
            // The user icon file is keyed by the hash of URL plus username; for a guest the
            // username appends the text "null", so guest and account rows of one forum use
            // different files.
            String file = forum.getUrl() + forum.getUserName();
            String fileTo = Util.accountsLogo + file.hashCode();
            // The forum icon is taken from memory first, then loaded from file, and only if both
            // give nothing is it fetched by AvatarTool with the row position.
            if (forum.getIcon() != null) {
                holder.icon.setImageBitmap( forum.getIcon());
            } else {
                forum.getIconFromFile(mContext);

                if (forum.getIcon() != null) {
                    holder.icon.setImageBitmap( forum.getIcon());
                } else {
                    AvatarTool.showAvatar(mContext,this,holder.icon,forum.getIconUrl(),position,null,2,forum);
                }
            }
            // The user icon is shown only when a local file exists for this key; otherwise it is
            // GONE and takes no space.
            if (Util.checkLocalData(fileTo)) {
                holder.usericon.setImageBitmap(Util.getRemotePic(fileTo));
                holder.usericon.setVisibility(View.VISIBLE);
            } else {
                holder.usericon.setVisibility(View.GONE);
            }

            holder.btn.setBackgroundResource(R.drawable.del_background);
            // The delete button opens a dialog that gets the forum, this adapter and the row
            // position.
            holder.btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AlertDialog d = AccountDialog.getUploadSelectorDialog(mContext, forum,
                            FavoriateForumAdapter.this, position);
                    d.show();
                }
            });
            // When getColorMode is true, the text turns white and the delete mark uses its dark
            // image.
            if(TapPreferenceActivity.getColorMode(mContext)){
                holder.description.setTextColor(Color.WHITE);
                holder.text.setTextColor(Color.WHITE);
                holder.btn_image.setImageResource(R.drawable.fav_click_mark_dark);
            }
            view = convertView;
        }

        return view;
    }

    /**
     * Collects the id of every forum row into a comma-separated list, repeats included. Example:
     * an account and a guest row of forum 12 plus forum 15 give "12,12,15" when they appear in
     * that order.
     */
    public void getForumById() {
        String idString = "";
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i) instanceof MelvodexForum) {
                if (idString.equalsIgnoreCase("")) {
                    idString += ((MelvodexForum) mDatas.get(i)).getId();
                } else {
                    idString =idString + "," +  ((MelvodexForum) mDatas.get(i)).getId();
                }
            }
        }
        // With no forum rows the id string stays empty and no request is sent.
        if (idString.length() > 0) {
            String url = MelvodexJsonEngine.GET_FORUMS + "?id=" + idString;
            engine.call(url);
        }
    }

    private static class ViewHolder {
        ImageView icon;
        ImageView usericon;
        View btn;
        TextView text, description, notification;
        ImageView btn_image;
    }

    /**
     * Asks the server for the account list tied to au_id and the stored token; the reply goes to
     * the au_get_accounts branch of callBack.
     */
    public void getForumByDeviceId() {
        if (mContext != null) {
            int au_id = prefs.getInt("melvodex_auid", 0);
            String token = prefs.getString("token", "");
            String url = MelvodexJsonEngine.AU_GET_ACCONT + "?au_id=" + au_id + "&token=" + token;
            engine.call(url);
        }
    }

    /**
     * The result holds the method name at index 0, the payload at 1 and a Boolean success flag at
     * 2. The helper opened here is closed at the end, and also on the early return for a failed
     * generic reply.
     */
    public void callBack(ArrayList result) {
        helper = new FavoriateSqlHelper(mContext, MelvodexApp.database_name, null, Integer.parseInt(MelvodexApp.database_version));
        helper.open();
        try{
            // Closes dialog 0 on the parent activity; any exception, such as having no parent, is
            // ignored so that handling goes on.
            mContext.getParent().dismissDialog(0);
        }catch (Exception ex){
        }
        if (result.size() > 0) {
            String methodName = result.get(0).toString();
            Boolean retsuccess = (Boolean) result.get(2);
            if (methodName.contains("au_get_accounts")) {
                // The local lists are rebuilt, but accounts keeps the keys from the last
                // getFavoriateForum, so rows already listed are not added a second time.
                createTempFromDB();
                if (retsuccess) {
                    if (cloudAccounts == null) {
                        cloudAccounts = new ArrayList<MelvodexForum>();
                    }

                    if (cloudForums == null) {
                        cloudForums = new ArrayList<MelvodexForum>();
                    }
                    JSONObject object = (JSONObject) result.get(1);
                    JSONArray map = new JSONArray();
                    JSONArray users = new JSONArray();
                    try {
                        if (object.has("forums")) {
                            map = object.getJSONArray("forums");
                            System.out.println(" " + map.length());
                        }
                        if (object.has("accounts")) {
                            users = object.getJSONArray("accounts");
                        }
                        // When result_text reports an expired or invalid token, a new SignIn
                        // starts with the stored username and password, but only if neither is
                        // empty.
                        if (object.has("result_text") && (object.getString("result_text").equalsIgnoreCase("Token expired") || object.getString("result_text").equalsIgnoreCase("Invalid token"))) {
                            String username = prefs.getString("username", "");
                            String password = prefs.getString("password", "");
                            if (username != null && !username.equals("") && password != null && !password.equals("")) {
                                new SignIn(mContext,username, password);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // For each forum in the reply: local accounts with the same id, and server
                    // accounts whose fid matches, join cloudAccounts. A forum with neither kind of
                    // account joins cloudForums as a guest.
                    for (int i = 0; i < map.length(); i++) {
                        try {
                                JSONObject item = map.getJSONObject(i);
                                boolean hasAccounts = false;

                                for (int j = 0; j < accountTemp.size(); j++) {
                                    if (accountTemp.get(j).getId().toString().equals(
                                            item.getString("id"))
                                            && accountTemp.get(j).getUserName() != null) {
                                        if (!accounts.contains(accountTemp.get(j).getId() + "|" + accountTemp.get(j).getUserName().toLowerCase())) {
                                            cloudAccounts.add(accountTemp.get(j));
                                            accounts.add(accountTemp.get(j).getId() + "|" + accountTemp.get(j).getUserName().toLowerCase());
                                        }
                                        hasAccounts = true;
                                    }
                                }

                            if (users != null && users.length() > 0) {
                                for (int j = 0; j < users.length(); j++) {
                                    String uid = users.getJSONObject(j)
                                            .getString("uid");
                                    String fid = users.getJSONObject(j)
                                            .getString("fid");
                                    String username = users.getJSONObject(j)
                                            .getString("username");

                                    MelvodexForum f = MelvodexForum.getForum(item,username);
                                    // A JSON null read with getString becomes the text "null", so
                                    // such entries are skipped rather than stored as a user called
                                    // "null".
                                    if (!username.equalsIgnoreCase("null") && fid.equalsIgnoreCase(item.getString("id"))) {
                                        f.setUserId(uid);
                                        if(!accounts.contains(f.getId() + "|" +f.getUserName().toLowerCase()))
                                        {
                                            cloudAccounts.add(f);
                                            accounts.add(f.getId() + "|" +f.getUserName().toLowerCase());
                                        }
                                        hasAccounts = true;

                                    }
                                }

                            }

                            if (!hasAccounts) {
                                MelvodexForum f = MelvodexForum.getForum(item,null);
                                if(!accounts.contains(f.getId() + "|"))
                                {
                                    cloudForums.add(f);
                                    accounts.add(f.getId() + "|");
                                }
                            }
                            // The database row for this forum id, if there is one, is replaced by
                            // the server data with the stored user name, user id, raw password and
                            // push flags copied over; ids with no stored row are not saved here.
                            MelvodexForum forum = MelvodexForum.getForum(item,null);
                                try {
                                    MelvodexForum oldForum = helper.getFavrivateByIdSequence(forum.getId().toString());
                                    if (oldForum != null) {
                                        forum.setUserName(oldForum.getUserName());
                                        forum.setUserId(oldForum.getUserId());
                                        forum.setRawPassword(oldForum.getRawPassword());
                                        forum.setPushConv(oldForum.isPushConv());
                                        forum.setPushLike(oldForum.isPushLike());
                                        forum.setPushNewTopic(oldForum.isPushNewTopic());
                                        forum.setPushPM(oldForum.isPushPM());
                                        forum.setPushQuote(oldForum.isPushQuote());
                                        forum.setPushSub(oldForum.isPushSub());
                                        forum.setPushTag(oldForum.isPushTag());                                        
                                        helper.saveFavoriateSequence(forum);
                                    }
                                } catch (Exception e) {
                                }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Local accounts whose forum was not in the reply are still added to
                    // cloudAccounts. Their key is not added to accounts, so getFavoriateForum
                    // checks them again when it rebuilds.
                    for (int j = 0; j < accountTemp.size(); j++) {
                        if (accountTemp.get(j).getUserName() != null) {
                            if(!accounts.contains(accountTemp.get(j).getId() + "|" + accountTemp.get(j).getUserName().toLowerCase()))
                            {
                                cloudAccounts.add(accountTemp.get(j));
                            }
                        }
                    }

                    // Both lists are written to their cache files, so the next constructor starts
                    // from this merged state.
                    Util.cacheData(cloudCachePath, cloudAccounts);
                    Util.cacheData(cloudForumPath, cloudForums);

                    // The list is rebuilt from the updated caches only when there is at least one
                    // cloud account or cloud forum.
                    if (cloudAccounts.size() > 0 || cloudForums.size() > 0) {
                        getFavoriateForum();
                    }

                    notifyDataSetChanged();
                }else{
                    // A failed account request also starts a new SignIn when a username and
                    // password are stored.
                    String username = prefs.getString("username", "");
                    String password = prefs.getString("password", "");
                    if (username != null && !username.equals("") && password != null && !password.equals("")) {
                        new SignIn(mContext,username, password);
                    }
                }
            } else if (methodName.contains("au_delete_account")) {
                // After a deletion reply, the account list is fetched again while au_id is
                // positive, so the cloud lists match the server.
                JSONObject object = (JSONObject) result.get(1);
                try {
                    if (prefs.getInt("melvodex_auid", 0) > 0) {
                        getForumByDeviceId();
                    }

                    if (object.has("result_text")) {
                        String ret = (String) object.get("result_text");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other reply: on failure the helper is closed and nothing changes.
                if (!retsuccess) {
                    try {
                        helper.close();
                    } catch (Exception e) {
                    }
                    return;
                }
                try {
                    // A JSONArray payload is read as forum objects. Each is saved to the database,
                    // with the user name, ids, raw password and push flags from its stored row
                    // when one exists; unlike the account branch, forums with no stored row are
                    // saved too.
                    if (result.get(1) instanceof JSONArray) {
                        JSONArray data = (JSONArray) result.get(1);
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.getJSONObject(i);
                            MelvodexForum forum = MelvodexForum.getForum(item,null);
                                try {
                                    MelvodexForum oldForum = helper.getFavrivateByIdSequence(forum.getId().toString());
                                    if (oldForum != null) {
                                        forum.setUserName(oldForum.getUserName());
                                        forum.setUserId(oldForum.getUserId());
                                        forum.setRawPassword(oldForum.getRawPassword());
                                        forum.setPushConv(oldForum.isPushConv());
                                        forum.setPushLike(oldForum.isPushLike());
                                        forum.setPushNewTopic(oldForum.isPushNewTopic());
                                        forum.setPushPM(oldForum.isPushPM());
                                        forum.setPushQuote(oldForum.isPushQuote());
                                        forum.setPushSub(oldForum.isPushSub());
                                        forum.setPushTag(oldForum.isPushTag());
                                    }
                                    helper.saveFavoriateSequence(forum);
                                } catch (Exception e) {
                                }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The helper is closed in every branch that reaches this point; errors while closing are
        // ignored.
        try {
            helper.close();
        } catch (Exception e) {
        }
    }

    /** The push kinds on for the account, named and joined by ", ". */
    private String getNotificationString(MelvodexForum forum) {
        // Only the private-message and subscription flags are named, so a forum with just other
        // push kinds gives "" and getView hides its label.
        ArrayList<String> kinds = new ArrayList<String>();
        if (forum.isPushPM()) {
            kinds.add(mContext.getString(R.string.privatemessagenotification));
        }
        if (forum.isPushSub()) {
            kinds.add(mContext.getString(R.string.subscribetopicnotification));
        }
        return android.text.TextUtils.join(", ", kinds);
    }

    /**
     * isOpCancel always returns false, and the two methods below do nothing.
     */
    public boolean isOpCancel() {
        return false;
    }

    public void setOpCancel(boolean value) {

    }

    public void updateSubclassDialog(int msg_total_unread) {

    }

    /**
     * Marker class for the "previous visit" section row; getView draws it as a section title, and
     * it takes view type 2.
     */
    private class sectionPrevious {
    }
}

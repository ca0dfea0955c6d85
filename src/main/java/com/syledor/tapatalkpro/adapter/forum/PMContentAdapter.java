package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.forum.PmActionHelper;

import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.tapatalkpro.action.CallBackChecker;
import com.syledor.tapatalkpro.bean.PrivateMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One private message (tablet PM pane): get_message reads it and its text is shown in the pane's
 * view. Replies, forwards and reports go out from here.
 */
public class PMContentAdapter extends ForumRootAdapter {

    public PrivateMessage curPm;
    public final View contentView;
    public final PmActionHelper pmHelper;

    public PMContentAdapter(Activity context, String url, PrivateMessage pm, View contentView) {
        super(context, url);
        this.curPm = pm;
        this.contentView = contentView;
        this.pmHelper = new PmActionHelper(context, forumStatus);
        refresh();
    }

    public PrivateMessage getCurPm() {
        return curPm;
    }

    @Override
    public void refresh() {
        ArrayList params = new ArrayList();
        params.add(curPm.getMsgId());
        // The box id is sent from API level 3 on.
        if (forumStatus.getApiLevel() >= 3 && curPm.getBoxId() != null) {
            params.add(curPm.getBoxId());
        }
        engine.call("get_message", params);
    }

    /** Opens the compose screen for a reply: 4 to the sender, 5 to everyone the message went to. */
    public void createReplyPMIntent(int mode) {
        openCompose(mode == 5 ? 5 : 4);
    }

    /** Opens the compose screen with the message to forward. */
    public void forwardPM() {
        openCompose(6);
    }

    private void openCompose(int helperMode) {
        if (baseContext instanceof BaseActivity) {
            ((BaseActivity) baseContext).closeProgress();
        }
        pmHelper.openCreateMessage(helperMode, curPm);
    }

    /** report_pm with the message id and the reason. */
    public void report_pm(ArrayList params) {
        engine.call("report_pm", params);
    }

    @Override
    public void parseCallBack(List result) {
        if (!CallBackChecker.checkCallBack((ArrayList) result, baseContext, forumStatus, engine, isOpCancel, tryTwice, false)) {
            return;
        }
        if (!"get_message".equals(result.get(0))) {
            return;
        }
        HashMap map = (HashMap) result.get(1);
        map.put("msg_id", curPm.getMsgId());
        curPm = PrivateMessage.createPMBean(map, baseContext, curPm.getBoxId(), curPm.isInbox());
        showView();
    }

    /** The subject, the sender and the text, in the pane's view. */
    @Override
    public void showView() {
        if (!(contentView instanceof ViewGroup)) {
            return;
        }
        ViewGroup pane = (ViewGroup) contentView;
        pane.removeAllViews();
        TextView text = new TextView(baseContext);
        text.setPadding(24, 24, 24, 24);
        text.setText(curPm.getMsgSubject() + "\n" + curPm.getMsgFromUsernameOrDisplay() + "\n\n" + curPm.getTextBody());
        pane.addView(text);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return curPm;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}

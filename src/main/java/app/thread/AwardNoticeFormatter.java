package app.thread;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.TimeUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds what award notices of one forum need: the forum, the app context, the time style, and the
 * award types "get_gold_point_data" returns, grouped as silver, gold, diamond and gold points.
 */
public class AwardNoticeFormatter {
    // The numbers are the entry "type" of get_gold_point_data: A silver award, B gold award, C
    // diamond award, D gold points. No file of the app names them, so one type per kind is assumed.
    public static final Set<Integer> awardTypesA = new HashSet<Integer>(Arrays.asList(1));
    public static final Set<Integer> awardTypeB = new HashSet<Integer>(Arrays.asList(2));
    public static final Set<Integer> awardTypeC = new HashSet<Integer>(Arrays.asList(3));
    public static final Set<Integer> awardTypesD = new HashSet<Integer>(Arrays.asList(4));

    public final Context appContext;
    public final ForumStatus forumStatus;
    public final boolean showSmartTime;

    public AwardNoticeFormatter(Context context, ForumStatus forumStatus) {
        this.appContext = context.getApplicationContext();
        this.forumStatus = forumStatus;
        this.showSmartTime = TimeUtil.isShowSmartTime(context);
    }

    // Marks every occurrence of the name in the notice's HTML as bold.
    public String highlightText(String html, String name) {
        return html.replace(name, "<b>" + name + "</b>");
    }
}

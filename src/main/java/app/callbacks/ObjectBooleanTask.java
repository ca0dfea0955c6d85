/*
 * Defers handing one boolean to a receiver chosen by kind: values 0 to 5 each select a fixed
 * static or instance call, and any other value takes the default branch. The target is stored as
 * Object and cast in run to whatever the selected branch needs.
 */
package app.callbacks;

import android.content.Context;

import androidx.media3.exoplayer.d0_2;

import com.applovin.impl.y3_2;
import com.inmobi.media.V8;
import com.inmobi.media.ab_2;
import com.inmobi.media.t4_2;
import com.syledor.tapatalkpro.activity.forum.home.forumlist.SubForumActivity;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

import app.dispatch3.MultiTaskHandler;
import platform.PlatformInfo;

// Runnable that captures one object and a boolean and hands the boolean to it.
// Many different downstream methods — see the switch for variants.
public final class ObjectBooleanTask implements Runnable {

    public final Object target;
    public final boolean flag;
    public final int kind;

    public ObjectBooleanTask(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        boolean newValue = this.flag;
        switch (kind) {
            case 0:
                V8.B((V8) target, newValue);
                break;
            case 1:
                ab_2.a((Context) target, newValue);
                break;
            case 2:
                // Only the target and flag come from this task; the middle argument is always
                // null.
                t4_2.a((t4_2) target, null, newValue);
                break;
            case 3:
                int marker = SubForumActivity.classMarker;
                ((SubForumActivity) target).updateState(newValue);
                break;
            case 4:
                y3_2.j((y3_2) target, newValue);
                break;
            case 5:
                VastVideoAdPlayerView.c((VastVideoAdPlayerView) target, newValue);
                break;
            default:
                // The default branch expects a MultiTaskHandler whose secondary field holds an
                // a0_2; that object's field a is the d0_2 whose U flag is compared.
                MultiTaskHandler handler = (MultiTaskHandler) target;
                int level = PlatformInfo.level;
                d0_2 player = ((androidx.media3.exoplayer.a0_2) handler.secondary).a;
                // Only notify listeners when the value actually changes.
                if (player.U != newValue) {
                    // Writing U before the call means a later run with the same flag finds the
                    // values equal and makes no second call.
                    player.U = newValue;
                    androidx.media3.exoplayer.z_2 message = new androidx.media3.exoplayer.z_2(newValue);
                    player.l.e(23, message);
                }
                break;
        }
    }
}

/*
 * A network callback that does nothing with any response it receives.
 */
package app.subscribe;

import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.engine.MelvodexResponse;

public final class EmptyCallback implements BaseGetAction.Callback {
    @Override
    public final void callback(MelvodexResponse melvodexResponse) {
    }
}

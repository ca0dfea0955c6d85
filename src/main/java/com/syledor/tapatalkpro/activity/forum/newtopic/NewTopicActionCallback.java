/*
 * Ajax action callback that ignores the result it is given.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import com.melvodex.base.network.action.MelvodexAjaxAction;

public final class NewTopicActionCallback extends MelvodexAjaxAction.ActionCallBack {
  @Override
  public final void actionCallBack(Object obj) {}
}

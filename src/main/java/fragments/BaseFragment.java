package fragments;

import com.melvodex.base.view.SyledorFragment;

/**
 * Common parent of the app's fragments (onboarding, sign-in, profile editing, forum login and
 * moderation pickers).
 */
public class BaseFragment extends SyledorFragment {
}

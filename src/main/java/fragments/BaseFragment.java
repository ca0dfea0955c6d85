package fragments;

import androidx.fragment.app.Fragment;

/**
 * Common parent of the app's fragments (onboarding, sign-in, profile editing, forum login and
 * moderation pickers).
 */
public class BaseFragment extends Fragment {
}

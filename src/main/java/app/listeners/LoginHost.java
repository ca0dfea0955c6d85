package app.listeners;

/**
 * A screen that hosts the forum login and register fragments (ForumLoginActivity) and shows their
 * progress while a login or registration request runs.
 */
public interface LoginHost {

    void showProgress(String... message);

    void dismissProgress();
}

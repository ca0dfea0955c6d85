package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import forumserver.ForumServer;
import webserver.WebServer;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start under Robolectric, its host here: the forum plug-in stand-in and the web
 * services stand-in start on free loopback ports, the system property webservices.url sends the
 * app's requests for the vendor's hosts to the latter; then Robolectric creates the Application that
 * the manifest names and runs its onCreate, the launcher activity of the manifest starts, and the
 * screens it hands on to start in turn. Each screen's visible texts are printed.
 * Run: mvn -q -B -Pstart test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    public static void main(String[] args) throws java.io.IOException {
        ForumServer forum = ForumServer.start(0);
        WebServer web = WebServer.start(0, forum.url());
        System.setProperty("webservices.url", "http://127.0.0.1:" + web.port());
        System.out.println("Forum plug-in stand-in: " + forum.url() + ", web services stand-in: http://127.0.0.1:" + web.port());
        Result result = new JUnitCore().run(ProgramStart.class);
        web.stop();
        forum.stop();
        for (Failure failure : result.getFailures()) {
            System.out.println("START FAILED: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        System.out.println("Application: " + app.getClass().getName() + " (package " + app.getPackageName() + ")");

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        if (info == null) {
            System.out.println("The manifest declares no launcher activity.");
            return;
        }
        Intent next = launch.setClassName(app, info.activityInfo.name);
        // Follows the screens that each one starts, a few steps at most.
        for (int step = 0; step < 4 && next != null; step++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("== Screen: " + type.getName() + (activity.isFinishing() ? " (finishing)" : ""));
            if (activity.getWindow() != null) {
                print(activity.getWindow().getDecorView(), "");
            }
            next = Shadows.shadowOf(app).getNextStartedActivity();
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}

package standin.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the app's host (a phone): the start command. It starts the backend stand-in on
 * 127.0.0.1, then under Robolectric creates VelviVanApplication and the launcher, follows a session
 * file one step a line (tap &lt;id name or shown text&gt;, type &lt;id name&gt; &lt;text&gt;, back, wait) and prints
 * the texts the screen shows after each step, with the screen's class name.
 */
public class StartSession {
    public static void main(String[] args) throws Exception {
        // Read inside the Robolectric sandbox, which loads its own copy of this class.
        System.setProperty("standin.session", args[0]);
        StandInServer server = StandInServer.start(0);
        System.setProperty(HttpURL.SERVER_PROPERTY, server.baseUrl());
        Result result = new JUnitCore().run(Host.class);
        server.stop();
        for (org.junit.runner.notification.Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The phone's storage is mounted, with room to spare, and its location fix given before the app starts. */
    public static class HostApplication extends VelviVanApplication {
        @Override
        public void onCreate() {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
            Phone.locate(System.getProperty("phone.location"));
            super.onCreate();
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(application = HostApplication.class)
    public static class Host {
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private int toasts;

        @Test
        public void run() throws Exception {
            List<String> steps = Files.readAllLines(Paths.get(System.getProperty("standin.session")), StandardCharsets.UTF_8);
            // Frames come only as settle() moves the clock (as in the tests), so a screen that
            // animates without end still lets each step finish.
            ShadowChoreographer.setPaused(true);
            stack.add(Robolectric.buildActivity(MainTabFragmentAct.class).setup());
            settle();
            print("start");
            for (String line : steps) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] parts = line.split("\\s+", 3);
                switch (parts[0]) {
                    case "tap":
                        tap(line.substring(4).trim());
                        break;
                    case "type":
                        View v = find(root(), parts[1]);
                        if (v instanceof TextView) ((TextView) v).setText(parts.length > 2 ? parts[2] : "");
                        else System.out.println("!! no field " + parts[1]);
                        break;
                    case "back":
                        Dialog d = ShadowDialog.getLatestDialog();
                        if (d != null && d.isShowing()) d.dismiss();
                        else top().onBackPressed();
                        break;
                    case "wait":
                        break;
                    case "photo":
                        System.out.println("   [gallery] " + Phone.photo(line.substring(6).trim()).getName());
                        break;
                    default:
                        System.out.println("!! unknown step " + line);
                }
                settle();
                print(line);
            }
        }

        private Activity top() {
            return stack.get(stack.size() - 1).get();
        }

        private View root() {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) return d.getWindow().getDecorView();
            return top().getWindow().getDecorView();
        }

        private void tap(String what) {
            View v = find(root(), what);
            if (v == null) {
                System.out.println("!! nothing shown as " + what);
                return;
            }
            // A row of a list is clicked through its list, as a finger would.
            View child = v;
            for (View p = (View) v.getParent(); p instanceof View; child = p, p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) p;
                    int pos = list.getPositionForView(child);
                    list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                    return;
                }
                if (v.hasOnClickListeners()) break;
            }
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
        }

        private View find(View view, String what) {
            if (view.getVisibility() != View.VISIBLE) return null;
            if (view.getId() > 0) {
                try {
                    if (what.equals(view.getResources().getResourceEntryName(view.getId()))) return view;
                } catch (Exception ignored) {
                }
            }
            if (view instanceof TextView && what.contentEquals(((TextView) view).getText())) return view;
            if (view instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) view;
                for (int i = 0; i < g.getChildCount(); i++) {
                    View found = find(g.getChildAt(i), what);
                    if (found != null) return found;
                }
            }
            return null;
        }

        /**
         * Runs the main looper, a frame (20 ms of the clock) at a time, until the screens and the
         * stand-in's replies are done.
         */
        private void settle() {
            okhttp3.Dispatcher dispatcher = HttpRequest.getInstance().getOkHttpClient().dispatcher();
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                boolean moved = follow();
                if (!moved && dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0 && i > 2) {
                    shadowOf(Looper.getMainLooper()).idle();
                    break;
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        /** Starts the screen the app asked for, and closes the ones that finished. */
        private boolean follow() {
            boolean moved = false;
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    stack.add(Robolectric.buildActivity(cls, next).setup());
                } catch (Exception e) {
                    System.out.println("!! could not open " + next.getComponent().getClassName() + ": " + e);
                }
                moved = true;
            }
            while (stack.size() > 1 && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                int code = shadowOf(done.get()).getResultCode();
                Intent data = shadowOf(done.get()).getResultIntent();
                done.pause().stop().destroy();
                shadowOf(top()).receiveResult(new Intent(top(), done.get().getClass()), code, data);
                stack.get(stack.size() - 1).resume();
                moved = true;
            }
            return moved;
        }

        private void print(String step) {
            System.out.println("== " + top().getClass().getName() + "   (after: " + step + ")");
            List<String> texts = new ArrayList<>();
            texts(top().getWindow().getDecorView(), texts);
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) {
                texts.add("[dialog]");
                texts(d.getWindow().getDecorView(), texts);
            }
            if (ShadowToast.shownToastCount() > toasts) texts.add("[toast] " + ShadowToast.getTextOfLatestToast());
            toasts = ShadowToast.shownToastCount();
            for (String t : texts) System.out.println("   " + t);
        }

        private void texts(View view, List<String> out) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString().replace('\n', ' '));
            }
            if (view instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) view;
                for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
            }
        }
    }
}

package standin.host;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the app's host (a phone): the start command. It starts the backend stand-in on
 * 127.0.0.1, then under Robolectric creates VelviVanApplication and the launcher, follows a session
 * file one step a line (the README's Start section lists the steps) and prints the texts the screen
 * shows after each step, with the screen's class name, and the texted codes, toasts and notifications
 * that came with it.
 */
public class StartSession {
    public static void main(String[] args) throws Exception {
        // Read inside the Robolectric sandbox, which loads its own copy of this class.
        System.setProperty("standin.session", args[0]);
        Result result = new JUnitCore().run(Host.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The phone's storage is mounted, with room to spare, its location fix given and the QQ, WeChat and Weibo apps installed before the app starts. */
    public static class HostApplication extends VelviVanApplication {
        @Override
        public void onCreate() {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
            Phone.locate(System.getProperty("phone.location"));
            Phone.installPlatformApps();
            super.onCreate();
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(application = HostApplication.class, qualifiers = "w360dp-h640dp")
    public static class Host {
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private int toasts;
        private int smsRead;
        private String sms = "";
        private final List<String> notices = new ArrayList<>();
        private final List<String> outside = new ArrayList<>();
        private final java.util.Map<WebView, Object[]> browsed = new java.util.WeakHashMap<>();

        @Test
        public void run() throws Exception {
            List<String> steps = Files.readAllLines(Paths.get(System.getProperty("standin.session")), StandardCharsets.UTF_8);
            // The backend stand-in starts in the sandbox, beside the app and the IM stand-in it
            // hands its notices to. Each code it texts reaches the phone: one "phone code" line a code.
            StandInServer server = StandInServer.start(0);
            System.setProperty("standin.sms", "");
            server.onCodeSent((phone, code) -> {
                synchronized (StartSession.class) {
                    System.setProperty("standin.sms", System.getProperty("standin.sms") + phone + " " + code + "\n");
                }
            });
            System.setProperty(HttpURL.SERVER_PROPERTY, server.baseUrl());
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
                        readSms();
                        if (line.contains("{sms}") && sms.isEmpty()) System.out.println("!! no code texted yet");
                        if (v instanceof TextView) ((TextView) v).setText(parts.length > 2 ? parts[2].replace("{sms}", sms) : "");
                        else System.out.println("!! no field " + parts[1]);
                        break;
                    case "back":
                        // The BACK key, down and up, through the key handling of the window on top.
                        View w = root();
                        long t = SystemClock.uptimeMillis();
                        w.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                        w.dispatchKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                        break;
                    case "scroll":
                        scroll(parts[1], parts.length > 2 ? Integer.parseInt(parts[2]) : 0);
                        break;
                    case "pull":
                        pull(parts[1]);
                        break;
                    case "hold":
                        finger(line.substring(4).trim(), null, true);
                        break;
                    case "swipe":
                        finger(line.substring(5).trim(), null, false);
                        break;
                    case "drag":
                        String[] ends = line.substring(4).trim().split("\\s+", 2);
                        finger(ends[0], ends.length > 1 ? ends[1] : "", true);
                        break;
                    case "push":
                        if (!PushManager.getInstance().deliver(RuntimeEnvironment.getApplication(), line.substring(4).trim())) {
                            System.out.println("!! no push receiver registered");
                        }
                        break;
                    case "notice":
                        notice();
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
                waitToasts();
                print(line);
            }
        }

        private Activity top() {
            return stack.get(stack.size() - 1).get();
        }

        /** The window on top: a showing popup, else a showing dialog, else the top screen. */
        private View root() {
            PopupWindow p = popup();
            if (p != null) return p.getContentView().getRootView();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) return d.getWindow().getDecorView();
            return top().getWindow().getDecorView();
        }

        private PopupWindow popup() {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView() != null ? p : null;
        }

        private void tap(String what) {
            View v = find(root(), what);
            if (v == null) {
                System.out.println("!! nothing shown as " + what);
                return;
            }
            // The innermost clickable view under the finger takes the tap (a check box ticks
            // itself); a row of a list with none is clicked through its list, as a finger would.
            View child = v;
            while (!v.isClickable() && v.getParent() instanceof View) {
                View p = (View) v.getParent();
                if (p instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) p;
                    int pos = list.getPositionForView(child);
                    if (!list.isEnabled() || list.getAdapter() instanceof android.widget.ListAdapter && !((android.widget.ListAdapter) list.getAdapter()).isEnabled(pos)) {
                        System.out.println("!! " + what + " is disabled: not tapped");
                        return;
                    }
                    list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                    return;
                }
                child = v = p;
            }
            if (!v.isEnabled()) System.out.println("!! " + what + " is disabled: not tapped");
            else v.performClick();
        }

        /** Brings row N (from 0, header rows counted) of a list on screen. */
        private void scroll(String what, int row) {
            View v = find(root(), what);
            if (v instanceof AdapterView) ((AdapterView<?>) v).setSelection(row);
            else if (v instanceof RecyclerView) ((RecyclerView) v).scrollToPosition(row);
            else System.out.println("!! no list " + what);
        }

        /** A finger drags the view down from its top by the height of the window, then lets go. */
        private void pull(String what) {
            View v = find(root(), what);
            if (v == null) {
                System.out.println("!! nothing shown as " + what);
                return;
            }
            int height = root().getHeight();
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i <= 11; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, v.getWidth() / 2f, 1 + height * Math.min(i, 10) / 10f, 0);
                v.dispatchTouchEvent(e);
                e.recycle();
            }
        }

        /**
         * A finger through the window on top, as the screen gets it: down on the view's centre (for a
         * swipe, near its right edge), held past the long-press timeout if asked, moved onto the centre
         * of the view named by onto (for a swipe, leftwards by most of the view's width) in moves each
         * under the touch slop, then up; the clock moves 20 ms between events.
         */
        private void finger(String what, String onto, boolean hold) {
            View w = root();
            View v = find(w, what);
            View target = onto == null || onto.isEmpty() ? null : find(w, onto);
            if (v == null || onto != null && target == null) {
                System.out.println("!! nothing shown as " + (v == null ? what : onto));
                return;
            }
            int[] at = new int[2];
            v.getLocationInWindow(at);
            float x = at[0] + v.getWidth() * (hold ? 0.5f : 0.9f), y = at[1] + v.getHeight() / 2f;
            float toX = x, toY = y;
            if (target != null) {
                target.getLocationInWindow(at);
                toX = at[0] + target.getWidth() / 2f;
                toY = at[1] + target.getHeight() / 2f;
            } else if (!hold) {
                toX = x - v.getWidth() * 0.8f;
            }
            if (x < 0 || y < 0 || x >= w.getWidth() || y >= w.getHeight()) {
                System.out.println("!! " + what + " is off the screen: not touched");
                return;
            }
            long down = SystemClock.uptimeMillis();
            touch(w, down, MotionEvent.ACTION_DOWN, x, y);
            int held = hold ? ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100 : 20;
            for (int t = 0; t < held; t += 20) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // each move is under the touch slop, as a finger's are, so the view under it sees the first one
            float slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
            int moves = toX == x && toY == y ? 0 : (int) (Math.hypot(toX - x, toY - y) / slop) + 1;
            for (int i = 1; i <= moves; i++) {
                touch(w, down, MotionEvent.ACTION_MOVE, x + (toX - x) * i / moves, y + (toY - y) * i / moves);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            touch(w, down, MotionEvent.ACTION_UP, toX, toY);
        }

        private void touch(View window, long down, int action, float x, float y) {
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            window.dispatchTouchEvent(e);
            e.recycle();
        }

        /** Taps the newest notification: its content intent is sent, and an auto-cancel one goes. */
        private void notice() {
            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification newest = null;
            for (StatusBarNotification n : nm.getActiveNotifications()) {
                if (newest == null || n.getPostTime() >= newest.getPostTime()) newest = n;
            }
            if (newest == null) {
                System.out.println("!! no notification");
                return;
            }
            Notification n = newest.getNotification();
            if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(newest.getTag(), newest.getId());
            try {
                if (n.contentIntent != null) n.contentIntent.send();
            } catch (Exception e) {
                System.out.println("!! notification: " + e);
            }
        }

        /**
         * Waits until the app's toast queue, which shows toasts 3 s apart from its own thread, has
         * shown what the step queued.
         */
        private void waitToasts() {
            for (Thread th : Thread.getAllStackTraces().keySet()) {
                if (!(th instanceof HandlerThread) || !"MyhandlerThread".equals(th.getName()) || !th.isAlive()) continue;
                int shown;
                do {
                    shown = ShadowToast.shownToastCount();
                    CountDownLatch done = new CountDownLatch(1);
                    if (!new Handler(((HandlerThread) th).getLooper()).post(done::countDown)) break;
                    try {
                        done.await(20, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    shadowOf(Looper.getMainLooper()).idle();
                } while (ShadowToast.shownToastCount() > shown);
            }
        }

        /** A view by id name, shown text or class simple name; "name>N" is child N (from 0) of the named view, if shown. */
        private View find(View view, String what) {
            Matcher m = CHILD.matcher(what);
            if (m.matches()) {
                View p = find(view, m.group(1));
                int n = Integer.parseInt(m.group(2));
                View c = p instanceof ViewGroup && n < ((ViewGroup) p).getChildCount() ? ((ViewGroup) p).getChildAt(n) : null;
                return c != null && c.getVisibility() == View.VISIBLE ? c : null;
            }
            return findNamed(view, what);
        }

        private static final Pattern CHILD = Pattern.compile("(.+)>(\\d+)");

        private View findNamed(View view, String what) {
            if (view.getVisibility() != View.VISIBLE) return null;
            if (what.equals(view.getClass().getSimpleName())) return view;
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
                    View found = findNamed(g.getChildAt(i), what);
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
            int quiet = 0;
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                boolean moved = follow() | scrolls();
                // Two quiet rounds: the last replies' views get a frame to be laid out in.
                if (moved || dispatcher.runningCallsCount() > 0 || dispatcher.queuedCallsCount() > 0) quiet = 0;
                else if (i > 2 && ++quiet >= 2) {
                    shadowOf(Looper.getMainLooper()).idle();
                    // A reply handled just now may have sent the next request.
                    if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) break;
                    quiet = 0;
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private int place;

        /**
         * Calls computeScroll() on each shown view of the window on top, as a frame's drawing does, so
         * that a scroll going on after the finger (a fling, a menu opening) runs to its end; tells
         * whether a view's scroll or place moved since the last round.
         */
        private boolean scrolls() {
            int last = place;
            place = computeScrolls(root());
            return place != last;
        }

        private int computeScrolls(View v) {
            if (v.getVisibility() != View.VISIBLE) return 0;
            v.computeScroll();
            int at = ((v.getScrollX() * 31 + v.getScrollY()) * 31 + v.getLeft()) * 31 + v.getTop();
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) at = at * 31 + computeScrolls(((ViewGroup) v).getChildAt(i));
            }
            return at;
        }

        /**
         * Runs the services the app started, starts the screen it asked for (pausing and stopping
         * the one beneath), and closes the ones that finished (the one beneath restarts, takes the
         * result and resumes). The ActivityManager reports the top screen as the running task.
         */
        private boolean follow() {
            boolean moved = false;
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                try {
                    Class<?> cls = Class.forName(service.getComponent().getClassName());
                    if (IntentService.class.isAssignableFrom(cls)) {
                        Robolectric.buildIntentService(cls.asSubclass(IntentService.class), service).create().handleIntent().destroy();
                    } else {
                        Robolectric.buildService(cls.asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
                    }
                } catch (Exception e) {
                    System.out.println("!! could not run " + service.getComponent().getClassName() + ": " + e);
                }
                moved = true;
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    if ((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && cls == top().getClass()) {
                        below.newIntent(next);
                    } else {
                        below.pause();
                        try {
                            stack.add(Robolectric.buildActivity(cls, next).setup());
                        } finally {
                            if (top() == below.get()) below.resume();
                            else below.stop();
                        }
                    }
                } catch (Exception e) {
                    System.out.println("!! could not open " + next.getComponent().getClassName() + ": " + e);
                }
                moved = true;
            } else if (next != null) {
                // What is shared goes with it: a chooser's inner intent (or the intent itself) carries the text.
                Intent sent = next.getParcelableExtra(Intent.EXTRA_INTENT) instanceof Intent ? (Intent) next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
                CharSequence shared = sent.getCharSequenceExtra(Intent.EXTRA_TEXT);
                outside.add(next.getAction() + " " + (next.getData() != null ? next.getData() : next.getCharSequenceExtra(Intent.EXTRA_TITLE))
                        + (shared != null ? " | " + shared.toString().replace("\n", " | ") : ""));
            }
            for (int i = stack.size() - 2; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    stack.remove(i).destroy();
                    moved = true;
                }
            }
            while (stack.size() > 1 && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                int code = shadowOf(done.get()).getResultCode();
                Intent data = shadowOf(done.get()).getResultIntent();
                done.pause();
                ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
                back.restart();
                shadowOf(top()).receiveResult(new Intent(top(), done.get().getClass()), code, data);
                back.resume();
                done.stop().destroy();
                moved = true;
            }
            moved |= browse(top().getWindow().getDecorView());
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.baseActivity = new ComponentName(top(), stack.get(0).get().getClass());
            task.topActivity = new ComponentName(top(), top().getClass());
            shadowOf((ActivityManager) top().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
            return moved;
        }

        /**
         * The phone's browser, a plain stand-in: a page a WebView is asked to load finishes
         * loading, and as it runs no script, an evaluation answers null (a page without that
         * function).
         */
        private boolean browse(View view) {
            boolean moved = false;
            if (view instanceof WebView) {
                org.robolectric.shadows.ShadowWebView web = shadowOf((WebView) view);
                Object[] done = browsed.computeIfAbsent((WebView) view, w -> new Object[2]);
                String url = web.getLastLoadedUrl();
                // Each load hands in its own string (Robolectric's page-load callbacks would apply
                // only to the loads after the first, and to scripts too): it starts and finishes here.
                if (url != null && url != done[0]) {
                    done[0] = url;
                    if (!url.startsWith("javascript:")) finishLoad((WebView) view, url);
                    moved = true;
                }
                android.webkit.ValueCallback<String> script = web.getLastEvaluatedJavascriptCallback();
                if (script != null && script != done[1]) {
                    done[1] = script;
                    script.onReceiveValue("null");
                    moved = true;
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) moved |= browse(((ViewGroup) view).getChildAt(i));
            }
            return moved;
        }

        private void finishLoad(WebView view, String url) {
            android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
            android.webkit.WebChromeClient chrome = shadowOf(view).getWebChromeClient();
            if (client != null) client.onPageStarted(view, url, null);
            if (chrome != null) chrome.onProgressChanged(view, 100);
            if (client != null) client.onPageFinished(view, url);
        }

        /** The codes texted to the phone since the last read, one "phone code" a line; keeps the last code. */
        private List<String> readSms() {
            String all = System.getProperty("standin.sms", "");
            List<String> got = new ArrayList<>();
            for (String l : all.substring(smsRead).split("\n")) {
                if (l.isEmpty()) continue;
                got.add(l);
                sms = l.substring(l.indexOf(' ') + 1);
            }
            smsRead = all.length();
            return got;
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
            PopupWindow p = popup();
            if (p != null) {
                texts.add("[popup]");
                texts(p.getContentView().getRootView(), texts);
            }
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (Toast t : shown.subList(Math.min(toasts, shown.size()), shown.size())) {
                texts.add("[toast] " + (t.getView() != null ? String.join(" ", textsOf(t.getView())) : toastText(t)));
            }
            toasts = shown.size();
            for (String s : outside) texts.add("[to another app] " + s);
            outside.clear();
            for (String s : readSms()) texts.add("[sms] " + s);
            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            for (StatusBarNotification n : nm.getActiveNotifications()) {
                String key = n.getKey() + n.getPostTime();
                if (notices.contains(key)) continue;
                notices.add(key);
                texts.add("[notice] " + n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)
                        + ": " + n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
            }
            for (String t : texts) System.out.println("   " + t);
        }

        private List<String> textsOf(View view) {
            List<String> out = new ArrayList<>();
            texts(view, out);
            return out;
        }

        /** A text toast keeps its text in its shadow only. */
        private String toastText(Toast t) {
            try {
                java.lang.reflect.Field f = ShadowToast.class.getDeclaredField("text");
                f.setAccessible(true);
                return String.valueOf(f.get(Shadow.extract(t)));
            } catch (ReflectiveOperationException e) {
                return "?";
            }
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

// The device stand-in: what the phone does for the app, and no more. Robolectric runs the app's
// code but opens no activity the app starts, runs no service and has no media store. This fills
// the media store from a folder, starts the app as the launcher does, opens each activity the app
// starts on top (an outside app's is only printed), closes finished ones and hands back their
// results, runs started services, lets time pass and videos play on, closes and reopens the app,
// has another video player, carries out the steps and prints the screen and a PNG of it each time
// it settles. Run as (steps are listed in README.md):
//   mvn -q test -Dtest=Device -Dvideos=<folder> -Dsteps="<step>;<step>" [-Dout=<png folder>]
package free.videoplayer.hdvideo.new_.videos.provideo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Device {

    /** An activity on the stack, with the one that asked for its result. */
    private static final class Opened {
        ActivityController<? extends Activity> controller;
        Intent intent;
        Activity caller;
        boolean stopped;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();
    private final List<Opened> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Map<String, Integer> lastStart = new HashMap<>();
    private final Set<Thread> hostThreads = new HashSet<>();
    private File out;
    private int shots;
    private int startId;
    private int toasts;

    @Test
    public void run() throws Exception {
        MediaStoreStandIn.install(new File(System.getProperty("videos")));
        // The phone's other video player: a view intent for a video resolves to it.
        ComponentName player = new ComponentName("phone.player", "phone.player.PlayerActivity");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(player);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("file");
        filter.addDataScheme("content");
        filter.addDataType("video/*");
        packages.addIntentFilterForActivity(player, filter);
        out = new File(System.getProperty("out", "target/screens"));
        out.mkdirs();
        hostThreads.addAll(Thread.getAllStackTraces().keySet());
        open(app.getPackageManager().getLaunchIntentForPackage(pkg), null);
        settle("launch");
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                toasts = ShadowToast.shownToastCount();
                step(step.trim());
                settle(step.trim());
            }
        }
    }

    private void step(String step) throws Exception {
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        int equals = verb.equals("tap") ? -1 : arg.indexOf('=');
        String name = equals < 0 ? arg : arg.substring(0, equals);
        String value = arg.substring(equals + 1);
        View view = verb.equals("back") || verb.equals("wait") || verb.equals("restart") ? null
                : find(name);
        if (verb.equals("tap")) {
            tap(view);
        } else if (verb.equals("type")) {
            view.requestFocus();
            ((TextView) view).setText(value);
        } else if (verb.equals("pick")) {
            int index = Integer.parseInt(value);
            if (view instanceof Spinner) {
                ((Spinner) view).setSelection(index);
            } else if (view instanceof AutoCompleteTextView) {
                // The drop-down of suggestions is the top window.
                View list = find(windows().get(0), v -> v instanceof AdapterView);
                click((AdapterView<?>) list, index);
            } else {
                click((AdapterView<?>) view, index);
            }
        } else if (verb.equals("search")) {
            ((TextView) view).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else if (verb.equals("back")) {
            Dialog dialog = dialog(windows().get(0));
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                stack.get(stack.size() - 1).controller.get().onBackPressed();
            }
        } else if (verb.equals("wait")) {
            // Videos play on only here, so that screens settle between steps.
            for (long left = Long.parseLong(arg); left > 0; left -= 50) {
                pump();
                play((int) Math.min(left, 50));
            }
        } else if (verb.equals("restart")) {
            restart();
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** A tap reaches the first clickable view from the one found up, or the list row it is in. */
    private static void tap(View view) {
        for (View v = view; v != null;
                v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView && !(v.getParent() instanceof AbsSpinner)) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new IllegalStateException("nothing to tap at " + view);
    }

    private static void click(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The first shown view, top window first, with the id name or the text (not a field's). */
    private View find(String name) {
        int id = app.getResources().getIdentifier(name, "id", pkg);
        for (View window : windows()) {
            View view = find(window, v -> id != 0 && v.getId() == id
                    || v instanceof TextView && !(v instanceof EditText)
                    && ((TextView) v).getText().toString().equals(name));
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("not on the screen: " + name);
    }

    private static View find(View view, Predicate<View> match) {
        if (!view.isShown()) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The windows on screen, top first: the top focusable one and those over it (taps pass). */
    private List<View> windows() {
        WindowManager manager = (WindowManager) app.getSystemService(Application.WINDOW_SERVICE);
        List<View> all = ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
        List<View> shown = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            shown.add(all.get(i));
            if ((((WindowManager.LayoutParams) all.get(i).getLayoutParams()).flags
                    & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                break;
            }
        }
        return shown;
    }

    private static Dialog dialog(View window) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow().getDecorView() == window) {
                return dialog;
            }
        }
        return null;
    }

    private Activity activity(View window) {
        for (Opened screen : stack) {
            if (screen.controller.get().getWindow().getDecorView() == window) {
                return screen.controller.get();
            }
        }
        return null;
    }

    private String name(View window) {
        Activity activity = activity(window);
        if (activity != null) {
            return activity.getClass().getName().substring(pkg.length() + 1);
        }
        Dialog dialog = dialog(window);
        if (dialog != null) {
            return "dialog " + dialog.getClass().getSimpleName();
        }
        int type = ((WindowManager.LayoutParams) window.getLayoutParams()).type;
        return type < WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW ? "popup window"
                : "overlay window";
    }

    /** Runs posted work, lets 50 ms pass, and does what the phone does with what the app asked. */
    private void pump() throws Exception {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            Activity caller = stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
            // Robolectric also lists each start with its request code (-1 unless for a result).
            int requestCode = -1;
            for (ShadowActivity.IntentForResult started; caller != null
                    && (started = shadowOf(caller).getNextStartedActivityForResult()) != null; ) {
                if (started.intent == intent) {
                    requestCode = started.requestCode;
                    break;
                }
            }
            ComponentName component = intent.getComponent();
            if (component == null || !pkg.equals(component.getPackageName())) {
                System.out.println("outside app: " + intent.toInsecureString());
            } else {
                open(intent, requestCode >= 0 ? caller : null);
            }
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(
                        Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            lastStart.put(name, ++startId);
            service.withIntent(intent).startCommand(0, startId);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service =
                    services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        for (String name : new ArrayList<>(services.keySet())) {
            // stopSelf(id) stops a service only when id is of its latest start.
            ShadowService shadow = shadowOf(services.get(name).get());
            int id = shadow.getStopSelfId();
            if (shadow.isStoppedBySelf() && (id == 0 || id == lastStart.get(name))) {
                services.remove(name).destroy();
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).controller.get().isFinishing()) {
                close(i);
            }
        }
    }

    private void open(Intent intent, Activity caller) throws Exception {
        Opened below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.controller.windowFocusChanged(false).pause();
        }
        Opened screen = new Opened();
        screen.intent = intent;
        screen.caller = caller;
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screen.controller = Robolectric.buildActivity(type, intent).setup();
        screen.controller.windowFocusChanged(true);
        stack.add(screen);
        if (below != null && !screen.controller.get().getWindow().isFloating()) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    private void close(int index) {
        boolean top = index == stack.size() - 1;
        Opened screen = stack.remove(index);
        end(screen, top);
        if (screen.caller != null) {
            ShadowActivity finished = shadowOf(screen.controller.get());
            shadowOf(screen.caller).receiveResult(
                    screen.intent, finished.getResultCode(), finished.getResultIntent());
        }
        if (top && !stack.isEmpty()) {
            Opened next = stack.get(stack.size() - 1);
            if (next.stopped) {
                next.controller.restart();
                next.stopped = false;
            }
            next.controller.resume().windowFocusChanged(true);
        }
    }

    /** Ends the screen: pauses it if it is the resumed top one, stops it unless stopped. */
    private static void end(Opened screen, boolean top) {
        if (top) {
            screen.controller.pause();
        }
        if (!screen.stopped) {
            screen.controller.stop();
        }
        screen.controller.destroy();
    }

    /** The phone closes the app and opens it anew: settings, databases and files stay. */
    private void restart() throws Exception {
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        for (boolean top = true; !stack.isEmpty(); top = false) {
            end(stack.remove(stack.size() - 1), top);
        }
        // Dialogs and drop-downs go with the app's process.
        WindowManager manager = (WindowManager) app.getSystemService(Application.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            manager.removeViewImmediate(window);
        }
        app.onCreate();
        open(app.getPackageManager().getLaunchIntentForPackage(pkg), null);
    }

    /**
     * Plays each playing video on screen on by ms; one that reaches its duration stops there and
     * its completion listener is called, as a phone's player does.
     */
    private void play(int ms) {
        List<VideoView> videos = new ArrayList<>();
        for (View window : windows()) {
            // Collects every shown video view: the match never ends the search.
            find(window, v -> v instanceof VideoView && !videos.add((VideoView) v));
        }
        for (VideoView video : videos) {
            if (!video.isPlaying()) {
                continue;
            }
            int duration = duration(video);
            int position = video.getCurrentPosition() + ms;
            if (duration > 0 && position >= duration) {
                video.seekTo(duration);
                video.pause();
                if (shadowOf(video).getOnCompletionListener() != null) {
                    shadowOf(video).getOnCompletionListener().onCompletion(null);
                }
            } else {
                video.seekTo(position);
            }
        }
    }

    /** The duration of the video's media store row (0 if none), which its view now reports. */
    private static int duration(VideoView video) {
        ShadowVideoView shadow = shadowOf(video);
        try (Cursor row = video.getContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { "duration" }, "_data=?",
                new String[] { String.valueOf(shadow.getVideoPath()) }, null)) {
            shadow.setDuration(row != null && row.moveToFirst() ? row.getInt(0) : 0);
        }
        return video.getDuration();
    }

    private static String time(int ms) {
        return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    /** True while a thread the app started, or a loader, is still at work. */
    private boolean busy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-") && !hostThreads.contains(thread)) {
                return true;
            }
        }
        return ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
    }

    /**
     * Pumps until the app is idle and the screen has stayed the same for half a second; prints
     * each screen that stays, so a screen the app leaves by itself (the splash) shows too.
     */
    private void settle(String step) throws Exception {
        String last = "";
        String shown = null;
        int same = 0;
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            boolean idle = !busy();
            pump();
            String now = screen();
            same = now.equals(last) ? same + 1 : 0;
            last = now;
            if (same >= 10 && !now.equals(shown)) {
                show(shown == null ? step : step + " (later)", now);
                shown = now;
            }
            if (same >= 10 && idle) {
                return;
            }
        }
        if (shown == null) {
            show(step, last);
        }
    }

    private String screen() {
        StringBuilder text = new StringBuilder();
        for (View window : windows()) {
            Activity activity = activity(window);
            String asks = activity == null ? "" : (activity.getRequestedOrientation()
                    == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ", portrait" : "")
                    + ((activity.getWindow().getAttributes().flags
                    & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0 ? ", screen on" : "");
            text.append(name(window)).append(asks.isEmpty() ? "" : " (" + asks.substring(2) + ")")
                    .append('\n');
            describe(window, text);
        }
        if (text.length() == 0) {
            text.append("no window of the app\n");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            text.append("toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        }
        return text.toString();
    }

    private static void describe(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof VideoView) {
            VideoView video = (VideoView) view;
            text.append("  video ").append(shadowOf(video).getVideoPath())
                    .append(video.isPlaying() ? " (playing, " : " (not playing, ")
                    .append(time(video.getCurrentPosition())).append(" of ")
                    .append(time(duration(video))).append(")\n");
        } else if (view instanceof CompoundButton) {
            text.append(((CompoundButton) view).isChecked() ? "  [x] " : "  [ ] ")
                    .append(((CompoundButton) view).getText()).append('\n');
        } else if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            CharSequence hint = ((EditText) view).getHint();
            text.append("  hint \"").append(hint == null ? "" : hint).append("\"\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("  \"").append(((TextView) view).getText()).append("\"\n");
        } else if (view instanceof ImageView && view.getId() > 0) {
            try {
                String id = view.getResources().getResourceEntryName(view.getId());
                text.append("  [").append(id).append("]\n");
            } catch (Resources.NotFoundException e) {
                // An id made at run time has no name.
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            describe(((ViewGroup) view).getChildAt(i), text);
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private void show(String step, String screen) throws Exception {
        System.out.println("== " + step);
        System.out.print(screen);
        for (View window : windows()) {
            // Drawable state changes (a box being ticked) end as they would have by now on a phone.
            window.jumpDrawablesToCurrentState();
            // Robolectric draws no frames: the frame time that animations read is set to now.
            Object attachInfo = field(View.class, "mAttachInfo").get(window);
            long now = SystemClock.uptimeMillis();
            field(attachInfo.getClass(), "mDrawingTime").setLong(attachInfo, now);
            Bitmap bitmap = Bitmap.createBitmap(
                    window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            String name = name(window).replaceAll("[^\\w.-]", "_");
            File file = new File(out, String.format("%02d-%s.png", ++shots, name));
            try (FileOutputStream stream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("png " + file.getPath());
        }
    }
}

package com.iflytek.app_student.modules;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.homepage.HomeActivity;
import com.iflytek.xrx.module_user_manager.student.StudentLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the modules' tests share: the student start (log in as the seeded student and land on the
 * home screen the router opens), waiting for answers from the stand-in server, and following the
 * screens one screen opens.
 */
public final class Student {

    public static final String LOGIN_NAME = "xiaoming";
    public static final String PASSWORD = "study123";
    /** A phone's screen. */
    public static final String SCREEN = "w360dp-h640dp";

    private Student() {
    }

    /** Logs in through the login screen and returns the home screen it routes to. */
    public static HomeActivity login() {
        return login(LOGIN_NAME, PASSWORD);
    }

    /** The same as another seeded student. */
    public static HomeActivity login(String loginName, String password) {
        StudentLoginActivity login = Robolectric.buildActivity(StudentLoginActivity.class).setup().get();
        ((EditText) login.findViewById(AppResources.id.et_username)).setText(loginName);
        ((EditText) login.findViewById(AppResources.id.et_password)).setText(password);
        login.findViewById(AppResources.id.btn_login).performClick();
        Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertTrue("the router opens the home screen: " + next, next.getComponent().getClassName().equals(HomeActivity.class.getName()));
        return (HomeActivity) build(next);
    }

    /**
     * Opens a homework from the list as the student does: the to-do list (or the done list), paged
     * on until the row is there, then its button.
     */
    public static Activity openHomework(HomeActivity home, String stuHwId, boolean done) {
        com.iflytek.app_student.modules.homepage.fragment.HomeworkFragment work =
                waitFor(() -> fragment(home, com.iflytek.app_student.modules.homepage.fragment.HomeworkFragment.class));
        if (done) {
            work.getView().findViewById(com.iflytek.app_student.R.id.tv_finish).performClick();
            settle();
        }
        com.iflytek.app_student.modules.homepage.fragment.WorkListFragment list =
                (com.iflytek.app_student.modules.homepage.fragment.WorkListFragment) waitFor(() -> work.getChildFragmentManager().getFragments().size() == 2
                        ? work.getChildFragmentManager().getFragments().get(done ? 1 : 0) : null);
        android.support.v7.widget.RecyclerView rows = waitFor(() -> {
            android.support.v7.widget.RecyclerView rv = list.getView().findViewById(com.iflytek.app_student.R.id.rv_stu_work);
            return rv.getAdapter().getItemCount() > 0 ? rv : null;
        });
        com.iflytek.app_student.modules.homepage.adapter.WorkListAdapter adapter =
                (com.iflytek.app_student.modules.homepage.adapter.WorkListAdapter) rows.getAdapter();
        int position = waitFor(() -> {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (adapter.getItems().get(i).getStuHwId().equals(stuHwId)) {
                    return i;
                }
            }
            rows.scrollBy(0, 100000);
            pull(list.getView().findViewById(com.iflytek.app_student.R.id.refreshLayout), -600);
            return null;
        });
        rows.scrollToPosition(position);
        settle();
        android.support.v7.widget.RecyclerView.ViewHolder holder = waitFor(() -> rows.findViewHolderForAdapterPosition(position));
        holder.itemView.findViewById(com.iflytek.app_student.R.id.tv_function).performClick();
        return next(home);
    }

    /**
     * Asks the homework service (the stand-in server) what it now holds, as the app would: a form
     * POST to /homework_middle_service/stuapp/ENDPOINT with the student's token and the given
     * name/value pairs. (The tests look at the server through its answers: under Robolectric the
     * server may run in another sandbox's copy of its classes.)
     */
    public static com.google.gson.JsonObject service(String endpoint, String... nameValues) {
        return serviceFor(String.valueOf(com.iflytek.xrx.module_user_manager.common.UserManager.INSTANCE.getToken()), endpoint, nameValues);
    }

    /** The same with the given token. */
    public static com.google.gson.JsonObject serviceFor(String token, String endpoint, String... nameValues) {
        StringBuilder form = new StringBuilder("token=");
        try {
            form.append(java.net.URLEncoder.encode(token, "UTF-8"));
            for (int i = 0; i + 1 < nameValues.length; i += 2) {
                form.append('&').append(nameValues[i]).append('=').append(java.net.URLEncoder.encode(nameValues[i + 1], "UTF-8"));
            }
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL("https://homework-api.example/homework_middle_service/stuapp/" + endpoint).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            try (java.io.InputStream in = c.getInputStream(); java.util.Scanner text = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return new com.google.gson.JsonParser().parse(text.hasNext() ? text.next() : "{}").getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The student's homework of that id as the service lists it (to do or done), or null. */
    public static com.google.gson.JsonObject homework(String stuHwId) {
        for (String complete : new String[]{"0", "1"}) {
            com.google.gson.JsonObject page = service("loadWorkList", "subjectCode", "-1", "completeStatus", complete,
                    "pageIndex", "1", "pageSize", "1000", "lastCreateTime", "-1");
            for (com.google.gson.JsonElement e : page.getAsJsonObject("result").getAsJsonArray("list")) {
                if (e.getAsJsonObject().get("stuHwId").getAsString().equals(stuHwId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Calls the web screen's JS bridge as its page does, and lets the app settle. */
    public static Object call(Object bridge, String name, Object... args) throws Exception {
        for (java.lang.reflect.Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                Object result = m.invoke(bridge, args);
                settle();
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity build(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the given one (or a fragment of it) started, built. */
    public static Activity next(Activity from) {
        Intent next = waitFor(() -> shadowOf(from).getNextStartedActivity());
        return build(next);
    }

    /** The next intent the given activity started, waiting for it. */
    public static Intent nextIntent(Activity from) {
        return waitFor(() -> shadowOf(from).getNextStartedActivity());
    }

    /** Runs the main looper until the value is there (not null and not false), for at most 10 s. */
    public static <T> T waitFor(Callable<T> value) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                T v = value.call();
                if (v != null && !Boolean.FALSE.equals(v)) {
                    return v;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited 10 s in vain; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper and the background calls settle for a moment. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** A finger pulls the view down (dy > 0) or up (dy < 0) by dy pixels and lets go. */
    public static void pull(View view, int dy) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        dispatch(view, t, android.view.MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            dispatch(view, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 10f);
        }
        dispatch(view, t + 120, android.view.MotionEvent.ACTION_UP, x, y + dy);
        settle();
    }

    private static void dispatch(View view, long time, int action, float x, float y) {
        android.view.MotionEvent e = android.view.MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The first view of that class in the tree. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view tree, one view a line (id, class, bounds, text): for a failing test's message. */
    public static String dump(View v) {
        StringBuilder out = new StringBuilder();
        dump(v, 0, out);
        return out.toString();
    }

    private static void dump(View v, int depth, StringBuilder out) {
        String id = "-";
        try {
            id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
        } catch (RuntimeException e) {
            id = String.valueOf(v.getId());
        }
        out.append(new String(new char[depth * 2]).replace('\0', ' ')).append(id).append(' ').append(v.getClass().getSimpleName())
                .append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append(v.getVisibility() == View.VISIBLE ? "" : " hidden");
        if (v instanceof android.widget.TextView) {
            out.append(" \"").append(((android.widget.TextView) v).getText()).append('"');
        }
        out.append('\n');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                dump(((android.view.ViewGroup) v).getChildAt(i), depth + 1, out);
            }
        }
    }

    public static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The fragment of that class shown in the activity (searching child fragments too). */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            Fragment found = find(f, type);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }

    private static Fragment find(Fragment f, Class<?> type) {
        if (type.isInstance(f)) {
            return f;
        }
        if (f.isAdded()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                Fragment found = find(c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }
}

package com.zenvelia.free;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** What the app's tests share: the backend stand-in on the port the app's settings name, waiting, screenshots. */
public final class AppTestSupport {
    public static final int PORT = 8089;
    public static final String ANONYMOUS = "anonymous-0c6f2a1e";
    private static Backend backend;
    private static final List<ActivityController<CalendarActivity>> calendars = new ArrayList<>();

    private AppTestSupport() {
    }

    /** The backend stand-in, started once for the whole run. */
    public static synchronized Backend backend() throws IOException {
        if (backend == null) {
            backend = Backend.start(PORT);
        }
        return backend;
    }

    /** Calls the stand-in as a client would: a JSON body, the token given, the answer's JSON (or null). */
    public static JsonElement call(String method, String path, String token, Object body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() >= 300) {
            throw new IOException(method + " " + path + ": " + connection.getResponseCode());
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }

    /** Makes an account on the stand-in, as another phone would, and answers its session token. */
    public static String account(String email, String password) throws IOException {
        backend();
        Map<String, String> account = new HashMap<>();
        account.put("username", email);
        account.put("password", password);
        call("POST", "/sign-up", ANONYMOUS, account);
        return call("POST", "/sign-in", ANONYMOUS, account).getAsJsonObject().get("token").getAsString();
    }

    /** The id of the account with the address, as the stand-in answers it to that account's session. */
    public static String accountId(String token, String email) throws IOException {
        return call("GET", "/account/" + email, token, null).getAsJsonObject().get("id").getAsString();
    }

    /** Adds a member to the account of the session, as another phone would; answers the member's JSON. */
    public static JsonObject member(String token, String email, String firstName, String country) throws IOException {
        Map<String, Object> user = new HashMap<>();
        user.put("accountId", accountId(token, email));
        user.put("firstName", firstName);
        user.put("birthDate", "2020-01-15");
        user.put("gender", "FEMALE");
        user.put("country", country);
        return call("POST", "/user", token, user).getAsJsonObject();
    }

    /** Signs in through the app's sign-in screen, as a user would, and waits for the calendar it opens. */
    public static void signIn(String email, String password) throws Exception {
        for (ActivityController<CalendarActivity> open : calendars) {
            if (open.get().getApplication() == VaxApp.getInstance()) {
                open.pause().stop().destroy();
            }
        }
        calendars.clear();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        submit(login, email, password);
        waitFor("the calendar after signing in", () -> shadowOf(login).peekNextStartedActivity() != null);
        idle();
        shadowOf(login).getNextStartedActivity();
        controller.pause().stop().destroy();
    }

    /** Types the address and password into the sign-in screen and presses its button. */
    public static void submit(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.editTextAccount)).setText(email);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.buttonSubmit).performClick();
    }

    /** Opens the calendar of the signed-in account, location allowed, and waits until it has loaded. */
    public static CalendarActivity openCalendar() throws Exception {
        shadowOf(VaxApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<CalendarActivity> controller = Robolectric.buildActivity(CalendarActivity.class).setup();
        calendars.add(controller);
        CalendarActivity calendar = controller.get();
        waitFor("the calendar to load", () -> calendar.findViewById(R.id.calendar_loader).getVisibility() != View.VISIBLE);
        idle();
        return calendar;
    }

    /** The controller of the calendar that openCalendar opened last, to pause and resume it as Android would. */
    public static ActivityController<CalendarActivity> shownCalendar() {
        return calendars.get(calendars.size() - 1);
    }

    /** The dialog on screen whose message is the given text, or null. */
    public static Dialog dialogSaying(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    /** Records a jab for a member on the stand-in, as another phone would. */
    public static JsonObject jab(String token, long userId, long productId, String appliedOn) throws IOException {
        Map<String, Object> jab = new HashMap<>();
        jab.put("product_id", productId);
        jab.put("appliedOn", appliedOn);
        return call("POST", "/user/" + userId + "/jab/", token, jab).getAsJsonObject();
    }

    /** Waits for the activity that the given one starts, checks its class, and runs it. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
        return start(from, type).get();
    }

    /** As follow, with the controller that moves the new activity through its lifecycle. */
    public static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) throws InterruptedException {
        waitFor(type.getSimpleName() + " to start", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Waits for the dialog saying the message and presses one of its buttons. */
    public static void press(String message, int button) throws Exception {
        waitFor("the dialog \"" + message + "\"", () -> dialogSaying(message) != null);
        ((androidx.appcompat.app.AlertDialog) dialogSaying(message)).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app finish what it is doing: replies still travelling are run on the main looper. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lays the window out on a 720x1280 screen, as the phone would before drawing it. */
    public static View layout(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        return view;
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) throws IOException {
        View view = layout(activity);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

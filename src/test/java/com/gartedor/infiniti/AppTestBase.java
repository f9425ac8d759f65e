package com.gartedor.infiniti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import apiserver.ApiServer;

/**
 * What the tests share: the stand-in API server, a signed-in user, and ways to act on a screen and
 * wait for the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String EMAIL = "ana@example.com";
    // MD5 of "secret", as the app sends passwords
    static final String SECRET_MD5 = "5ebe2294ecd0e0f08eab7690d2a6ee69";

    ApiServer server;
    GlobalClass app;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer();
        app = (GlobalClass) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // Registers a user on the server and returns the id it was given
    String register(String email) {
        JsonObject user = new JsonObject();
        String[][] fields = {{"name", "Ana"}, {"lastname", "Rivera"}, {"email", email}, {"password", SECRET_MD5},
                {"phone", "5550001111"}, {"model", "Q50"}, {"year", "2020"}, {"color", "Negro"}, {"plate", "ABC123"}, {"vin", "VIN0001"}};
        for (String[] field : fields) {
            user.addProperty(field[0], field[1]);
        }
        return server.answer("/register", user).get("id").getAsString();
    }

    // Registers a user and stores its login, as the app does after logging in
    String signIn() {
        String id = register(EMAIL);
        new SessionManager(app).createLoginSession("secret", SECRET_MD5, EMAIL, id, "5550001111", "Ana");
        return id;
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    // Opens the screen and makes it again, as on turning the phone, before the server answers
    <T extends Activity> T turnedBeforeTheAnswer(Class<T> screen) {
        synchronized (server) {
            return Robolectric.buildActivity(screen).setup().recreate().get();
        }
    }

    // Runs the main thread half a second more, for answers still on their way
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > end);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    // Runs the main thread until the supplier gives something other than null or false
    static <T> T until(Supplier<T> found) {
        long deadline = System.currentTimeMillis() + 10000;
        T value;
        while ((value = found.get()) == null || Boolean.FALSE.equals(value)) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return value;
    }

    static void toastShows(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // Taps the view, checks the dialog's question, that NO only closes it and that YES calls
    static void asksBeforeCalling(Activity screen, int view, String question, String number) {
        click(screen, view);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        click(screen, view);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        calls(screen, number);
    }

    static void calls(Activity screen, String number) {
        Intent call = until(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    // Waits for the screen to open another one, and checks which
    static Intent opens(Activity from, Class<?> screen) {
        Intent next = until(() -> shadowOf(from).getNextStartedActivity());
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}

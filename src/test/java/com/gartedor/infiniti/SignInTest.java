/*
 * Tests login, password reset and registration against ApiServer, and what they leave in the
 * SessionManager preferences. A stored session makes Login go on to Home without typing. A stored
 * hash that no longer matches is replaced by the next typed login. After logout, Login waits for
 * the user to type.
 */
package com.gartedor.infiniti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;

import java.util.HashMap;

public class SignInTest extends AppTestBase {

    @Test
    public void logInOpensHomeWithTheUserInTheSession() {
        String id = register(EMAIL);
        Login login = open(Login.class);
        type(login, R.id.email, EMAIL);
        // The clear password is typed, and the login can only match the hash registered for the
        // user.
        type(login, R.id.password, "secret");
        click(login, R.id.loginBtn);
        opens(login, Home.class);
        HashMap<String, String> user = new SessionManager(app).getUserDetails();
        assertEquals(id, user.get("UserId"));
        assertEquals(EMAIL, user.get("email"));
        assertEquals("Ana", user.get("name"));
        assertEquals("5550001111", user.get("phone"));
        // None of the stored values is the clear password.
        assertFalse(app.getSharedPreferences("InfinitiSession", Context.MODE_PRIVATE).getAll().containsValue("secret"));
    }

    @Test
    public void logInErrors() {
        register(EMAIL);
        Login login = open(Login.class);
        type(login, R.id.email, EMAIL);
        // With the password empty the screen asks for all fields, and with a wrong password it
        // asks to check them. Once the server stops it reports a connection error, and none of the
        // three attempts opens a screen.
        click(login, R.id.loginBtn);
        toastShows("All Fields Required");

        type(login, R.id.password, "secreto");
        click(login, R.id.loginBtn);
        toastShows("Favor verificar su Email o Contraseña");

        server.stop();
        click(login, R.id.loginBtn);
        toastShows("Connection error");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void storedSessionLogsInWithoutTyping() {
        signIn();
        // The session stored by signIn is enough for Login to open Home.
        Login login = open(Login.class);
        opens(login, Home.class);
    }

    @Test
    public void typedLoginReplacesAnOutdatedStoredOne() {
        String id = register(EMAIL);
        // The stored hash is not the registered one, so the automatic login fails when Login
        // opens. Typing the right password then logs in and stores SECRET_MD5 in its place.
        new SessionManager(app).createLoginSession("viejo", "0ld", EMAIL, id, "5550001111", "Ana");
        Login login = open(Login.class);
        toastShows("Favor verificar su Email o Contraseña");
        type(login, R.id.password, "secret");
        click(login, R.id.loginBtn);
        opens(login, Home.class);
        assertEquals(SECRET_MD5, new SessionManager(app).getUserDetails().get("password"));
    }

    @Test
    public void forgottenPassword() {
        register(EMAIL);
        Login login = open(Login.class);
        // An empty email is refused before any request, an unknown email gets the retry toast, and
        // a registered email gets the instructions message.
        click(login, R.id.olvidarBtn);
        toastShows("Favor entrar el email");

        type(login, R.id.email, "nadie@example.com");
        click(login, R.id.olvidarBtn);
        toastShows("Favor tratar nuevamente");

        type(login, R.id.email, EMAIL);
        click(login, R.id.olvidarBtn);
        toastShows("Por favor verifica tu e-mail. En unos momentos recibirá instrucciones para recuperar tu contraseña.");
    }

    /**
     * Fills every field of the registration form; only the email and the confirming password
     * differ between tests.
     */
    private static Register fillRegister(String email, String password2) {
        Register register = open(Register.class);
        type(register, R.id.nombre, "Luis");
        type(register, R.id.apellido, "Ortiz");
        type(register, R.id.emailRegister, email);
        type(register, R.id.passwordRegister, "secret");
        type(register, R.id.passwordRegister2, password2);
        type(register, R.id.telefono, "5552223333");
        type(register, R.id.modelo, "QX60");
        type(register, R.id.year, "2021");
        type(register, R.id.color, "Blanco");
        type(register, R.id.tablilla, "XYZ789");
        type(register, R.id.vin, "VIN0002");
        return register;
    }

    @Test
    public void registerStoresTheSessionAndOpensHome() {
        Register register = fillRegister("luis@example.com", "secret");
        click(register, R.id.registerBtn);
        opens(register, Home.class);
        HashMap<String, String> user = new SessionManager(app).getUserDetails();
        // The first user registered gets id 1, and the server keeps the hash, not the clear
        // password.
        assertEquals("1", user.get("UserId"));
        assertEquals("luis@example.com", user.get("email"));
        assertEquals(SECRET_MD5, server.users.get(0).get("password").getAsString());
        assertEquals("XYZ789", server.users.get(0).get("plate").getAsString());
    }

    @Test
    public void registerErrors() {
        register(EMAIL);
        // The confirmation differs from the password only in the case of one letter, which is
        // already a mismatch.
        Register register = fillRegister("luis@example.com", "secreT");
        click(register, R.id.registerBtn);
        toastShows("Password not match");

        type(register, R.id.passwordRegister2, "secret");
        // A field holding a single space counts as empty.
        type(register, R.id.tablilla, " ");
        click(register, R.id.registerBtn);
        toastShows("All Fields Required");

        type(register, R.id.tablilla, "XYZ789");
        // The email is already registered, so the user is turned away and the server still holds
        // one user.
        type(register, R.id.emailRegister, EMAIL);
        click(register, R.id.registerBtn);
        toastShows("Email ya registrado");
        assertEquals(1, server.users.size());
    }

    @Test
    public void logOutClearsTheSessionAndOpensLogin() {
        signIn();
        Home home = open(Home.class);
        shadowOf(home).clickMenuItem(R.id.action_salir);
        opens(home, Login.class);
        assertFalse(new SessionManager(app).isLoggedIn());

        // With the session gone, a new Login starts nothing and shows an empty email field.
        Login login = open(Login.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", text(login, R.id.email));
    }
}

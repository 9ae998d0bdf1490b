package com.db.nascorp.demo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.db.nascorp.demo.RestAPI.Api;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.pedant.SweetAlert.SweetAlertDialog;
import schoolserver.SchoolServer;

/**
 * Tests' support: {@code @Rule public TestServer server = new TestServer();} starts the server
 * stand-in (stubs/server) with fresh seed data for each test, points {@link Api} at it and stops it after.
 */
public class TestServer extends ExternalResource {
    public static final Path DATA = Paths.get(System.getProperty("user.dir"), "stubs", "server", "school-data.json");
    private static TestServer current;
    private SchoolServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system pick a free port, which port() reads back. The seed file is read
        // here, so each test starts from unchanged data.
        server = SchoolServer.start(0, DATA);
        // Must be set before anything calls json(): with current null, "${host}" stays unreplaced.
        current = this;
        Api.BASE_URL = url() + "/";
        Api.SCHEME = "http://";
        Api.BASE_URL_After_Login = url();
        // FileProvider keeps each authority's folders in a static cache; each test has new folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Override
    protected void after() {
        server.stop();
        // From here on, seed() returns "${host}" literally.
        current = null;
    }

    public int port() {
        return server.port();
    }

    /** http://127.0.0.1:port */
    public String url() {
        return "http://" + host();
    }

    /** 127.0.0.1:port, the school's saved "BaseURL" */
    public String host() {
        return "127.0.0.1:" + server.port();
    }

    /** Points the app's calls after login at a path the server answers with HTTP 404: answers without a body. */
    public void answerHttpErrors() {
        Api.BASE_URL_After_Login = url() + "/down";
    }

    /** Saves the "LoginDetails" of the seeded user un/pwd and "LoginDetails_BaseUrl" of the first school. */
    public void login(String un, String pwd) {
        JsonObject user = null;
        for (JsonElement e : seed().getAsJsonArray("users")) {
            // No break, so if two seeded users share un, the last one wins.
            if (e.getAsJsonObject().get("un").getAsString().equals(un)) user = e.getAsJsonObject();
        }
        if (user == null) throw new IllegalArgumentException("no seeded user " + un);
        JsonObject d = user.getAsJsonObject("data");
        Context c = RuntimeEnvironment.getApplication();
        // pwd is stored as given and not checked against the seed; a different one gets the
        // server's "Invalid username or password". commit() writes synchronously, so the app reads
        // it straight away.
        c.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).edit()
                .putString("Username", un).putString("Password", pwd)
                .putInt("uid", num(d, "uid")).putInt("sid", num(d, "sid"))
                .putInt("pid", num(d, "pid")).putInt("eid", num(d, "eid"))
                .putString("UserType", d.has("UserType") ? d.get("UserType").getAsString() : "")
                .commit();
        // Always the first school; an empty "schools" array throws IndexOutOfBoundsException.
        JsonObject school = seed().getAsJsonArray("schools").get(0).getAsJsonObject();
        c.getSharedPreferences("LoginDetails_BaseUrl", Context.MODE_PRIVATE).edit()
                .putString("BaseURL", host()).putString("SchoolName", school.get("name").getAsString())
                .putString("Town", school.get("town").getAsString())
                .putString("Address", school.get("address").getAsString())
                .putString("ImageURL", "").commit();
    }

    /** The seed data file as JSON (while a server runs, "${host}" replaced): rows for the adapters that no call lists. */
    public static JsonObject seed() {
        try {
            // Re-read from disk each time, so calls' changes never show here; use data() for
            // those.
            return json(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The server's live data now (a copy, "${host}" replaced): shows what the calls changed. */
    public JsonObject data() {
        // Printing and re-parsing gives a copy, so editing the result doesn't change the server.
        return json(server.data().toString());
    }

    private static JsonObject json(String text) {
        return new Gson().fromJson(current == null ? text : text.replace("${host}", current.host()), JsonObject.class);
    }

    /** GETs pathAndQuery (e.g. "/gw/mob/tasks?un=..&pwd=..&eid=2&cursor=1") from the server: the answer as JSON. */
    public JsonObject get(String pathAndQuery) {
        return json(page(url() + pathAndQuery));
    }

    /** GETs the whole address url: the answer as text (e.g. a print page the app opens). */
    public static String page(String url) {
        try {
            // A non-2xx answer makes getInputStream throw, so get() fails instead of returning the
            // status 0 JSON.
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = con.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until condition holds (Retrofit callbacks are posted to it); fails after ~10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idle() runs only tasks already due; delayed ones need idleFor, as in
            // waitForProgressToClose.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met within 10 s");
            try {
                // The pause lets the server and HTTP client threads answer between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper, its clock too (a dismissed SweetAlertDialog animates out), until no progress dialog shows. */
    public static void waitForProgressToClose() {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // Dismissed dialogs stay in this list, hence the isShowing check.
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d instanceof SweetAlertDialog && ((SweetAlertDialog) d).getAlertType() == SweetAlertDialog.PROGRESS_TYPE) return false;
            return true;
        });
    }

    private static int num(JsonObject o, String key) {
        // A missing or null id is saved as 0; a non-numeric value throws.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }
}

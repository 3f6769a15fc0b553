package com.obnetia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obnetia.openapi.JyslSDK;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import stubs.SdkServer;

/** Plays the game's side: starts the server stand-in, opens an Activity and inits the SDK with it. */
public class SdkTestHelper {
    public static int resultCode;
    public static JSONObject resultData;

    public static Activity startGame() throws Exception {
        // Fixed port 18080.
        SdkServer.start(18080);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Reset so a result from an earlier test is not seen.
        resultCode = 0;
        resultData = null;
        // init stores this Activity, which PlatformConfig needs before DcHttp is first used.
        JyslSDK.getInstance().init(activity, (code, data) -> {
            resultCode = code;
            resultData = data;
        });
        return activity;
    }

    /** Runs the main looper until done holds, as the answers of background requests arrive there. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, before the assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // Runs callbacks that background threads posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}

/*
 * One test with no assertions that walks through the splash, consent, Init, login, a role upload,
 * a payment, a parameter lookup, logout and exit in order, reusing ChannelManagerTest's helpers.
 * Its only result is what gets printed.
 */
package com.ixtaren.eazychannellib;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.ixtaren.eazychannellib.ChannelManagerTest.call;
import static com.ixtaren.eazychannellib.ChannelManagerTest.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixtaren.projectg.IxtaRenMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start: plays the host as Android and the game's scripts would. UnityPlayer prints each
 * message the game receives as "UnitySendMessage object.method message".
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void play() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The game is built from the intent the splash started, so it begins as it would after the
        // splash.
        Activity game = Robolectric.buildActivity(IxtaRenMainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // Consent comes first, since User.login needs Sdk to be initialised.
        click(BUTTON_POSITIVE);

        ChannelManager.instance().Init(game, result -> System.out.println("Init answered " + result));
        ChannelManagerTest.login("player1");
        call(4, ChannelManagerTest.ROLE);
        call(2, ChannelManagerTest.ORDER);
        System.out.println("game parameter 1 = " + call(14, "1"));
        call(3, "");
        call(9, "");
        // Id 9 opens Sdk's exit dialog, and pressing Exit sends the quit message to the game.
        click(BUTTON_POSITIVE);
    }
}

/*
 * Drives ChannelManager through the game's real activity under Robolectric and checks what it
 * sends to the game and to the SDK classes. Each test first clears the singletons and captures
 * standard output. launch() then agrees to the privacy prompt so that Sdk is initialised, and
 * call() invokes CallCustomFunction by numeric id. Results are read from UnityPlayer.messages,
 * which holds what the game would receive, and from printed lines, which show what reached Sdk,
 * User and Payment. click() answers whichever dialog is newest and drains the main looper so that
 * its callbacks finish before the assertions.
 */
package com.ixtaren.eazychannellib;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.unity3d.player.UnityPlayer.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixtaren.projectg.IxtaRenMainActivity;
import com.jysuc.Payment;
import com.jysuc.Sdk;
import com.jysuc.User;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {

    /**
     * Single-quoted JSON, which org.json's tokenizer accepts. The tests show roleName, roleId and
     * roleBalance arriving at User as gameRoleName, gameRoleID and gameBalance.
     */
    static final String ROLE = "{'serverId':'s1','serverName':'East','roleName':'Mia','roleId':'r7','roleBalance':'30',"
            + "'roleVIPLevel':'2','roleLevel':'12','society':'Owls','createTime':'170','gameRolePower':'900'}";
    /**
     * The role keys with the order keys spliced in before the closing brace. Money 6.00 reaches
     * OrderInfo as amount and price 6.0, and count 3 arrives as an int.
     */
    static final String ORDER = ROLE.replace("}", ",'orderId':'o1','productName':'Gems','count':'3','money':'6.00',"
            + "'productId':'p6','productDesc':'d','rExInfo':'x','notifyUrl':'n'}");
    /**
     * The exact message line the game gets once Sdk.init succeeds; launch() asserts it is the only
     * one.
     */
    private static final String INIT = "DeviceStatusMonitor.SdkInitComoplete ";

    /**
     * Sdk, User and Payment report their calls only through System.out, so the tests read those
     * calls from here.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Kept so that restoreConsole can put the real stream back after each test.
     */
    private final PrintStream console = System.out;
    private ActivityController<IxtaRenMainActivity> game;

    @Before
    public void resetStaticState() throws Exception {
        // Sdk, User and Payment create their instance lazily. Clearing INSTANCE therefore gives
        // each test a fresh inited flag, no logged-in user and an unpaid Payment. Without this,
        // one test's login would turn the next test's login into an account switch.
        for (Class<?> type : new Class<?>[] {ChannelManager.class, Sdk.class, User.class, Payment.class}) {
            set(null, type, "INSTANCE", null);
        }
        // messages is static, so without this it would still hold the previous test's lines.
        messages.clear();
        // Autoflush makes each println show up in out at once.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
    }

    /**
     * Static fields take a null target. setAccessible is required because INSTANCE and paid are
     * private.
     */
    private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Static and package-visible so that UnityHostExample can reuse it. The tests below map the
     * ids this way: 1 login, 2 pay, 3 logout, 4 to 6 role data, 9 exit and 14 game parameter.
     */
    static String call(int functionId, String param) throws JSONException {
        return ChannelManager.instance().CallCustomFunction(functionId, param);
    }

    static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // The button's listener is delivered through a message on the main looper. Idling runs it,
        // together with the SDK callback and any message to the game, before the caller's next
        // line.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks the game's login and answers the SDK's dialog with the given account name. */
    static void login(String accountName) throws JSONException {
        // User.login opens the account dialog only when Sdk is initialised. Otherwise the newest
        // dialog is still the privacy prompt, which has no EditText view, so call this only after
        // launch().
        call(1, "");
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(accountName);
        // An empty name makes User report a failed login, or a failed switch if someone is already
        // logged in.
        click(BUTTON_POSITIVE);
    }

    private void start() {
        // setup() runs create, start and resume. With no stored consent this leaves the privacy
        // prompt open.
        game = Robolectric.buildActivity(IxtaRenMainActivity.class).setup();
    }

    /** Starts the game's activity, agrees to the privacy prompt and forgets the init message. */
    private Activity launch() {
        start();
        click(BUTTON_POSITIVE);
        assertEquals(List.of(INIT), messages);
        // Clearing the init line lets tests index messages from 0 for their own actions.
        messages.clear();
        return game.get();
    }

    private static SharedPreferences preferences() {
        // Mode 0 is MODE_PRIVATE. The file name and the hasAgreedToPrivacyPolicy key must match
        // those the consent code writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("AppPreferences", 0);
    }

    private List<String> printed(String prefix) {
        // Only lines that start with the prefix count, so the UnitySendMessage echoes never match
        // a prefix such as "Sdk.".
        return out.toString(StandardCharsets.UTF_8).lines().filter(line -> line.startsWith(prefix)).toList();
    }

    private static JSONObject json(int index) throws JSONException {
        // A login result arrives as the LoginCallBack prefix followed by a JSON body. Stripping
        // the prefix leaves parseable JSON; other kinds of message would not parse.
        return new JSONObject(messages.get(index).replace("daemon.LoginCallBack ", ""));
    }

    @Test
    public void splashIsWhiteThenStartsTheGameAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.getApplication() instanceof MyApplication);
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        // Five seconds covers GameSplashActivity's 1500 ms delay before onSplashStop, which has to
        // start the game and finish the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(IxtaRenMainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreeingToPrivacyStoresConsentAndInitsTheSdk() {
        start();
        // Nothing is sent while the prompt waits, because init only follows consent.
        assertTrue(messages.isEmpty());
        click(BUTTON_POSITIVE);
        assertTrue(preferences().getBoolean("hasAgreedToPrivacyPolicy", false));
        assertEquals(List.of(INIT), messages);
    }

    @Test
    public void decliningPrivacyFinishesWithoutInit() {
        start();
        click(BUTTON_NEGATIVE);
        assertTrue(game.get().isFinishing());
        // contains rather than getBoolean, so that even a stored false would fail the test.
        assertFalse(preferences().contains("hasAgreedToPrivacyPolicy"));
        assertTrue(messages.isEmpty());
    }

    @Test
    public void storedConsentInitsAtOnceWithoutPrompt() {
        preferences().edit().putBoolean("hasAgreedToPrivacyPolicy", true).commit();
        start();
        // Null means no dialog of any kind was built, so stored consent skips the prompt entirely.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(List.of(INIT), messages);
    }

    @Test
    public void failedInitShowsToastAndTellsUnityNothing() throws Exception {
        set(ChannelManager.instance(), ChannelManager.class, "ProductKey", "");
        // Sdk.init fails when the product key is empty. Replacing the field on the fresh instance
        // before the activity starts therefore drives the failure path.
        start();
        click(BUTTON_POSITIVE);
        assertEquals("SDK Init Error", ShadowToast.getTextOfLatestToast());
        assertTrue(messages.isEmpty());
    }

    @Test
    public void initFromUnityAnswersNullAtOnce() {
        String[] result = {"none"};
        ChannelManager.instance().Init(launch(), aResult -> result[0] = aResult);
        // The callback runs before Init returns, so result[0] already holds null here. The array
        // exists only so that the lambda can write to it.
        assertNull(result[0]);
    }

    @Test
    public void loginSendsTheAccountWithChannelType() throws JSONException {
        launch();
        login("alice");
        JSONObject user = json(0);
        assertEquals(1, user.getInt("result"));
        assertEquals("alice", user.getString("userId"));
        // User builds the token from a random UUID, so only non-emptiness can be checked.
        assertFalse(user.getString("token").isEmpty());
        assertEquals("alice", user.getString("userName"));
        // 1 is also the fixed value that Extend.getChannelType returns.
        assertEquals(1, user.getInt("channelType"));
    }

    @Test
    public void cancelledOrEmptyLoginSendsResultZero() throws JSONException {
        launch();
        call(1, "");
        click(BUTTON_NEGATIVE);
        // Cancel reaches LoginNotifier.onCancel and the empty name reaches LoginNotifier.onFailed,
        // and both end as result 0. No user is set after the cancel, so the second attempt is
        // again a plain login rather than a switch.
        login("");
        String zero = "daemon.LoginCallBack {\"result\":0}";
        assertEquals(List.of(zero, zero), messages);
    }

    @Test
    public void payHandsTheOrderToTheSdkAndReportsWhetherPaid() throws Exception {
        launch();
        call(2, ORDER);
        String pay = printed("Payment.pay").get(0);
        // OrderInfo prints its fields in the order they were set, so this string also checks the
        // order of the setter calls.
        assertTrue(pay, pay.contains("{cpOrderID=o1, goodsName=Gems, count=3, amount=6.0, goodsID=p6, goodsDesc=d, "
                + "price=6.0, extrasParams=x, callbackUrl=n} role {serverID=s1"));
        set(Payment.getInstance(), Payment.class, "paid", true);
        call(2, ORDER);
        assertEquals(List.of("daemon.PayCallBack 0", "daemon.PayCallBack 1"), messages);
    }

    @Test
    public void payWithMissingKeyOrBadMoneyThrowsBeforePaying() {
        launch();
        // Renaming notifyUrl removes a key that is needed, which org.json reports as
        // JSONException. "six" instead fails number parsing with NumberFormatException, so money
        // is not read with JSONObject.getDouble. Both calls fail before Payment.pay prints.
        assertThrows(JSONException.class, () -> call(2, ORDER.replace("notifyUrl", "url")));
        assertThrows(NumberFormatException.class, () -> call(2, ORDER.replace("6.00", "six")));
        assertTrue(printed("Payment.pay").isEmpty());
        assertTrue(messages.isEmpty());
    }

    @Test
    public void logoutSendsOneThenZeroWhenNobodyIsLoggedIn() throws JSONException {
        launch();
        login("alice");
        messages.clear();
        call(3, "");
        // The first logout clears User's account and answers 1. The second finds nobody logged in
        // and fails, which gives 0.
        call(3, "");
        assertEquals(List.of("daemon.LoginOutCallBack 1", "daemon.LoginOutCallBack 0"), messages);
    }

    @Test
    public void roleDataReachesTheSdkWithCreateRoleForFiveOnly() throws JSONException {
        launch();
        // Ids 4, 5 and 6 all send the role; only 5 marks it as a newly created role.
        for (int id = 4; id <= 6; id++) {
            call(id, ROLE);
        }
        // An empty object lacks the role keys, so the call throws before setGameRoleInfo prints.
        // That keeps the printed count at three.
        assertThrows(JSONException.class, () -> call(5, "{}"));
        List<String> roles = printed("User.setGameRoleInfo");
        assertEquals(3, roles.size());
        assertTrue(roles.get(1), roles.get(1).contains("gameRoleName=Mia, gameRoleID=r7, gameBalance=30"));
        assertTrue(roles.get(0).endsWith("createRole=false"));
        assertTrue(roles.get(1).endsWith("createRole=true"));
        assertTrue(roles.get(2).endsWith("createRole=false"));
    }

    @Test
    public void confirmedExitSendsQuitAndCancelledExitNothing() throws JSONException {
        launch();
        call(9, "");
        click(BUTTON_NEGATIVE);
        assertTrue(messages.isEmpty());
        call(9, "");
        click(BUTTON_POSITIVE);
        assertEquals(List.of("daemon.QuitCallBack 1"), messages);
    }

    @Test
    public void gameParameterReadsExitDialogOrManifestMetaData() throws JSONException {
        Activity activity = launch();
        Bundle metaData = new Bundle();
        metaData.putString("server", "east");
        // Replacing the package's application meta-data lets the lookup find server without a
        // manifest entry.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
        // Key 1 gives "1". The other keys are read from the meta-data, and a key that is absent
        // gives an empty string.
        assertEquals("1", call(14, "1"));
        assertEquals("east", call(14, "server"));
        assertEquals("", call(14, "missing"));
        assertTrue(messages.isEmpty());
    }

    @Test
    public void accountSwitchSendsLogoutBeforeTheNewLogin() throws JSONException {
        launch();
        login("alice");
        messages.clear();
        call(1, "");
        // With alice still logged in, this login counts as a switch. Cancelling it goes to
        // SwitchAccountNotifier.onCancel, which sends nothing and leaves alice logged in.
        click(BUTTON_NEGATIVE);
        assertTrue(messages.isEmpty());
        // A successful switch sends a logout first and then a login body that, unlike a plain
        // login, carries no channelType.
        login("bob");
        assertEquals("daemon.LoginOutCallBack 1", messages.get(0));
        assertEquals("bob", json(1).getString("userId"));
        assertEquals("bob", json(1).getString("userName"));
        assertFalse(json(1).has("channelType"));
    }

    @Test
    public void lifecycleReachesTheSdk() {
        Activity activity = launch();
        Intent request = new Intent("pick");
        activity.startActivityForResult(request, 7);
        // receiveResult feeds the result back through onActivityResult, so Sdk logs request 7 and
        // RESULT_OK, which is -1.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        // Each controller step calls the matching activity callback, which the activity forwards
        // to ChannelManager and on to Sdk.
        game.newIntent(new Intent("again")).pause().stop().restart().destroy();
        String log = String.join("\n", printed("Sdk."));
        for (String call : new String[] {"onCreate", "onStart", "onResume", "onActivityResult 7 -1", "onNewIntent",
                "onPause", "onStop", "onRestart", "onDestroy"}) {
            assertTrue(call, log.contains("Sdk." + call + " "));
        }
        assertTrue(messages.isEmpty());
    }

    @Test
    public void idsWithNoActionReturnEmptyAndSendNothing() throws JSONException {
        launch();
        for (int id : new int[] {8, 10, 12, 99}) {
            // 99 has no mapping at all, yet it gives the same empty answer as the ids that are
            // mapped but do nothing.
            assertEquals("", call(id, "{}"));
        }
        ChannelManager.instance().StartEazyPayTask(1, "task");
        assertTrue(messages.isEmpty());
    }
}

/*
 * Tests the WithdrawlRequest screen. An amount is entered, and a confirmation dialog repeats it.
 * Its positive button sends the withdrawal for the "user_id" stored in the "beestofix"
 * preferences. The tests check what the server stored, the toasts, and that the screen opens
 * MainActivity and finishes.
 */
package com.nornero.beestofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class WithdrawlRequestTest extends WebApiTest {

    /** Stores the logged-in user as the login screen of the full app does. */
    private void logIn() {
        // The server's user and the stored "user_id" share the id "7", which links the request to
        // this user.
        server.users.put("9876543210", new HashMap<>(Map.of("id", "7", "verified", "1")));
        RuntimeEnvironment.getApplication().getSharedPreferences("beestofix", Context.MODE_PRIVATE)
                .edit().putString("user_id", "7").commit();
    }

    private static WithdrawlRequest open() {
        return Robolectric.buildActivity(WithdrawlRequest.class).setup().get();
    }

    private static void confirm(WithdrawlRequest screen, String amount) {
        screen.amt.setText(amount);
        screen.sendRequest.performClick();
        assertNotNull(screen.sendRequest.getAnimation());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog repeats the amount exactly as it was typed.
        assertEquals("Are you sure you want to withdraw " + amount + " Rs. from your account?",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the button's work, which sends the request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmedRequestIsSentForTheLoggedInUserAndOpensMain() {
        logIn();
        WithdrawlRequest screen = open();
        assertEquals("Withdrawal Request", screen.toolbarTittle.getText().toString());
        confirm(screen, "500");

        assertEquals(MainActivity.class.getName(), waitForStart(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The server numbers withdrawals from "1". The first request is stored under that id, with
        // its amount as BigDecimal 500.
        Map<String, Object> withdrawal = server.withdrawals.get("1");
        assertEquals("7", withdrawal.get("userid"));
        assertEquals(new BigDecimal("500"), withdrawal.get("transaction_amount"));
    }

    @Test
    public void emptyAmountIsRefusedAndAStatus0ReplyShowsItsMessage() {
        // Without logIn, no "user_id" is stored and no user exists.
        WithdrawlRequest screen = open();
        screen.sendRequest.performClick();
        assertEquals("Enter valid amount", screen.amt.getError().toString());
        // An empty amount is refused before any confirmation dialog opens.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        confirm(screen, "500");
        // The server answers status 0 with "User not found". The screen stays open, and nothing is
        // stored.
        assertEquals("User not found", waitForToast());
        assertFalse(screen.isFinishing());
        assertTrue(server.withdrawals.isEmpty());
    }

    @Test
    public void backArrowAndBackPressOpenMain() {
        WithdrawlRequest screen = open();
        screen.back.performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(screen));
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextScreen(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aServerErrorGivesTheServerErrorToast() throws Exception {
        logIn();
        // Every request now gets code 500, which the screen reports as a server error toast.
        replaceServer(500, "Internal Server Error");
        WithdrawlRequest screen = open();
        confirm(screen, "500");
        assertEquals("Server Error. Please try again later.", waitForToast());
    }
}

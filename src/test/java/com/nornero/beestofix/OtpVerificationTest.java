/*
 * Drives the OtpVerification screen against the test web API. Each test first stores one
 * unverified user with a known OTP and password, then opens the screen for that mobile number. It
 * checks what the server stored, the toasts and the screen opened next. Replies are delivered on
 * the main looper, so the tests wait through WebApiTest's helpers rather than asserting straight
 * after a click.
 */
package com.nornero.beestofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OtpVerificationTest extends WebApiTest {
    private static final String MOBILE = "9876543210";

    @Before
    public void registerUser() {
        // The map is wrapped in a HashMap because Map.of gives an immutable map, and a successful
        // reset changes "password" and "verified" in place.
        server.users.put(MOBILE, new HashMap<>(Map.of("id", "7", "otp", "4821", "verified", "0", "password", "1111")));
    }

    private static OtpVerification open() {
        // The number travels in the "mobileNumber" extra, so the request is made for the user
        // stored above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtpVerification.class)
                .putExtra("mobileNumber", MOBILE);
        return Robolectric.buildActivity(OtpVerification.class, intent).setup().get();
    }

    @Test
    public void theIssuedOtpSetsTheNewPasswordAndOpensLogin() {
        OtpVerification screen = open();
        assertEquals("Reset Password", screen.toolbarTittle.getText().toString());
        screen.otp.setText("4821");
        screen.password.setText("5678");
        screen.sendOTPbtn.performClick();
        // The click sets an animation on the button. This is checked before any reply has arrived.
        assertNotNull(screen.sendOTPbtn.getAnimation());

        // Success is also checked on the server: "5678" replaces "1111", and "verified" becomes
        // "1".
        Intent next = waitForStart(screen);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("5678", server.users.get(MOBILE).get("password"));
        assertEquals("1", server.users.get(MOBILE).get("verified"));
    }

    @Test
    public void emptyFieldsAreRefusedAndAWrongOtpShowsTheReply() {
        OtpVerification screen = open();
        // Checks run in order and stop at the first failure. An empty OTP is flagged first, and
        // the password error appears only once the OTP is filled. No toast shows, because no
        // request has been sent.
        screen.sendOTPbtn.performClick();
        assertEquals("Enter valid otp", screen.otp.getError().toString());
        screen.otp.setText("1234");
        screen.sendOTPbtn.performClick();
        assertEquals("Enter password", screen.password.getError().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        screen.password.setText("5678");
        screen.sendOTPbtn.performClick();
        // "1234" differs from the stored "4821", so the server refuses it. The screen shows the
        // reply's message, opens nothing, and the password stays "1111".
        assertEquals("Invalid OTP", waitForToast());
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertEquals("1111", server.users.get(MOBILE).get("password"));
    }

    @Test
    public void backArrowAndBackPressOpenLogin() {
        OtpVerification screen = open();
        screen.back.performClick();
        assertEquals(Login.class.getName(), nextScreen(screen));
        assertTrue(screen.isFinishing());
        screen.onBackPressed();
        assertEquals(Login.class.getName(), nextScreen(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aReplyThatIsNotJsonGivesTheJsonErrorToast() throws Exception {
        // Every request now gets this HTML with code 200, so the reply fails JSON parsing.
        replaceServer(200, "<html>Service unavailable</html>");
        OtpVerification screen = open();
        screen.otp.setText("4821");
        screen.password.setText("5678");
        screen.sendOTPbtn.performClick();
        assertEquals("JSON Parsing Error. Please try again.", waitForToast());
    }

    @Test
    public void aServerThatNeverAnswersTimesOutAndClosesTheProgress() throws Exception {
        // The server takes the connection but never answers, so the request times out within the
        // 20-second wait, and the progress dialog must be closed afterwards.
        stallServer();
        OtpVerification screen = open();
        screen.otp.setText("4821");
        screen.password.setText("5678");
        screen.sendOTPbtn.performClick();
        assertEquals("Request Timed Out. Please try again.", waitForToast());
        assertFalse(screen.dialog2.isShowing());
    }
}

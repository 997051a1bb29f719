/*
 * Exercises the SignUp screen: its form checks, the role spinner, the birthday picker, choosing an
 * ID proof image from the gallery or the camera, password visibility, and the registration
 * request. fill enters a valid form with a picked PNG. The tests then compare what the server
 * stored, including the uploaded file part, with what was typed. Server replies arrive on the main
 * looper, so those flows wait through WebApiTest's helpers. Flows that only open dialogs or change
 * views idle the looper directly.
 */
package com.nornero.beestofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.View;

import apistub.WebApiServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends WebApiTest {
    private static final String MOBILE = "9876543210";

    @Before
    public void setClockToToday() {
        // Robolectric's clock starts in 1970; the age check compares with today.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
    }

    private static SignUp open() {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        // Idling runs any work the screen posted during setup, so each test starts from a settled
        // form.
        shadowOf(Looper.getMainLooper()).idle();
        return signUp;
    }

    /** Chooses Gallery in the source dialog and answers the pick with a PNG at a content URI. */
    private static Intent pickFromGallery(SignUp signUp) {
        signUp.adpic.performClick();
        // Item 0 of the source dialog is Gallery; item 1 is Camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Robolectric records a start-for-result in both queues. The next line drains the plain
        // queue, so that later nextScreen and waitForStart calls see only screens opened after the
        // pick.
        Intent pick = shadowOf(signUp).getNextStartedActivityForResult().intent;
        shadowOf(signUp).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 40 by 30 PNG is encoded, so the content resolver returns image bytes that can be
        // decoded, and the uploaded part can later be checked for the PNG signature.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The supplier makes a new stream on every open, so the screen can read the URI more than
        // once.
        shadowOf(signUp.getContentResolver()).registerInputStreamSupplier(uri,
                () -> new ByteArrayInputStream(png.toByteArray()));
        // A RESULT_OK carrying the URI as its data is what the screen handles as a successful
        // pick.
        shadowOf(signUp).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return pick;
    }

    private static void fill(SignUp signUp) {
        // The name is typed in lower case. The server stores it with a capital first letter, "Ravi
        // kumar", while the addresses stay as typed.
        signUp.name.setText("ravi kumar");
        signUp.mobileNumber.setText(MOBILE);
        signUp.birthday.setText("15/08/1990");
        signUp.presentAddress.setText("12 mg road");
        signUp.permanentAddress.setText("4 station road");
        // A four-digit password that matches its confirmation passes both password checks.
        signUp.password.setText("1234");
        signUp.confirmpassword.setText("1234");
        pickFromGallery(signUp);
    }

    @Test
    public void newContractorIsRegisteredWithTheIdProofAndSentToOtpEntry() {
        SignUp signUp = open();
        fill(signUp);
        // The optional fields are filled only in this test, so their storage is checked here.
        signUp.emailid.setText("ravi@gmail.com");
        signUp.upiId.setText("ravi@upi");
        signUp.accountNumber.setText("123456789012");
        signUp.ifsc.setText("SBIN0001234");
        signUp.dealerName.setText("sharma traders");
        signUp.labourNumber.setText("12");
        signUp.monthlyCompensastion.setText("15000");
        signUp.signupbtn.performClick();
        assertNotNull(signUp.signupbtn.getAnimation());

        // A new number is registered. The screen then opens OTP entry, with the server's new id
        // under "userid" and the number under "Mobile_Number".
        Intent next = waitForStart(signUp);
        Map<String, String> user = server.users.get(MOBILE);
        assertEquals(SignUpOtpVerification.class.getName(), next.getComponent().getClassName());
        assertEquals(user.get("id"), next.getStringExtra("userid"));
        assertEquals(MOBILE, next.getStringExtra("Mobile_Number"));
        assertEquals("Ravi kumar", user.get("name"));
        assertEquals("15/08/1990", user.get("birth_date"));
        assertEquals("12 mg road", user.get("present_address"));
        assertEquals("4 station road", user.get("permanent_address"));
        assertEquals("1234", user.get("password"));
        assertEquals("ravi@gmail.com", user.get("email"));
        assertEquals("ravi@upi", user.get("upi_id"));
        assertEquals("123456789012", user.get("account_no"));
        assertEquals("SBIN0001234", user.get("ifsc_code"));
        // The default role sends "2" with the dealer fields and no contractor_name. Role position
        // 1 sends "3" with contractor_name, as the carpenter test shows.
        assertEquals("2", user.get("role_id"));
        assertEquals("Sharma traders", user.get("dealer_name"));
        assertEquals("12", user.get("no_of_labours"));
        assertEquals("15000", user.get("monthly_compensation"));
        assertFalse(user.containsKey("contractor_name"));
        WebApiServer.Part idProof = server.idProofs.get(MOBILE);
        assertEquals("image/png", idProof.type());
        assertTrue(idProof.fileName().endsWith(".png"));
        // The first four bytes are read as ISO-8859-1, so each byte maps to one char. They must be
        // the start of the PNG signature, which shows the image bytes reached the server
        // unchanged.
        assertEquals("\u0089PNG", new String(idProof.content(), 0, 4, StandardCharsets.ISO_8859_1));
    }

    @Test
    public void anExistingMobileGoesToOtpEntryUntilVerifiedThenToLogin() {
        // The number is already stored, with "verified" set to "0".
        server.users.put(MOBILE, new HashMap<>(Map.of("id", "7", "otp", "4821", "verified", "0")));
        SignUp signUp = open();
        fill(signUp);
        signUp.signupbtn.performClick();
        Intent next = waitForStart(signUp);
        assertEquals(SignUpOtpVerification.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("userid"));
        assertEquals(MOBILE, next.getStringExtra("Mobile_Number"));

        // Marking the user verified changes the reply for the same number. The screen now shows a
        // success dialog instead of opening OTP entry.
        server.users.get(MOBILE).put("verified", "1");
        signUp.signupbtn.performClick();
        waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                .startsWith("You are successfully registered."));
        // Nothing is started until the dialog's positive button is clicked.
        assertNull(shadowOf(signUp).peekNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Login.class.getName(), nextScreen(signUp));
    }

    @Test
    public void anUnknownStatusClosesTheProgressAndShowsTheMessage() throws Exception {
        // The status "2" is not one the screen acts on. It must still show the message as a toast
        // and close the progress dialog.
        replaceServer(200, "{\"status\":\"2\",\"message\":\"Registration is closed\"}");
        SignUp signUp = open();
        fill(signUp);
        signUp.signupbtn.performClick();
        assertEquals("Registration is closed", waitForToast());
        assertFalse(signUp.dialog2.isShowing());
    }

    @Test
    public void formChecksStopAtTheFirstFailingField() {
        SignUp signUp = open();
        // Each click stops at the first failing field. Fixing the fields one by one walks the
        // order: name, mobile, birthday, age, present address, permanent address, password length,
        // confirmation, and then the ID proof.
        signUp.signupbtn.performClick();
        assertEquals("Enter your name", signUp.name.getError().toString());
        signUp.name.setText("Ravi");
        // "6123456789" has ten digits yet is refused, while MOBILE passes.
        signUp.mobileNumber.setText("6123456789");
        signUp.signupbtn.performClick();
        assertEquals("Enter a valid mobile number", signUp.mobileNumber.getError().toString());
        signUp.mobileNumber.setText(MOBILE);
        signUp.signupbtn.performClick();
        assertEquals("Enter your birthdate", signUp.birthday.getError().toString());
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // The birthday is one day later than sixteen years ago, so the user is one day short of
        // sixteen. The age failure is a toast, not a field error. The exact date sixteen years
        // back, set next, passes.
        signUp.birthday.setText(LocalDate.now().minusYears(16).plusDays(1).format(format));
        signUp.signupbtn.performClick();
        assertEquals("You must be at least 16 years old.", ShadowToast.getTextOfLatestToast());
        signUp.birthday.setText(LocalDate.now().minusYears(16).format(format));
        signUp.signupbtn.performClick();
        assertEquals("Enter your present address", signUp.presentAddress.getError().toString());
        signUp.presentAddress.setText("12 MG Road");
        signUp.signupbtn.performClick();
        assertEquals("Enter your permanent address", signUp.permanentAddress.getError().toString());
        signUp.permanentAddress.setText("12 MG Road");
        // "123" has three digits, one short of the four required.
        signUp.password.setText("123");
        signUp.signupbtn.performClick();
        assertEquals("Enter a password with at least 4 digits", signUp.password.getError().toString());
        signUp.password.setText("1234");
        signUp.confirmpassword.setText("1243");
        signUp.signupbtn.performClick();
        assertEquals("Passwords do not match", signUp.confirmpassword.getError().toString());
        signUp.confirmpassword.setText("1234");
        signUp.signupbtn.performClick();
        // Every field is valid, but no image was picked. No request is sent, so server.users stays
        // empty even after idling.
        assertEquals("Select ID proof image", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.users.isEmpty());
    }

    @Test
    public void carpenterRoleShowsItsFieldClearsTheFormAndSendsContractorName() {
        SignUp signUp = open();
        // Under the default role, the contractor field is hidden.
        assertEquals(View.GONE, signUp.contractorNameLayout.getVisibility());
        fill(signUp);
        // The selection listener runs when the looper idles. Switching role shows only the
        // contractor field, empties the text fields and removes the picked image.
        signUp.type.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, signUp.contractorNameLayout.getVisibility());
        assertEquals(View.GONE, signUp.dealerNameLayout.getVisibility());
        assertEquals(View.GONE, signUp.labourNumberLayout.getVisibility());
        assertEquals(View.GONE, signUp.monthlyCompensastionLayout.getVisibility());
        assertEquals("", signUp.name.getText().toString());
        assertNull(signUp.image.getDrawable());

        // Because the role change emptied the form, it is filled again before sending.
        fill(signUp);
        signUp.contractorName.setText("mehta builders");
        signUp.signupbtn.performClick();
        waitForStart(signUp);
        Map<String, String> user = server.users.get(MOBILE);
        assertEquals("3", user.get("role_id"));
        assertEquals("Mehta builders", user.get("contractor_name"));
        assertFalse(user.containsKey("dealer_name"));
    }

    @Test
    public void birthdayPickerShowsThePickedDate() {
        SignUp signUp = open();
        signUp.birthday.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based, so month 2 is March and the field reads day 05, month
        // 03, in dd/MM/yyyy.
        picker.updateDate(2001, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05/03/2001", signUp.birthday.getText().toString());
    }

    @Test
    public void galleryPickSetsTheImageAndACancelledPickSaysNotSelected() {
        SignUp signUp = open();
        Intent pick = pickFromGallery(signUp);
        assertEquals("File Selected", signUp.filead.getText().toString());
        assertNotNull(signUp.image.getDrawable());
        // A cancelled pick with no data switches the label back to "File Not Selected".
        shadowOf(signUp).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("File Not Selected", signUp.filead.getText().toString());
    }

    @Test
    public void cameraAsksForPermissionThenSaysWhenNoCameraAnswers() {
        SignUp signUp = open();
        signUp.adpic.performClick();
        AlertDialog sources = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing Camera without the permission asks for CAMERA with request code 15 instead of
        // opening a camera.
        shadowOf(sources).clickOnItem(1);
        assertEquals(15, shadowOf(signUp).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadowOf(signUp).getLastRequestedPermission().requestedPermissions[0]);

        // With the permission granted, the same choice now tries the camera. No app in the test
        // environment answers it, so the screen shows a toast.
        shadowOf(signUp.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signUp.adpic.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Camera not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eyeButtonSwitchesPasswordVisibility() {
        SignUp signUp = open();
        // The first click hides the password, using the text class with the password variation,
        // and shows the eye icon. The second click switches to the visible-password variation. The
        // confirmation field has its own button.
        signUp.supasswrd.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, signUp.password.getInputType());
        assertEquals(R.drawable.h_ic_eye, shadowOf(signUp.supasswrd.getDrawable()).getCreatedFromResId());
        signUp.supasswrd.performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, signUp.password.getInputType());
        signUp.suconfirmpasswrd.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                signUp.confirmpassword.getInputType());
    }

    @Test
    public void loginLinkAndBackOpenLogin() {
        SignUp signUp = open();
        signUp.loginlink.performClick();
        assertEquals(Login.class.getName(), nextScreen(signUp));
        signUp.onBackPressed();
        assertEquals(Login.class.getName(), nextScreen(signUp));
    }

    @Test
    public void noServerGivesTheNoConnectionToast() {
        // The server is stopped before the request, so nothing is listening at the port and the
        // connection fails.
        server.stop();
        SignUp signUp = open();
        fill(signUp);
        signUp.signupbtn.performClick();
        assertEquals("No internet connection. Please check your network and try again.", waitForToast());
    }
}

/*
 * Opens the transactionDetails screen with a withdrawal id. It checks the fields filled from the
 * server's stored withdrawal, the word shown for each status code, the reply's message for an
 * unknown id, and the way back to MainActivity.
 */
package com.nornero.beestofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TransactionDetailsTest extends WebApiTest {

    private void storeWithdrawal(String id, int status) {
        // The amount is stored as BigDecimal 750.90, but the screen shows "750" with the fraction
        // dropped.
        server.withdrawals.put(id, Map.of("userid", "7", "transaction_id", "TXN00000" + id,
                "transaction_amount", new BigDecimal("750.90"), "transaction_date", "2026-12-01", "status", status));
    }

    private static transactionDetails open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), transactionDetails.class).putExtra("id", id);
        return Robolectric.buildActivity(transactionDetails.class, intent).setup().get();
    }

    @Test
    public void showsTheWithdrawalWithItsStatusWord() {
        storeWithdrawal("4", 1);
        transactionDetails screen = open("4");
        // The fields fill only after the reply is delivered on the main looper, so the test waits
        // for a non-empty id.
        waitFor(() -> screen.transid.length() > 0);
        assertEquals("Transaction Details", screen.toolbarTittle.getText().toString());
        assertEquals("TXN000004", screen.transid.getText().toString());
        assertEquals("750", screen.amt.getText().toString());
        assertEquals("2026-12-01", screen.date.getText().toString());
        // Status 1 shows "Pending", 0 shows "Approved" and 2 shows "Rejected".
        assertEquals("Pending", screen.status.getText().toString());
    }

    @Test
    public void statusZeroIsApprovedAndTwoIsRejected() {
        storeWithdrawal("1", 0);
        storeWithdrawal("2", 2);
        transactionDetails approved = open("1");
        transactionDetails rejected = open("2");
        // Both screens send their requests at once, and the test waits until both statuses have
        // arrived.
        waitFor(() -> approved.status.length() > 0 && rejected.status.length() > 0);
        assertEquals("Approved", approved.status.getText().toString());
        assertEquals("Rejected", rejected.status.getText().toString());
    }

    @Test
    public void anUnknownIdShowsTheReplysMessage() {
        // No withdrawal "9" is stored, so the reply's message is shown as a toast.
        open("9");
        assertEquals("Withdrawal not found", waitForToast());
    }

    @Test
    public void backArrowAndBackPressOpenMain() {
        transactionDetails screen = open("9");
        screen.back.performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(screen));
        assertTrue(screen.isFinishing());
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextScreen(screen));
    }
}

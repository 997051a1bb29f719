/*
 * Shows a form where the signed-in user enters an amount and submits a withdrawal request to the
 * server. onCreate reads the stored user id once, then wires the back button and the submit
 * button. Submit checks that the field is not empty and opens a confirmation dialog. Its Confirm
 * button calls apicall, which shows a blocking progress dialog and POSTs the amount and user id
 * through Volley. On success the screen returns to MainActivity; on any failure it stays open and
 * shows a toast.
 */
package com.nornero.beestofix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nornero.beestofix.Helper.SharedPreferenceManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view references and the user id that onCreate fills in and apicall reads later.
 */
public class WithdrawlRequest extends AppCompatActivity {
    TextView toolbarTittle;
    ImageView back;
    EditText amt;
    Button sendRequest;
    private SharedPreferenceManager sharedPrefMgr;

    /**
     * Set only in onCreate and sent as "userid" with every request from this screen.
     */
    String uid;

    /**
     * Created anew on each apicall; every response, error and exception path dismisses it before
     * showing its toast.
     */
    ProgressDialog dialog2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before the layout is inflated. The status bar colour set below
        // takes effect only because the window draws system bar backgrounds and the translucent
        // status flag is cleared.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.withdrawreq);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.statusbar));
        // The preference store is opened, read for the user id and closed right away, so no
        // connection stays open for the activity's lifetime.
        sharedPrefMgr = new SharedPreferenceManager(this);
        sharedPrefMgr.connectDB();
        uid = sharedPrefMgr.getString("user_id");
        sharedPrefMgr.closeDB();

        toolbarTittle = findViewById(R.id.toolbarTittle);
        back = findViewById(R.id.back);
        amt = findViewById(R.id.amt);
        sendRequest = findViewById(R.id.sendRequest);
        setToolbarTitle("Withdrawal Request");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves by starting MainActivity with request code 1 and finishing this activity,
                // so this screen drops off the back stack.
                Intent back = new Intent(WithdrawlRequest.this, MainActivity.class);
                startActivityForResult(back, 1);
                finish();
            }
        });

        sendRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ax_button_click_animation);
                v.startAnimation(animation);
                // Only an empty field is rejected here; any other text is passed on exactly as
                // typed.
                String st = amt.getText().toString();
                if (st.length() == 0) {
                    amt.setError("Enter valid amount");
                } else {
                        showConfirmationDialog(st);
                }
            }
        });

    }

    /**
     * The amt parameter hides the EditText field of the same name and is used only in the message
     * text; the request re-reads the field when it is sent.
     */
    private void showConfirmationDialog(String amt) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirmation");
        builder.setMessage("Are you sure you want to withdraw "+amt+" Rs. from your account?");
        // An AlertDialog closes itself when a button is pressed, so Confirm only needs to start
        // the request.
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               apicall();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void setToolbarTitle(String title) {
        if (toolbarTittle != null) {
            toolbarTittle.setText(title);
        }
    }

    /**
     * Every call builds its own request and its own queue, and the result is handled on the main
     * thread through the two listeners below.
     */
    private void apicall() {
            dialog2 = new ProgressDialog(this);
            dialog2.setMessage("Sending request");
            // Because the dialog cannot be cancelled, the user cannot press Submit again until a
            // response or error dismisses it.
            dialog2.setCancelable(false);
            dialog2.show();
            StringRequest request = new StringRequest(Request.Method.POST, "https://app.example/api/sendwithdrawalrequest", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        Log.d("JsonResponse", jsonObject.toString());

                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        // Either "1" or "true" in any case counts as success; for example "TRUE"
                        // passes, while "0" or "false" takes the else branch and only shows the
                        // server's message.
                        if (status.equals("1") || status.equalsIgnoreCase("true")) {
                            dialog2.dismiss();
                            // On success the screen navigates away first and then shows the server
                            // message as a toast.
                            Intent i = new Intent(WithdrawlRequest.this, MainActivity.class);
                            startActivityForResult(i, 1);
                            finish();
                            Toast.makeText(WithdrawlRequest.this, message, Toast.LENGTH_SHORT).show();
                        } else {
                            dialog2.dismiss();
                            Toast.makeText(WithdrawlRequest.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Malformed JSON, or a reply missing "status" or "message", ends up here
                        // as a JSONException and gets the parsing toast.
                        dialog2.dismiss();
                        e.printStackTrace();
                        if (e instanceof UnsupportedEncodingException) {
                            Toast.makeText(WithdrawlRequest.this, "Unsupported Encoding Error. Please try again.", Toast.LENGTH_SHORT).show();
                        } else if (e instanceof JSONException) {
                            Toast.makeText(WithdrawlRequest.this, "JSON Parsing Error. Please try again.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(WithdrawlRequest.this, "An error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog2.dismiss();
                    // NoConnectionError is tested before NetworkError, its superclass in Volley,
                    // so a missing connection gets its own message instead of the generic network
                    // one.
                    if (error instanceof TimeoutError) {
                        Toast.makeText(WithdrawlRequest.this, "Request Timed Out. Please try again.", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NoConnectionError) {
                        Toast.makeText(WithdrawlRequest.this, "No internet connection. Please check your network and try again.", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof AuthFailureError) {
                        Toast.makeText(WithdrawlRequest.this, "Authentication Failure. Please try again.", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ServerError) {
                        Toast.makeText(WithdrawlRequest.this, "Server Error. Please try again later.", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NetworkError) {
                        Toast.makeText(WithdrawlRequest.this, "Network Error. Please try again.", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ParseError) {
                        Toast.makeText(WithdrawlRequest.this, "Parse Error. Please try again.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(WithdrawlRequest.this, "An unknown error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                    Log.e("signUpWithImage", "Volley Error: " + error.toString());
                }

            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("transaction_amount", amt.getText().toString());
                    hashMap.put("userid", uid);
                    Log.d("WithdrawlRequest","userid" +uid);
                    Log.d("WithdrawlRequest","transaction_amount" +amt.getText().toString());

                    return hashMap;
                }
            };

            // The finished listener fires after success and after error alike, so the private
            // queue is stopped once its single request ends.
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                @Override
                public void onRequestFinished(Request<Object> request) {
                    queue.stop();
                }
            });
            queue.add(request);
        }
    @Override
    public void onBackPressed() {
        Intent i = new Intent(WithdrawlRequest.this, MainActivity.class);

        startActivityForResult(i, 1);

        finish();
    }
}

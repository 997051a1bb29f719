/*
 * Resets a password by checking a one-time code: the screen reads an OTP and a new password, posts
 * them with the mobile number from the launching Intent, and opens Login when the server accepts.
 * The submit listener checks that both inputs are non-empty before calling apicall. apicall shows
 * a dialog the user can't cancel, then sends a Volley POST whose form fields come from getParams.
 * On every outcome (success, rejection, parse failure or Volley error) the dialog is dismissed and
 * a toast is shown. Both the toolbar arrow and the system back press open Login and close this
 * screen.
 */
package com.nornero.beestofix;

import android.app.ProgressDialog;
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
import com.android.volley.DefaultRetryPolicy;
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

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpVerification extends AppCompatActivity {

    EditText otp, password;
    Button sendOTPbtn;
    TextView toolbarTittle;
    /**
     * A new dialog is made on each apicall; the response and error listeners dismiss whichever one
     * this field holds when they run.
     */
    ProgressDialog dialog2;
    ImageView back;
    /**
     * Holds null when the launching Intent has no "mobileNumber" extra; getParams sends it as
     * "mobile_no".
     */
    String mobileNumb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is built without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.otpverification);
        Window w = getWindow();
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and
        // translucent status is cleared, so these two flags come first.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.setStatusBarColor(getResources().getColor(R.color.statusbar));
        otp = findViewById(R.id.otp);
        password = findViewById(R.id.password);
        sendOTPbtn = findViewById(R.id.sendOTPbtn);
        toolbarTittle = findViewById(R.id.toolbarTittle);
        back = findViewById(R.id.back);
        setToolbarTitle("Reset Password");

        mobileNumb = getIntent().getStringExtra("mobileNumber");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the system back press, the toolbar arrow opens Login and closes this screen.
                Intent back = new Intent(OtpVerification.this, Login.class);
                startActivityForResult(back, 1);
                finish();
            }
        });
        sendOTPbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click animation plays on every tap, even when validation then fails.
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ax_button_click_animation);
                v.startAnimation(animation);

                String Otp = otp.getText().toString();
                String Password = password.getText().toString();
                // The OTP is checked first, so when both fields are empty only the OTP field shows
                // an error. Only emptiness is tested, so a single space passes to apicall.
                if (Otp.isEmpty()) {
                    otp.setError("Enter valid otp");
                } else if (Password.isEmpty()) {
                    password.setError("Enter password");
                } else
                    apicall(Otp, Password);

            }

        });
    }

    void setToolbarTitle(String title) {
        // The null check lets a layout without a toolbarTittle view load without a crash.
        if (toolbarTittle != null) {
            toolbarTittle.setText(title);
        }
    }

    private void apicall(String Otp, String Password) {
        dialog2 = new ProgressDialog(OtpVerification.this);
        dialog2.setMessage("Sending request");
        dialog2.setCancelable(false);
        dialog2.show();

        // A new request queue is created for each submission and stopped once its request ends.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        final String URL = "https://shop.example/api/forgetpassword_verifyOTP";
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // getString throws JSONException when "status" or "message" is
                            // missing; the catch below handles it.
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");

                            // The status is compared as text, so only "1" counts as success; for
                            // example "0" takes the else branch and shows the server's message.
                            if (status.equals("1")) {
                                dialog2.dismiss();
                                Log.d("Otp Checking", "");
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(getApplicationContext(), Login.class);
                                startActivity(i);

                            } else {
                                dialog2.dismiss();
                                Log.d("else block", "");
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Each exception dismisses the dialog first and then chooses a toast
                            // by exception type, so the screen never stays locked behind the
                            // spinner.
                            dialog2.dismiss();
                            e.printStackTrace();
                            if (e instanceof UnsupportedEncodingException) {
                                Toast.makeText(OtpVerification.this, "Unsupported Encoding Error. Please try again.", Toast.LENGTH_SHORT).show();
                            } else if (e instanceof JSONException) {
                                Toast.makeText(OtpVerification.this, "JSON Parsing Error. Please try again.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(OtpVerification.this, "An error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog2.dismiss();

                // Order matters here: in Volley, NoConnectionError is a subclass of NetworkError.
                // If the NetworkError test came first, a lost connection would get the generic
                // network message.
                if (error instanceof TimeoutError) {
                    Toast.makeText(OtpVerification.this, "Request Timed Out. Please try again.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(OtpVerification.this, "No internet connection. Please check your network and try again.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(OtpVerification.this, "Authentication Failure. Please try again.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(OtpVerification.this, "Server Error. Please try again later.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(OtpVerification.this, "Network Error. Please try again.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(OtpVerification.this, "Parse Error. Please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(OtpVerification.this, "An unknown error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                }
                Log.e("signUpWithImage", "Volley Error: " + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("otp", Otp);
                params.put("password", Password);
                params.put("mobile_no", mobileNumb);

                // Logging each parameter; secret values are masked
                Log.d("API_Request", "otp: ***");
                Log.d("API_Request", "password: ***");
                Log.d("API_Request", "mobile_no: " + mobileNumb);

                return params;
            }
        };
        // The timeout, retry count and backoff multiplier keep Volley's defaults.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The finished listener fires once the request ends, whether it succeeded, failed or was
        // cancelled. Stopping the queue then ends the dispatcher threads that
        // Volley.newRequestQueue started for this one submission.
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.stop();
            }
        });
        // Adding the request starts dispatch; the response or error listener runs later on the
        // main thread.
        requestQueue.add(postRequest);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(OtpVerification.this, Login.class);
        startActivityForResult(i, 1);
        finish();
    }
}

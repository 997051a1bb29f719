package com.nornero.beestofix;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen of the full app that this code opens but does not hold, so that navigation lands.
 */
public class SignUpOtpVerification extends AppCompatActivity {
}

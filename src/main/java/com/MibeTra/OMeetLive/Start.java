/*
 * Entry screen that shows the rules with a tappable privacy-policy link and opens MainActivity
 * only when both camera and microphone permissions are granted and acceptance is recorded.
 * onCreate goes straight to MainActivity when both permissions are granted and the "privacy" flag
 * in the "appdetails" preferences is already true; if either permission is missing, it requests
 * both. The Accept button records that flag and opens MainActivity once both are granted, or asks
 * for them again.
 */
package com.MibeTra.OMeetLive;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Start extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        TextView privacytext = findViewById(R.id.privacyPolicy);
        // FROM_HTML_MODE_COMPACT exists only from API 24, so older devices use the one-argument
        // fromHtml with the same markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            privacytext.setText(Html.fromHtml("<h2>Rules</h2><br><p>1. Doing anything sexual</p><br><p>2. Displaying irrelevant images or hiding your face on video chat</p><br><p>3. Following types of spam activities are not allowed</p><br><p>4. Making nude video chats or representing yourself in undergarments</p><br/><br/><br/><h3>By clicking Accept you agree with the <a href=\"https://app.example/privacypolicy.html\">Privacy Policy</a> and the rules of OMeet Live</h3>", Html.FROM_HTML_MODE_COMPACT));
        } else {
            privacytext.setText(Html.fromHtml("<h2>Rules</h2><br><p>1. Doing anything sexual</p><br><p>2. Displaying irrelevant images or hiding your face on video chat</p><br><p>3. Following types of spam activities are not allowed</p><br><p>4. Making nude video chats or representing yourself in undergarments</p><br/><br/><br/><h3>By clicking Accept you agree with the <a href=\"https://app.example/privacypolicy.html\">Privacy Policy</a> and the rules of OMeet Live</h3>"));
        }

        // Without LinkMovementMethod the anchor would be drawn but would not respond to taps.
        privacytext.setMovementMethod(LinkMovementMethod.getInstance());

        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

        // If only one of the two permissions is granted, this counts as not granted and both are
        // requested.
        if (ContextCompat.checkSelfPermission(Start.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Start.this,  Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("appdetails", Context.MODE_PRIVATE);
            // Defaults to false, so a first launch with permissions already granted still stays
            // here until Accept is pressed.
            boolean privacyaccept = prefs.getBoolean("privacy", false);

            if(privacyaccept){
                Intent i = new Intent(Start.this,  MainActivity.class);
                startActivity(i);
            }

        }else{

            // Request code 100 is also used by the Accept button's request.
            ActivityCompat.requestPermissions(Start.this, permissions,100);

        }

        TextView accept = findViewById(R.id.acceptButton);

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(Start.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Start.this,  Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {

                    // The flag is written only after both permissions are confirmed, so a later
                    // onCreate can skip this screen; apply() commits the change asynchronously.
                    SharedPreferences.Editor prefsEdit = getApplicationContext().getSharedPreferences("appdetails",Context.MODE_PRIVATE).edit();
                    prefsEdit.putBoolean("privacy", true);
                    prefsEdit.apply();

                    Intent i = new Intent(Start.this,  MainActivity.class);
                    startActivity(i);

                }else{

                    ActivityCompat.requestPermissions(Start.this, permissions,100);

                }
            }
        });
    }
}

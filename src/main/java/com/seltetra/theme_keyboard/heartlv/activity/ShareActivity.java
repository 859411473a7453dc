/*
 * Shows a one-button screen; pressing the button hands the store page link for this app's own
 * package to the system share chooser as plain text.
 */
package com.seltetra.theme_keyboard.heartlv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Shares this app's store link.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The button is built in code and becomes the whole content view at the end of onCreate,
        // so no layout resource is inflated.
        Button shareButton = new Button(this);
        shareButton.setText("Share");
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(intent, "Share"));
            }
        });
        setContentView(shareButton);
    }
}

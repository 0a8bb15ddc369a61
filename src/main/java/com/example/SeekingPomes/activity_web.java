package com.example.SeekingPomes;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.Zero_Player.SeekingPoms.R;

/**
 * Mood page. It shows the local page whose code PreMainActivity.webstartseed holds ("1" to "5").
 */
public class activity_web extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webview=findViewById(R.id.webview);
        webview.loadUrl("file:///android_asset/happy"+PreMainActivity.webstartseed+".html");
    }
}

/*
 * First-run consent screen: if an agreement flag for this class is already saved, it opens
 * MainScreenActivity and finishes; otherwise the continue button saves the flag and does the same.
 * The policy text gets a clickable span that opens the bundled privacy policy HTML in a WebView
 * dialog. readAssetFile supplies that HTML, and two fixed phrases in it are swapped before
 * display.
 */
package com.talnerix.flavorstheme.screen.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.keyboardplus.rasta.R;
import com.talnerix.flavorstheme.utills.AppHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FirstActivity extends AppCompatActivity {

    private boolean isUserAgreed;
    /**
     * Reads an asset as text line by line, joining lines with a single '\n' and adding no trailing
     * newline, so a file "a\nb\n" comes back as "a\nb". Returns null if opening or reading throws;
     * the reader is closed in finally in both cases.
     */
    private String readAssetFile(Context context, String fileName) {
        StringBuilder builder = null;
        BufferedReader reader = null;
        try {
            builder = new StringBuilder();
            InputStream json = context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(json));
            String line;
            boolean isFirst = true;
            while ((line = reader.readLine()) != null) {
                // The flag puts separators only between lines, never before the first one.
                if (isFirst) isFirst = false;
                else builder.append('\n');
                builder.append(line);
            }
        } catch (IOException e) {
            builder = null;
            Log.d("testache", "Error opening asset " + fileName);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.d("testache", "Error closing asset " + fileName);
                }
            }
        }
        if (builder == null) return null;
        return builder.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        // The key is this class's simple name, so the flag read here is the same one the continue
        // button writes below.
        isUserAgreed = AppHelper.hasAgreed(FirstActivity.this, FirstActivity.class.getSimpleName());
        Log.d("testache", "is_user_agree " + isUserAgreed);
        if (isUserAgreed) {
            Intent intent = new Intent(FirstActivity.this, MainScreenActivity.class);
            startActivity(intent);
            // finish keeps this screen off the back stack; onCreate still goes on to wire the
            // views below because there is no return.
            finish();
        }

        Button firstActivityButton = (Button) findViewById(R.id.btn_continue);
        firstActivityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.saveAgreement(FirstActivity.this, FirstActivity.class.getSimpleName(), true);
                Intent intent = new Intent(FirstActivity.this, MainScreenActivity.class);
                startActivity(intent);
                finish();
            }
        });


        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(FirstActivity.this);
                WebView webview = new WebView(FirstActivity.this);

                webview.getSettings().setDefaultFontSize(12);
                String data = readAssetFile(FirstActivity.this, "privacy_policy.html");
                // Empty base and history URLs; the first replace swaps one fixed phrase for a
                // neutral one, the second inserts this app's name from resources.
                webview.loadDataWithBaseURL("", data.replace("Best Keyboard Themes", "The developer ").replace("Keyboard Hell", getString(R.string.app_name)), "text/html", "UTF-8", "");
                dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.setView(webview);
                dialog.show();
            }
        };
        TextView textView = (TextView) findViewById(R.id.policy_description);
        SpannableString ss = new SpannableString(textView.getText());
        try {
            // The span runs from the first "Privacy" to the end of the text; if the word is
            // absent, indexOf gives -1, setSpan throws, and the catch only logs, leaving the text
            // plain.
            ss.setSpan(clickableSpan, String.valueOf(ss).indexOf("Privacy"), String.valueOf(ss).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight avoids a colored flash on tap; LinkMovementMethod is what
            // lets the span receive clicks.
            textView.setHighlightColor(Color.TRANSPARENT);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(ss, TextView.BufferType.SPANNABLE);
            textView.setLinkTextColor(Color.BLUE);
        } catch (Exception e) {
            Log.d("testing", "Error SpannableString " + e.getMessage());
        }

    }
}

/*
 * Checks the first-launch agreement screen: continuing starts the main screen, a later launch goes
 * straight to it, and the privacy link in the description opens a dialog holding the policy page.
 * assertPolicyShown is shared with the main-menu test, which reaches the same dialog from its
 * privacy text.
 */
package com.talnerix.flavorstheme.screen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.keyboardplus.rasta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    /**
     * Reads the HTML last loaded with a base URL into the newest alert dialog's view, so it fails
     * if that view is not a WebView or nothing was loaded that way.
     */
    static void assertPolicyShown() {
        WebView policy = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        String html = shadowOf(policy).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("The developer  built Rasta Keyboard Theme"));
        // Fails if either of the two other titles appears anywhere in the loaded page.
        assertFalse(html.contains("Best Keyboard Themes") || html.contains("Keyboard Hell"));
    }

    @Test
    public void continueOpensMainScreenAndLaterLaunchesSkipTheAgreement() {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        first.findViewById(R.id.btn_continue).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainScreenActivity.class.getName(), next.getComponent().getClassName());

        // A fresh FirstActivity starting the main screen straight away proves the earlier click
        // was remembered beyond the first activity.
        FirstActivity again = Robolectric.setupActivity(FirstActivity.class);
        assertEquals(MainScreenActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyLinkShowsThePolicy() {
        TextView description = Robolectric.setupActivity(FirstActivity.class).findViewById(R.id.policy_description);
        Spanned text = (Spanned) description.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Only the first clickable span is checked, and it must run from the word Privacy to the
        // very end of the text.
        assertEquals(text.toString().indexOf("Privacy"), text.getSpanStart(links[0]));
        assertEquals(text.length(), text.getSpanEnd(links[0]));
        links[0].onClick(description);
        assertPolicyShown();
    }
}

package com.talnerix.flavorstheme.screen.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.keyboardplus.rasta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void continueOpensMainScreenAndLaterLaunchesSkipTheAgreement() {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        first.findViewById(R.id.btn_continue).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainScreenActivity.class.getName(), next.getComponent().getClassName());

        FirstActivity again = Robolectric.setupActivity(FirstActivity.class);
        assertEquals(MainScreenActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.zenlavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: from the launcher, a seeded representative's PIN leads to the home screen and its dashboard. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void pinLoginLeadsHomeWithTheDashboard() {
        MainActivityDrawer home = TestSession.home(11);
        assertEquals("Ravi Kumar", home.getSharedPreferences("MyPrefs", 0).getString("username", null));
        assertNotNull(home.getSupportFragmentManager().findFragmentById(R.id.frame));
        assertTrue(TestSession.visibleTexts(home.getWindow().getDecorView()), TestSession.visibleTexts(home.getWindow().getDecorView()).length() > 0);
    }
}

package com.prisalio.yhd.mine;

import com.prisalio.yhd.Harness;
import com.prisalio.yhd.utils.MyPreferences;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/**
 * The harness for this package's tests. MyPreferences keeps one instance (and its preferences) for
 * the whole run, across Robolectric's fresh applications, so each test here ends logged out.
 */
abstract class MineHarness extends Harness {
    @After
    public void logOut() {
        MyPreferences.getInstance(RuntimeEnvironment.getApplication()).clear();
    }
}

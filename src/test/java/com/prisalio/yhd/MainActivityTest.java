/*
 * Checks the main screen with a saved login of user 1001. It tests that the welcome screen
 * registers the device with the backend and then moves on to MainActivity, and that each bottom
 * tab shows its own fragment, created only once. It also tests that recreating the activity keeps
 * one page per tab. Two helpers collect the tab fragments and check which one is shown.
 */
package com.prisalio.yhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.prisalio.yhd.base.BaseFragment;
import com.prisalio.yhd.home.HomeFragment;
import com.prisalio.yhd.kanban.KanbanFragment;
import com.prisalio.yhd.mine.MineFragment;
import com.prisalio.yhd.msg.MsgFragment;
import com.prisalio.yhd.patient.PatientFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;

public class MainActivityTest extends Harness {
    @Test
    public void savedCompleteLoginOpensTheMainScreenAndSavesTheDevice() {
        loginAs("1001");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Polls until the backend's record of the user gains deviceType, which means the app's
        // device request was answered.
        waitFor(() -> backend.userById("1001").has("deviceType"));
        assertEquals("3", Backend.str(backend.userById("1001"), "deviceType"));

        // Lets delayed main-thread work due within one second run, after which the welcome screen
        // must have started MainActivity and finished.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void eachTabShowsItsFragmentMadeOnce() {
        loginAs("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShown(main, R.id.home_tab, HomeFragment.class);
        // Kept so the end of the test can show that returning to the home tab reuses the same
        // fragment.
        Fragment home = main.homeFragment;

        // Parallel arrays: each tab id pairs with the fragment class it must show, ending back on
        // home.
        int[] tabs = {R.id.msg_tab, R.id.patient_tab, R.id.kanban_tab, R.id.mine_tab, R.id.home_tab};
        Class<?>[] fragments = {MsgFragment.class, PatientFragment.class, KanbanFragment.class, MineFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Idling runs the pending fragment transaction before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertShown(main, tabs[i], fragments[i]);
        }
        assertSame(home, main.homeFragment);
        // Five tab fragments after visiting all five tabs means none was added twice.
        assertEquals(5, tabFragments(main).size());
    }

    @Test
    public void aRecreatedMainScreenShowsOnePagePerTab() {
        loginAs("1001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.mine_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Destroys and rebuilds the activity through saved state, with the mine tab selected.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = controller.get();
        assertShown(main, R.id.mine_tab, MineFragment.class);
        // Only home and mine had been opened, so exactly two tab fragments must exist after
        // restoring, not restored copies plus new ones.
        assertEquals(2, tabFragments(main).size());
    }

    /**
     * Filters the fragment manager's list to BaseFragment instances so other fragments it holds
     * are not counted.
     */
    static List<Fragment> tabFragments(MainActivity main) {
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) {
                tabs.add(f);
            }
        }
        return tabs;
    }

    /** The tab is checked and its fragment is the only one shown. */
    static void assertShown(MainActivity main, int tab, Class<?> fragment) {
        assertTrue(((RadioButton) main.findViewById(tab)).isChecked());
        assertSame(fragment, main.currentFragment.getClass());
        for (Fragment f : tabFragments(main)) {
            // The class name is the failure message; a fragment must be visible exactly when it is
            // the current one.
            assertEquals(f.getClass().getSimpleName(), f == main.currentFragment, f.isVisible());
        }
    }
}

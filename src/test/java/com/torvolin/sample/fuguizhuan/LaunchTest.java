/*
 * Starts the app from its launcher and checks the first screen: the pager's four pages with the
 * first selected, the article radio button checked, the app name as title and the type tabs
 * visible.
 */
package com.torvolin.sample.fuguizhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvolin.sample.fuguizhuan.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

    @Test
    public void launcherOpensMainScreenWithFourTabsAndTheArticleTabShown() {
        MainActivity main = startApp();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_article)).isChecked());
        assertEquals(main.getString(R.string.app_name), ((TextView) main.findViewById(R.id.title)).getText().toString());
        assertTrue(main.findViewById(R.id.tabs).isShown());
    }
}

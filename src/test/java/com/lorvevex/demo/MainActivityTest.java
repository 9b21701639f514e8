package com.lorvevex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belnevex.mtsdk.activity.PrivacyChooseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    @Test
    public void startRunsInitAndAsksForThePrivacyChoice() {
        MainActivity activity = Host.launch();
        assertEquals("initBtnClick", ShadowToast.getTextOfLatestToast());
        assertEquals(PrivacyChooseActivity.class.getName(),
                shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Host.screen(activity).contains("[欢迎进入游戏]"));
    }
}

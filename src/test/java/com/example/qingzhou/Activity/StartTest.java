package com.example.qingzhou.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.example.qingzhou.Qz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void autoLoginOpensTabBarAsTheStoredUser() {
        Activity_MainTabBar tabs = Qz.start(Qz.USER, Qz.PW);
        assertNotNull(tabs);
        assertEquals("张三", MyAppliction.Q_UserMessage.getName());
    }
}

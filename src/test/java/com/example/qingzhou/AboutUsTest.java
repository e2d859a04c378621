package com.example.qingzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {
    @Test
    public void aboutUsShowsTitleBarAndMenu() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_AboutUS.class).putExtra("Administrator", "NO");
        ActivityController<Activity_AboutUS> c = Robolectric.buildActivity(Activity_AboutUS.class, intent).setup();
        Activity_AboutUS a = c.get();
        assertEquals("关于我们", ((TextView) a.findViewById(R.id.tv_Title_View_title)).getText().toString());
        RecyclerView list = a.findViewById(R.id.Recyc_AboutUS);
        assertEquals(3, list.getAdapter().getItemCount());
        a.findViewById(R.id.bt_exit).performClick();
        assertTrue(a.isFinishing());
    }
}

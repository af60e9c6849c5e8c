/*
 * Checks, under Robolectric, that the manifest's application class ran its start-up work, that the
 * image loader's disk cache keeps to a file-count limit, and that saving channels for one tab
 * leaves the other tabs alone. Each test reaches the app through the CINAPP singleton and its SQL
 * helper. It relies on the runner having created the application before the test body starts.
 */
package com.hg707.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.example.topnewgrid.dao.ChannelItem;
import com.example.topnewgrid.dao.ChannelManage;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.jpush.android.api.JPushInterface;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CINAPPTest {

    @Test
    public void theManifestsApplicationRunsItsStartUpSteps() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CINAPP);
        // The singleton getter must return the very object the runner created, not a second
        // instance.
        assertSame(RuntimeEnvironment.getApplication(), CINAPP.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(CINAPP.getUMShareAPI());
        // An empty registration id would mean the push SDK was not set up during start-up.
        assertFalse(JPushInterface.getRegistrationID(CINAPP.applicationContext).isEmpty());
        // the channel table was created and holds the default user channels
        Cursor cursor = CINAPP.getInstance().getSQLHelper().getReadableDatabase()
                .rawQuery("SELECT id FROM channel WHERE selected = 1 ORDER BY orderId", null);
        // One row per default user channel with selected = 1 shows the table was both created and
        // seeded.
        assertEquals(ChannelManage.defaultUserChannels.size(), cursor.getCount());
        cursor.close();
    }

    @Test
    public void theImageDiskCacheKeepsToItsFileCountCap() throws Exception {
        DiskCache cache = ImageLoader.getInstance().getDiskCache();
        // 101 saves (0 through 100 inclusive) is one more than the limit of 100 checked below, so
        // at least one file must be evicted.
        for (int i = 0; i <= 100; i++) {
            cache.save("https://app.bookhub.example/Uploads/" + i + ".png", new ByteArrayInputStream(new byte[] { 1 }), null);
        }
        // Journal files are left out of the count. The wait idles the main looper until the count
        // is at most 100, or fails after 10 s.
        TestServer.idleUntil(() -> cache.getDirectory().list((dir, name) -> !name.startsWith("journal")).length <= 100);
    }

    @Test
    public void savedChannelsReplaceTheStoredOnesOfTheirTabOnly() {
        ChannelManage manage = ChannelManage.getManage(CINAPP.getInstance().getSQLHelper());
        // Read before the delete, so the last assertion can show the technology tab was untouched.
        List<ChannelItem> tech = manage.getTechnologyChannel();
        manage.deleteAllChannel(false);
        manage.saveUserChannel(Arrays.asList(new ChannelItem(7, "seven", 5, 1), new ChannelItem(3, "three", 0, 1)));
        manage.saveOtherChannel(Arrays.asList(new ChannelItem(9, "nine", 0, 1)));

        List<ChannelItem> user = manage.getUserChannel();
        // The expected order is the order of the list passed in (7 then 3), not the order of the
        // ids or of the third constructor argument.
        assertEquals(Arrays.asList(7, 3), Arrays.asList(user.get(0).getId(), user.get(1).getId()));
        assertEquals("nine", manage.getOtherChannel().get(0).getName());
        assertEquals(tech, manage.getTechnologyChannel());
    }
}

/*
 * Tests of the toolbar menu: each screen disables the item for itself, each item starts its
 * activity with the right extra, and MenuColorizer tints the icons. select() works like a user
 * tap: it calls onOptionsItemSelected, checks that the item was handled, and returns the next
 * started Intent from Robolectric's shadow. The screens are opened with a stubbed server so that
 * home has its galleries before the trending item is used.
 */
package com.vallazo.android.victory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.vallazo.android.victory.activity.AllChannelsActivity;
import com.vallazo.android.victory.activity.ChannelActivity;
import com.vallazo.android.victory.activity.LinkviewActivity;
import com.vallazo.android.victory.activity.ShowActivity;
import com.vallazo.android.victory.activity.VideoInfoActivity;
import com.vallazo.android.victory.activity.WebviewActivity;
import com.vallazo.android.victory.item.VideoCategoryItem;
import com.vallazo.android.victory.util.MenuColorizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void homeMenuOpensEachScreenWithItsOwnItemDisabled() throws Exception {
        RunApp.stub();
        ChannelActivity home = RunApp.home();
        Menu menu = menu(home);
        // On home, the home item is off and the other screens stay reachable.
        assertFalse(menu.findItem(R.id.link_home).isEnabled());
        assertTrue(menu.findItem(R.id.link_allchannels).isEnabled());

        assertEquals(AllChannelsActivity.class.getName(), select(home, R.id.link_allchannels).getComponent().getClassName());
        Intent trending = select(home, R.id.link_trending);
        assertEquals(ShowActivity.class.getName(), trending.getComponent().getClassName());
        // The trending item passes the gallery stored when home loaded, as the "gallery" extra.
        assertEquals("trending", trending.<VideoCategoryItem>getParcelableExtra("gallery").getCd());
        Intent shop = select(home, R.id.link_shop);
        assertEquals(LinkviewActivity.class.getName(), shop.getComponent().getClassName());
        // Shop and connect open the same link screen and differ only in their "linkfolder" extra.
        assertEquals("shoplinks", shop.getStringExtra("linkfolder"));
        assertEquals("connectlinks", select(home, R.id.link_connect).getStringExtra("linkfolder"));
        Intent donate = select(home, R.id.link_donate);
        assertEquals(WebviewActivity.class.getName(), donate.getComponent().getClassName());
        assertEquals("https://media-channel.example/donate", donate.getStringExtra("page"));
        // Register and contact pages are opened with "?embed=true" at the end of the URL.
        assertTrue(select(home, R.id.link_register).getStringExtra("page").endsWith("/signup?embed=true"));
        assertTrue(select(home, R.id.link_contact).getStringExtra("page").endsWith("/contact?embed=true"));

        // colorIcons skips items without an icon, so shop is given one to tint.
        menu.findItem(R.id.link_shop).setIcon(new ColorDrawable(0xFF000000));
        MenuColorizer.colorIcons(home, menu, home.getResources().getColor(R.color.victory));
        assertNotNull(menu.findItem(R.id.link_shop).getIcon().getColorFilter());
    }

    @Test
    public void allChannelsDisablesItsOwnItemAndDetailsCarryTheShareItem() throws Exception {
        RunApp.stub();
        AllChannelsActivity channels = RunApp.open(AllChannelsActivity.class, new Intent());
        assertFalse(menu(channels).findItem(R.id.link_allchannels).isEnabled());
        assertTrue(menu(channels).findItem(R.id.link_home).isEnabled());
        assertEquals(ChannelActivity.class.getName(), select(channels, R.id.link_home).getComponent().getClassName());

        // The details screen's menu adds a share item to the common links.
        VideoInfoActivity info = RunApp.open(VideoInfoActivity.class, new Intent().putExtra("video", VideoInfoTest.video(102, "")));
        assertNotNull(menu(info).findItem(R.id.menu_item_share));
        assertEquals("https://ministry.example/signup?embed=true", select(info, R.id.link_register).getStringExtra("page"));
        Intent home = select(info, R.id.link_home);
        assertEquals(ChannelActivity.class.getName(), home.getComponent().getClassName());
        // Going home from details also finishes the details screen.
        assertTrue(info.isFinishing());
    }

    private static Menu menu(Activity activity) {
        // The menu is the toolbar's own, not the activity's options menu.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** Selects the toolbar menu's item and returns the screen it started. */
    private static Intent select(Activity activity, int id) {
        // onOptionsItemSelected must report the item as handled.
        assertTrue(activity.onOptionsItemSelected(menu(activity).findItem(id)));
        return shadowOf(activity).getNextStartedActivity();
    }
}

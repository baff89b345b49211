/*
 * Tests of three plain screens: a link folder's list, which opens a tapped link in
 * WebviewActivity; the web page screen and its settings; and the register screen's loaded text.
 * Loaded content is awaited with RunApp.idleUntil because it arrives after the request completes.
 * One test calls setupLinks directly with a failing request, so only its own input is shown.
 */
package com.vallazo.android.victory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallazo.android.victory.activity.LinkviewActivity;
import com.vallazo.android.victory.activity.RegisterActivity;
import com.vallazo.android.victory.activity.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void linksListTheFoldersLinksByNameAndOpenTheTappedOne() throws Exception {
        RunApp.stub();
        LinkviewActivity links = RunApp.open(LinkviewActivity.class, new Intent().putExtra("linkfolder", "shoplinks"));
        LinearLayout content = links.findViewById(R.id.linearLayout);
        // The list is added to the layout only once the links have loaded.
        assertTrue(RunApp.idleUntil(() -> content.getChildCount() == 1));
        ListView list = (ListView) content.getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        // Entries are the links' names, in the order the folder lists them.
        assertEquals("Books & Music", list.getAdapter().getItem(0));
        assertEquals("DVDs", list.getAdapter().getItem(1));

        shadowOf(list).performItemClick(1);
        Intent page = shadowOf(links).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // Tapping the second entry opens the second link's URL.
        assertEquals("http://media-channel.example/shop/dvds", page.getStringExtra("page"));
    }

    @Test
    public void linksThatDoNotParseGiveAnEmptyList() {
        RunApp.stub().fail("/android/links_text.php");
        LinkviewActivity links = RunApp.open(LinkviewActivity.class, new Intent().putExtra("linkfolder", "shoplinks"));
        // HTML with no links yields an empty list, not an error.
        links.setupLinks("<p>no links today</p>");
        LinearLayout content = links.findViewById(R.id.linearLayout);
        assertEquals(0, ((ListView) content.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void webPageLoadsTheGivenPageWithJavaScriptAndZoom() {
        WebviewActivity web = RunApp.open(WebviewActivity.class, new Intent().putExtra("page", "http://media-channel.example/donate"));
        WebView webView = web.findViewById(R.id.webview);
        // Robolectric's shadow records the URL the view was asked to load.
        assertEquals("http://media-channel.example/donate", shadowOf(webView).getLastLoadedUrl());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.supportZoom());
        assertTrue(settings.getBuiltInZoomControls());
    }

    @Test
    public void registerShowsTheLoadedTextAboveTheFooter() throws Exception {
        RunApp.stub();
        RegisterActivity register = RunApp.open(RegisterActivity.class, new Intent());
        TextView text = register.findViewById(R.id.registerDesc);
        assertTrue(RunApp.idleUntil(() -> text.getText().length() > 0));
        // The entity in the loaded text is decoded, and trimming drops surrounding whitespace.
        assertEquals("Register to hear about new shows & live events.", text.getText().toString().trim());
        LinearLayout content = register.findViewById(R.id.mainContentView);
        // The footer must remain the layout's last child after the text is added.
        assertEquals(R.id.footer_text, content.getChildAt(content.getChildCount() - 1).getId());
    }
}

/*
 * Tests NewsDetailActivity. With the int extra "extra" it puts a WebView into the container and
 * loads the news view URL with that id as newsId, against the mock server and the API prefix,
 * keeping the empty view hidden. Without the extra the container stays empty and the empty view
 * shows.
 */
package com.bellevex.rihaoar.module.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NewsDetailActivityTest extends AppTest {

    @Test
    public void loadsTheServersNewsPageOrShowsEmptyWithoutId() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        NewsDetailActivity news = start(NewsDetailActivity.class, intent.putExtra("extra", 42));
        WebView page = (WebView) ((ViewGroup) news.findViewById(R.id.web_view_container)).getChildAt(0);
        assertEquals("http://127.0.0.1:" + server.getPort() + API + "/front/news/Mnews/view?newsId=42",
                shadowOf(page).getLastLoadedUrl());
        assertEquals(news.getString(R.string.news_details),
                ((TextView) news.findViewById(R.id.appbar_title)).getText().toString());
        assertEquals(View.GONE, news.findViewById(R.id.empty_view).getVisibility());

        // The same intent is reused with the extra removed.
        intent.removeExtra("extra");
        news = start(NewsDetailActivity.class, intent);
        assertEquals(0, ((ViewGroup) news.findViewById(R.id.web_view_container)).getChildCount());
        assertEquals(View.VISIBLE, news.findViewById(R.id.empty_view).getVisibility());
    }
}

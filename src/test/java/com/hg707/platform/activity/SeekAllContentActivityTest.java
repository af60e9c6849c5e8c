/*
 * Drives SeekAllContentActivity, whose search box and kind tabs load a server-built HTML page into
 * a WebView. The tests fetch that page's URL from the stub server and check which entries it lists
 * and which it leaves out. The entries call named JavaScript interfaces, which the first test
 * invokes directly to check the Intent each one starts. Each test sets search and web after
 * signing in, and the helpers seek and tab rely on both.
 */
package com.hg707.platform.activity;

import static com.hg707.platform.activity.ArtileActivityTest.call;
import static com.hg707.platform.activity.ArtileActivityTest.fetch;
import static com.hg707.platform.activity.ArtileActivityTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.hg707.platform.R;
import com.hg707.platform.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Searching everything: a keyword and a result kind load the server's search page, whose entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class SeekAllContentActivityTest {
    /**
     * Search page address up to the kind code; each load appends the code, the signed-in uid and
     * the URL-encoded keyword.
     */
    private static final String PAGE = "https://app.sample-site.example/index.php/Api2/Search/index?cur_tab=";
    private StubServer server;
    private SeekAllContentActivity search;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    private void seek(String keyword) {
        EditText box = search.findViewById(R.id.et_seek);
        box.setText(keyword);
        // Focus is put on the box before the send action, as a keyboard send would have it.
        shadowOf(search).setCurrentFocus(box);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** Shows a result kind by its tab; gives the page the server sends for it. */
    private String tab(int index, int code, String keyword) throws Exception {
        ((ViewGroup) search.findViewById(R.id.mRadioGroup_content)).getChildAt(index).findViewById(R.id.button).performClick();
        // Tab positions and kind codes differ: tab 1 loads cur_tab=2, tab 2 code 7, tab 3 code 8,
        // and tabs 4 to 7 load codes 3 to 6.
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(PAGE + code + "&uid=1&keyword=" + Uri.encode(keyword), url);
        // Returns the page body so callers can check its entries.
        return fetch(url);
    }

    @Test
    public void eachKindListsWhatMatchesAndItsEntriesOpenTheirScreens() throws Exception {
        // A topic whose title holds the keyword, followed by user 1, so the topic kind lists it
        // with follow flag 1.
        JsonObject circle = new JsonObject();
        circle.addProperty("title", "化工安全圈");
        int tid = server.state.add("topics", circle).get("id").getAsInt();
        JsonObject follow = new JsonObject();
        follow.addProperty("uid", 1);
        follow.addProperty("tid", tid);
        server.state.add("topic_follows", follow);
        // A post whose title holds the keyword, for the topic kind's post entries.
        JsonObject post = new JsonObject();
        post.addProperty("title", "化工园区安全检查经验");
        int pid = server.state.add("posts", post).get("id").getAsInt();
        TestServer.signIn(1);
        search = Robolectric.buildActivity(SeekAllContentActivity.class).setup().get();
        web = search.findViewById(R.id.webview);
        // Before any search the background view shows; a search hides it and shows the result
        // area.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_background).getVisibility());

        seek("化工");
        assertEquals(View.GONE, search.findViewById(R.id.ll_background).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_seek_content).getVisibility());
        // The first search uses kind 1 and lists only matching articles.
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(page.contains("articles.article_detail(1,'2024年化工行业经济运行情况发布')"));
        assertFalse(page.contains("危险化学品目录"));
        page = tab(1, 2, "化工");
        // Tab 1 (code 2) lists both the added topic, carrying user 1's follow flag, and the added
        // post.
        assertTrue(page.contains("topics1.topic_info(" + tid + ",1)") && page.contains("topics.topic_detail(" + pid + ",'化工园区安全检查经验')"));
        assertFalse(page.contains("意见反馈"));
        assertTrue(tab(2, 7, "化工").contains("attachs.attach_detail(2,'化工企业安全生产标准化评审标准')"));
        assertTrue(tab(3, 8, "化工").contains("books.company_detail(2,'化工安全工程')"));
        page = tab(4, 3, "化工");
        assertTrue(page.contains("medias.media_detail('1',1)") && page.contains("medias.media_detail('3',1)"));
        assertFalse(page.contains("安全生产报"));
        assertTrue(tab(5, 4, "化工").contains("animates.animate_detail(1,'催化裂化工艺流程')"));
        // Code 5 matches no experts for this keyword, so no proff_detail entry appears.
        assertFalse(tab(6, 5, "化工").contains("proffs.proff_detail"));
        assertTrue(tab(7, 6, "化工").contains("companys.company_detail(2,'北方化工设计研究院')"));

        // Each bridge method starts a screen, and its Intent's extras come from the call's
        // arguments.
        call(shadowOf(web).getJavascriptInterface("articles"), "article_detail", 1, "");
        assertEquals(1, opened(ArtileActivity.class).getIntExtra("id", 0));
        // topic_info passes the follow flag on as isFocus.
        call(shadowOf(web).getJavascriptInterface("topics1"), "topic_info", tid, 1);
        Intent topic = opened(TopicActivity.class);
        assertEquals(tid, topic.getIntExtra("tid", 0));
        assertEquals(1, topic.getIntExtra("isFocus", 0));
        call(shadowOf(web).getJavascriptInterface("topics"), "topic_detail", pid, "");
        assertEquals(pid, opened(PostInfoActivity.class).getIntExtra("post", 0));
        // The media id arrives as a String and stays one in media_id.
        call(shadowOf(web).getJavascriptInterface("medias"), "media_detail", "3", 1);
        Intent media = opened(DingYueListActivity.class);
        assertEquals("3", media.getStringExtra("media_id"));
        assertEquals(1, media.getIntExtra("isFocus", 0));
        call(shadowOf(web).getJavascriptInterface("attachs"), "attach_detail", 2, "化工企业安全生产标准化评审标准");
        Intent data = opened(DataDetailsActivity.class);
        assertEquals(2, data.getIntExtra("id", 0));
        assertEquals("化工企业安全生产标准化评审标准", data.getStringExtra("title"));
        // books.company_detail opens a book screen, unlike companys.company_detail below, which
        // shares the method name.
        call(shadowOf(web).getJavascriptInterface("books"), "company_detail", 2, "");
        assertEquals(2, opened(BookIntroduceActivity.class).getIntExtra("book_id", 0));
        // These three kinds open WebsActivity2 on a Home detail page named by the third column;
        // for example, proffs with id 1 gives .../Home/Proff/detail/id/1.
        String[][] webPages = { { "animates", "animate_detail", "Animate" }, { "proffs", "proff_detail", "Proff" },
                { "companys", "company_detail", "Company" } };
        for (String[] w : webPages) {
            call(shadowOf(web).getJavascriptInterface(w[0]), w[1], 1, "标题");
            Intent detail = opened(WebsActivity2.class);
            assertEquals("http://app.sample-site.example/index.php/Home/" + w[2] + "/detail/id/1", detail.getStringExtra("url"));
            assertEquals("标题", detail.getStringExtra("title"));
        }
    }

    @Test
    public void anEmptyKeywordSearchesForEverythingOfTheFirstKind() throws Exception {
        TestServer.signIn(1);
        search = Robolectric.buildActivity(SeekAllContentActivity.class).setup().get();
        web = search.findViewById(R.id.webview);
        // An empty keyword still searches: the URL ends in keyword= and kind 1's page lists all
        // eight articles.
        seek("");
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(PAGE + "1&uid=1&keyword=", url);
        String page = fetch(url);
        for (int id = 1; id <= 8; id++) {
            assertTrue(page.contains("articles.article_detail(" + id + ","));
        }
        // tv_back closes the search screen.
        search.findViewById(R.id.tv_back).performClick();
        assertTrue(search.isFinishing());
    }
}

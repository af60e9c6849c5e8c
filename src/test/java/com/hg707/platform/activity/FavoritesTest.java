/*
 * Drives the favorites screen against the stub server, reading the two pages of its view pager:
 * page 0 lists articles and page 1 lists posts. Each test signs in user 1 and shapes the server's
 * stored records or canned replies before building FavoriteActivity through Robolectric. The first
 * test checks the rows shown and the screens a tap starts. It then checks how the edit toggle
 * reveals delete buttons whose clicks shrink both lists and the server's records. The second test
 * checks that both pages recover through pull gestures after their first requests fail.
 */
package com.hg707.platform.activity;

import static com.hg707.platform.activity.PostKit.text;
import static com.hg707.platform.activity.TopicKit.pull;
import static com.hg707.platform.activity.TopicKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.hg707.platform.R;
import com.hg707.platform.TestServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** My collection: collected articles and picture-and-text posts, collected posts; opening and removing them. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void bothPagesOpenTheirItemsAndTheEditButtonRemovesFromEach() throws Exception {
        StubServer server = TestServer.get();
        TestServer.signIn(1);
        // Clears user 1's article favorites so that the single record added next is the only one,
        // which the emptiness check after one delete relies on.
        server.state.remove("article_collects", c -> c.get("user_id").getAsInt() == 1);
        JsonObject article = new JsonObject();
        article.addProperty("user_id", 1);
        article.addProperty("article_id", 2);
        server.state.add("article_collects", article);
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ViewGroup articles = PostKit.page(favorites, R.id.viewpager, 0).findViewById(R.id.mListView);
        ViewGroup posts = PostKit.page(favorites, R.id.viewpager, 1).findViewById(R.id.mListView);
        // Both pages load asynchronously, so the lists are polled until each holds two rows;
        // reading them earlier would find them empty.
        TestServer.idleUntil(() -> articles.getChildCount() == 2 && posts.getChildCount() == 2);
        assertEquals(Arrays.asList("新版《危险化学品目录》征求意见", "一张图看懂工程塑料改性路线"), texts(articles, R.id.item_title));
        assertEquals(Arrays.asList("安全生产报", "李编辑"), texts(articles, R.id.item_source));
        assertEquals(Arrays.asList("石墨烯导热膜的两种测试方法", "改性 PP 低温冲击不达标怎么办？"), texts(posts, R.id.posttitle));
        assertEquals(Arrays.asList("李编辑", "李编辑"), texts(posts, R.id.authname));

        articles.getChildAt(0).performClick();
        Intent reader = TestServer.nextActivity();
        assertEquals(ArtileActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(2, reader.getIntExtra("id", 0));
        // The second article row starts a screen carrying a post extra instead of an article id,
        // so only that extra, 5, is checked.
        articles.getChildAt(1).performClick();
        assertEquals(5, TestServer.nextActivity().getIntExtra("post", 0));
        posts.getChildAt(1).performClick();
        Intent post = TestServer.nextActivity();
        assertEquals(PostInfoActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(3, post.getIntExtra("post", 0));

        // Entering edit mode turns the toggle's label into the cancel text checked next, and the
        // delete buttons become visible on the rows of both pages.
        favorites.findViewById(R.id.tv_edit).performClick();
        assertEquals("取消", text(favorites, R.id.tv_edit));
        TestServer.idleUntil(() -> articles.getChildAt(0).findViewById(R.id.list_item_favorite_delete).getVisibility() == View.VISIBLE
                && posts.getChildAt(0).findViewById(R.id.list_item_delete).getVisibility() == View.VISIBLE);
        // Deletes the first row of each page. Only article row 0 was backed by the added record,
        // so the server table ends up empty while the post list keeps its second title.
        articles.getChildAt(0).findViewById(R.id.list_item_favorite_delete).performClick();
        posts.getChildAt(0).findViewById(R.id.list_item_delete).performClick();
        TestServer.idleUntil(() -> articles.getChildCount() == 1 && posts.getChildCount() == 1);
        assertTrue(server.state.list("article_collects").isEmpty());
        assertEquals("改性 PP 低温冲击不达标怎么办？", texts(posts, R.id.posttitle).get(0));
        // A second tap leaves edit mode and hides the delete button on the remaining article row
        // again.
        favorites.findViewById(R.id.tv_edit).performClick();
        TestServer.idleUntil(() -> articles.getChildAt(0).findViewById(R.id.list_item_favorite_delete).getVisibility() == View.GONE);
    }

    @Test
    public void afterAFailedFirstLoadAFailedPullEndsAndASucceedingOneFillsEachPage() throws Exception {
        StubServer server = TestServer.get();
        TestServer.signIn(1);
        // Both list requests answer with status 500, so each page's first load fails with one
        // toast, giving the count of 2 awaited below.
        server.replies.put("api2/topic/getmyarticle", StubServer.status(500, "{}"));
        server.replies.put("api2/topic/mycollect", StubServer.status(500, "{}"));
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        View first = PostKit.page(favorites, R.id.viewpager, 0), second = PostKit.page(favorites, R.id.viewpager, 1);
        ViewGroup sv = first.findViewById(R.id.sv);
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        // A pull made while the failures are still installed; the wait below watches the scroll
        // view's third child turn GONE, which marks that failed pull as ended.
        pull(sv, true);
        TestServer.idleUntil(() -> sv.getChildAt(2).getVisibility() == View.GONE);
        // With the canned replies removed the server answers normally, so a pull on each page
        // fills its list with two rows.
        server.replies.clear();
        pull(sv, false);
        pull(second.findViewById(R.id.sv), false);
        TestServer.idleUntil(() -> ((ViewGroup) first.findViewById(R.id.mListView)).getChildCount() == 2
                && ((ViewGroup) second.findViewById(R.id.mListView)).getChildCount() == 2);
    }
}

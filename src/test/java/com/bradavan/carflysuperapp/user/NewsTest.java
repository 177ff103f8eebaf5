/*
 * Walks the message list through one session, with every step working on the list the step before
 * left behind. Each device bind in the cloud leaves a message, so 25 binds give one full page of
 * 20 plus 5 more that load on scrolling. A refresh reloads only the first page, so a new message
 * shows at the top. The toolbar then switches to delete mode, for deleting one chosen row and then
 * every message.
 */
package com.bradavan.carflysuperapp.user;

import static com.bradavan.carflysuperapp.user.Session.*;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.user.activity.NewsActivity;
import com.bradavan.carflysuperapp.user.adapter.NewsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message list: pages of 20, the new-message flag, refresh, and deleting the chosen or all messages.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private static final String EMAIL = "lea@example.com";

    /** The row's view once the list has laid it out. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        // Rows are bound asynchronously, so each lookup waits until the row exists.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String shown(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesRefreshAndDeleteChosenThenAll() throws Exception {
        UserInfo user = logIn(EMAIL);
        // The flag is set before the list opens; opening the list saves it back as 0.
        user.hasNewMessage = 1;
        for (int i = 0; i < 25; i++) {
            cloud().bindDevice(EMAIL, String.format("A09DC10001%02d", i), 2603); // each bind leaves a message
        }
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.recyclerView);
        NewsAdapter adapter = (NewsAdapter) list.getAdapter();
        // The first page holds 20 of the 25 messages.
        await(() -> adapter.getData().size() == 20);
        assertEquals(0, UserInfo.findByUid(user.uid).hasNewMessage);
        assertEquals(text(R.string.user_news_notify), shown(row(list, 0), R.id.tv_message_type));
        // Scrolling to the last row loads the next page: 20 + 5 = 25.
        list.scrollToPosition(19);
        await(() -> adapter.getData().size() == 25);

        list.scrollToPosition(0);
        cloud().bindDevice(EMAIL, "A09DC1000199", 2603);
        news.onRefresh(); // what a pull on the SwipeRefreshLayout calls
        // After the new bind there are 26 messages, but a refresh reloads only one page of 20,
        // with the newest message in row 0.
        await(() -> adapter.getData().size() == 20);
        assertEquals("The device A09DC1000199 was added", shown(row(list, 0), R.id.tv_message_content));

        // The right toolbar item enters delete mode, and its label becomes the delete text.
        tap(news, R.id.toolBar_right);
        assertEquals(text(R.string.user_news_delete), shown(news.getWindow().getDecorView(), R.id.toolBar_right));
        row(list, 0).findViewById(R.id.cb_checked).performClick();
        tap(news, R.id.toolBar_right);
        await(() -> !adapter.getData().get(0).getContent().contains("A09DC1000199"));
        // With 25 messages left after the delete, the reload still fills a page of 20.
        assertEquals(20, adapter.getData().size());

        tap(news, R.id.toolBar_title_back);
        // In delete mode, tapping the title's back item changes its label to the cancel_all text;
        // the next delete then removes every message.
        assertEquals(text(R.string.cancel_all), shown(news.getWindow().getDecorView(), R.id.toolBar_title_back));
        tap(news, R.id.toolBar_right);
        // Deleting everything ends with a list request whose reply code is 400011, and the adapter
        // ends up empty.
        await(() -> cloud().log.get(cloud().log.size() - 1).startsWith("POST device/get_message_list -> 400011"));
        await(() -> adapter.getData().isEmpty());
    }
}

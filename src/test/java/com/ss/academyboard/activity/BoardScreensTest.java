/*
 * Tests the board screens end to end against ServerTestBase's server: BoardListActivity lists an
 * academy's posts, BoardWirteActivity writes a new one, and BoardDtlActivity shows a post with its
 * comments and like button. Robolectric only records activities started by a click, so each test
 * takes the next started intent and builds the target with ActivityController.of(...).setup(),
 * which passes the same extras the app set. Post and comment results arrive asynchronously, so the
 * tests poll for toasts, adapter counts and label text.
 */
package com.ss.academyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.academyboard.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class BoardScreensTest extends ServerTestBase {

    /**
     * Fills in title, the password 1234 and content, submits, and waits for the toast that ends
     * either a success or a failure.
     */
    static BoardWirteActivity write(Intent intent, String title, String content) {
        BoardWirteActivity write = ActivityController.of(new BoardWirteActivity(), intent).setup().get();
        ((EditText) write.findViewById(R.id.editTitle)).setText(title);
        ((EditText) write.findViewById(R.id.editPw)).setText("1234");
        ((EditText) write.findViewById(R.id.editContent)).setText(content);
        // Clears earlier toasts so a previous attempt's toast cannot end the wait at once.
        ShadowToast.reset();
        write.onClick00(null);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return write;
    }

    @Test
    public void writingAPostReturnsToTheListThatShowsIt() throws Exception {
        String user = newUser();
        // Academy 8 starts with no posts, as the zero count below confirms.
        ActivityController<BoardListActivity> controller =
                launch(BoardListActivity.class, "ACDM_SEQ", "8", "ACDM_NM", "한강코딩학원", "USER_SEQ", user);
        BoardListActivity board = controller.get();
        ListView list = board.findViewById(R.id.listView1);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());

        board.onClick00(null);
        Intent intent = nextStarted(board);
        assertEquals(BoardWirteActivity.class.getName(), intent.getComponent().getClassName());
        // An empty title is refused, and the write screen stays open for another try.
        BoardWirteActivity failed = write(intent, "", "내용");
        assertEquals("이야기를 등록에 실패했습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(failed.isFinishing());

        // The same intent builds a second, fresh write screen; a successful post finishes it.
        BoardWirteActivity written = write(intent, "첫 이야기", "코딩 수업 후기");
        assertEquals("새로운 이야기를 등록하였습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(written.isFinishing());

        long threads = volleyThreads();
        // Pause and resume stand in for coming back to the list, which must reload it without new
        // request threads.
        controller.pause().resume();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(threads, volleyThreads());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("첫 이야기", ((TextView) row.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("읽음 0 · 좋아요 0 · 댓글 0", ((TextView) row.findViewById(R.id.textCnt)).getText().toString());
    }

    @Test
    public void aPostsDetailTakesCommentsAndOneLikeOfTheViewer() throws Exception {
        String author = newUser(), viewer = newUser();
        // The author posts straight to the server so that a different user, the viewer, opens it.
        post("regNewBbs", "ACDM_SEQ", "2", "TITLE", "수학 질문", "CONTENT", "숙제가 어려워요", "USER_SEQ", author,
                "PW", "1", "ACDM_NM", "서울수학학원");
        BoardListActivity board = launch(BoardListActivity.class, "ACDM_SEQ", "2", "ACDM_NM", "서울수학학원",
                "USER_SEQ", viewer).get();
        ListView posts = board.findViewById(R.id.listView1);
        waitUntil(() -> posts.getAdapter() != null);
        posts.getAdapter().getView(0, null, posts).performClick();
        Intent intent = nextStarted(board);
        // The detail intent carries the viewer's USER_SEQ, taken from the list screen's intent,
        // not the author's.
        assertEquals(viewer, intent.getStringExtra("USER_SEQ"));
        assertEquals("2", intent.getStringExtra("ACDM_SEQ"));

        BoardDtlActivity dtl = ActivityController.of(new BoardDtlActivity(), intent).setup().get();
        TextView likes = dtl.findViewById(R.id.textLikeCnt);
        ListView comments = dtl.findViewById(R.id.listView1);
        waitUntil(() -> likes.length() > 0 && comments.getAdapter() != null);
        assertEquals("숙제가 어려워요", ((TextView) dtl.findViewById(R.id.textContent)).getText().toString());
        // Opening the detail counted as the first read.
        assertEquals("1명이 읽었습니다.", ((TextView) dtl.findViewById(R.id.textClickCnt)).getText().toString());
        assertEquals(0, comments.getAdapter().getCount());
        long threads = volleyThreads();

        ShadowToast.reset();
        // Submitting with the comment field still empty must fail with a toast.
        dtl.onClick00(null);
        waitUntil(() -> "댓글 등록에 실패했습니다.".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) dtl.findViewById(R.id.editCmt)).setText("같이 풀어요");
        dtl.onClick00(null);
        waitUntil(() -> comments.getAdapter().getCount() == 1);
        View row = comments.getAdapter().getView(0, null, comments);
        assertEquals("같이 풀어요", ((TextView) row.findViewById(R.id.textComment)).getText().toString());

        // One like updates the count label and then hides btnLike, leaving the viewer a single
        // like.
        dtl.findViewById(R.id.btnLike).performClick();
        waitUntil(() -> "1명이 좋아합니다.".contentEquals(likes.getText()));
        waitUntil(() -> dtl.findViewById(R.id.btnLike).getVisibility() == View.INVISIBLE);
        assertEquals(threads, volleyThreads());
    }
}

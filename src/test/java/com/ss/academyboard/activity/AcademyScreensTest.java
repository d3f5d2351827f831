/*
 * Runs MyAcdmActivity, SearchAcdmActivity and AcdmInfoActivity under Robolectric against the
 * server that ServerTestBase provides. The ServerTestBase helpers post requests straight to that
 * server, launch activities with extras, poll until asynchronous responses land and return the
 * next started intent. Tests that change server state start with a fresh user from newUser, so
 * registrations do not leak from one test to the next. Several tests read volleyThreads before and
 * after more requests or a pause and resume to check that a screen reuses its request threads, and
 * after destroy that their count drops.
 */
package com.ss.academyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.academyboard.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AcademyScreensTest extends ServerTestBase {

    @Test
    public void myAcademiesFillTheButtonsAndOpenBoardOrSearch() throws Exception {
        String user = newUser();
        // Academy 1 is registered before academy 3; the assertions below show the later
        // registration listed first.
        post("userRegAcdm", "ACDM_SEQ", "1", "USER_SEQ", user);
        post("userRegAcdm", "ACDM_SEQ", "3", "USER_SEQ", user);
        ActivityController<MyAcdmActivity> controller = launch(MyAcdmActivity.class, "USER_SEQ", user);
        MyAcdmActivity my = controller.get();
        Button button3 = my.findViewById(R.id.button3);
        // The buttons fill in only after the server replies, so the test polls the screen's
        // acdmSeq array instead of asserting right away.
        waitUntil(() -> "3".equals(my.acdmSeq[0]));
        assertEquals("한빛수학학원", ((Button) my.findViewById(R.id.button1)).getText().toString());
        assertEquals("서울영어학원", ((Button) my.findViewById(R.id.button2)).getText().toString());
        // With only two academies registered, the third button stays the link for registering a
        // new one.
        assertEquals("+ 새로운 학원 등록하기", button3.getText().toString());

        my.findViewById(R.id.button1).performClick();
        Intent board = nextStarted(my);
        assertEquals(BoardListActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("3", board.getStringExtra("ACDM_SEQ"));
        assertEquals("한빛수학학원", board.getStringExtra("ACDM_NM"));
        button3.performClick();
        assertEquals(SearchAcdmActivity.class.getName(), nextStarted(my).getComponent().getClassName());

        // A third registration made behind the screen's back must show after pause and resume,
        // with academy 2 now first, and without any new request threads.
        post("userRegAcdm", "ACDM_SEQ", "2", "USER_SEQ", user);
        long threads = volleyThreads();
        controller.pause().resume();
        waitUntil(() -> "서울수학학원".contentEquals(((Button) my.findViewById(R.id.button1)).getText()));
        assertEquals(threads, volleyThreads());
        controller.pause().stop().destroy();
        // Destroying the screen must lower the thread count by five from the reading taken before
        // the resume.
        waitUntil(() -> volleyThreads() == threads - 5);
    }

    @Test
    public void searchListsMatchesAndARowOpensTheAcademy() {
        SearchAcdmActivity search = launch(SearchAcdmActivity.class, "USER_SEQ", "5").get();
        ListView list = search.findViewById(R.id.listView1);
        ((EditText) search.findViewById(R.id.editText)).setText("한빛");
        search.onClick00(null);
        waitUntil(() -> list.getAdapter() != null);
        // Two academies match the query; the second row is academy 4, and USER_SEQ passes through
        // unchanged from the search screen's own extra.
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).performClick();
        Intent info = nextStarted(search);
        assertEquals(AcdmInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("4", info.getStringExtra("ACDM_SEQ"));
        assertEquals("5", info.getStringExtra("USER_SEQ"));
    }

    @Test
    public void searchWithNoMatchOrTooShortTextOrRegisterRequest() {
        ActivityController<SearchAcdmActivity> controller = launch(SearchAcdmActivity.class, "USER_SEQ", "5");
        SearchAcdmActivity search = controller.get();
        long threads = volleyThreads();
        ListView list = search.findViewById(R.id.listView1);
        EditText edit = search.findViewById(R.id.editText);
        // A one-character query is refused with a toast before any request, so no adapter is ever
        // set.
        edit.setText("한");
        search.onClick00(null);
        assertEquals("검색어를 두글자 이상 입력해주세요.", ShadowToast.getTextOfLatestToast());
        assertNull(list.getAdapter());

        edit.setText("없는학원");
        search.onClick00(null);
        waitUntil(() -> list.getAdapter() != null);
        // A query with no match still sets an empty adapter and shows the textResult notice.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.textResult).getVisibility());
        search.findViewById(R.id.btnReqReg).performClick();
        assertEquals("서비스 준비 중 입니다.", ShadowToast.getTextOfLatestToast());
        // The refused query, the empty search and the request button together started no extra
        // threads.
        assertEquals(threads, volleyThreads());
        controller.pause().stop().destroy();
        waitUntil(() -> volleyThreads() == threads - 5);
    }

    /**
     * Launches the academy info screen and returns it once the title text is filled, which marks
     * the detail response as arrived.
     */
    static AcdmInfoActivity info(String acdmSeq, String user) {
        AcdmInfoActivity info = launch(AcdmInfoActivity.class, "ACDM_SEQ", acdmSeq, "USER_SEQ", user).get();
        waitUntil(() -> ((TextView) info.findViewById(R.id.textTitle)).length() > 0);
        return info;
    }

    /**
     * Polls the button label, since it flips only after the server answers the register or cancel
     * request.
     */
    static void waitForLabel(AcdmInfoActivity info, String label) {
        waitUntil(() -> label.contentEquals(((Button) info.findViewById(R.id.btnReg)).getText()));
    }

    @Test
    public void registerAndCancelFlipTheButton() throws Exception {
        String user = newUser();
        AcdmInfoActivity info = info("2", user);
        long threads = volleyThreads();
        assertEquals("서울수학학원", ((TextView) info.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("02-111-1002", ((TextView) info.findViewById(R.id.textTel)).getText().toString());
        assertEquals(View.INVISIBLE, info.findViewById(R.id.map_view_text).getVisibility());

        info.findViewById(R.id.btnReg).performClick();
        // Registering asks for confirmation first; idling the main looper lets the positive
        // click's work run before polling.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForLabel(info, "학원 등록 해제 하기");
        assertEquals("Y", post("getAcdmDtlInfo", "ACDM_SEQ", "2", "USER_SEQ", user).getJSONObject(0).getString("MY_REG_YN"));

        // Cancelling needs no confirmation here: one click flips the label back.
        info.findViewById(R.id.btnReg).performClick();
        waitForLabel(info, "내 학원으로 등록하기");
        // With the only registration cancelled, the first row of the user's list carries ACDM_SEQ
        // 0 instead of 2.
        assertEquals("0", post("getMyAcdmList", "USER_SEQ", user).getJSONObject(0).getString("ACDM_SEQ"));
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void academyWithoutCoordinatesShowsTheMapNotice() throws Exception {
        // Academy 7 is expected to have no coordinates, so map_view_text turns VISIBLE, where
        // academy 2 left it INVISIBLE.
        AcdmInfoActivity info = info("7", newUser());
        assertEquals(View.VISIBLE, info.findViewById(R.id.map_view_text).getVisibility());
    }

    @Test
    public void fourthRegistrationInOneWeekShowsTheLimitDialog() throws Exception {
        String user = newUser();
        // Three registrations and one cancel leave two active academies, yet all three still count
        // within the week.
        for (String seq : new String[]{"1", "2", "3"}) post("userRegAcdm", "ACDM_SEQ", seq, "USER_SEQ", user);
        post("userCancleAcdm", "ACDM_SEQ", "1", "USER_SEQ", user);
        AcdmInfoActivity info = info("4", user);
        // Calls the register-or-cancel step directly instead of clicking btnReg and confirming.
        info.acdmRegOrCancle();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog())
                .getMessage().toString().startsWith("최근 일주일 동안 3개의 학원을 모두 등록하셨습니다."));
        // The refused registration must leave the server state unchanged.
        assertEquals("N", post("getAcdmDtlInfo", "ACDM_SEQ", "4", "USER_SEQ", user).getJSONObject(0).getString("MY_REG_YN"));
    }
}

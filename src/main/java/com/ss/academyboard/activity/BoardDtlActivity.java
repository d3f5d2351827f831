/*
 * Shows one board post with its comments, and lets the user add a comment or like the post,
 * through Volley POST requests. Each onResume reads the post, academy and user keys from the
 * launching intent into fields. It then queues two requests on the shared queue: one binds the
 * post and hides the like button if already liked, the other rebuilds and sizes the comment list.
 * The comment and like handlers post with the same keys and, on a SUCCESS result, call onResume
 * again so both loads rerun. Each request owns a progress dialog, dismissed on success, on a parse
 * error and on a network error.
 */
package com.ss.academyboard.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ss.academyboard.R;
import com.ss.academyboard.common.AppInfo;
import com.ss.academyboard.model.CmtItem;
import com.ss.academyboard.model.CmtListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoardDtlActivity extends AppCompatActivity {

    /**
     * Post key from the BBS_SEQ extra; every request's parameters read it, including the comment
     * list, comment and like requests.
     */
    String bbsSeq = "";
    /**
     * Academy key from ACDM_SEQ; only the like request sends it.
     */
    String acdmSeq = "";
    /**
     * User key from USER_SEQ; sent by the detail, comment and like requests, but not by the
     * comment list request.
     */
    String userSeq = "";
    EditText et;
    /** This screen's one request queue, stopped when the screen is destroyed. */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_dtl);
        // Created once here, before onResume first runs, so every request queued in onResume and
        // in the click handlers goes through this one queue.
        requestQueue = Volley.newRequestQueue(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads before the base class tears the activity down.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onResume(){

        // 이전 액티비티에서 받아온 값들 변수에 할당
        Intent intent = getIntent();
        // Extras are reread on every resume, so each rerun of onResume applies the same intent
        // values again; each key must be present, and toString turns whatever type was stored into
        // the string the requests send.
        bbsSeq = intent.getExtras().get("BBS_SEQ").toString();
        acdmSeq = intent.getExtras().get("ACDM_SEQ").toString();
        userSeq = intent.getExtras().get("USER_SEQ").toString();

        Log.d("AcademyBoard", "이전 액티비티에서 넘겨받은 BBS_SEQ : " + bbsSeq);
        Log.d("AcademyBoard", "이전 액티비티에서 넘겨받은 ACDM_SEQ : " + acdmSeq);
        Log.d("AcademyBoard", "이전 액티비티에서 넘겨받은 USER_SEQ : " + userSeq);

        et = findViewById(R.id.editCmt);
        // Clearing here empties the input on first show and after each successful comment, since
        // that path reruns onResume.
        et.setText("");

        // 게시글 상세
        final String url = AppInfo.URL_GET_BBS_DETAIL;

        // Indeterminate dialog for the detail request only; the comment list opens its own, so two
        // dialogs can be up until both responses arrive.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "","이야기를 가져오는중..", true);

        // The body carries BBS_SEQ and USER_SEQ from getParams below, and the reply is parsed as a
        // JSON array whose first object is the post.
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            JSONArray jsonArray = new JSONArray(response);
                            Log.d("AcademyBoard", url + " 에서 응답 받음 : " + response);
                            Log.d("AcademyBoard", url + " 에서 가져온 카운트 : " + jsonArray.length());

                            // Only element 0 is read; an empty array makes getJSONObject throw,
                            // which lands in the catch and shows the processing-error toast.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            // 타이틀 변경

                            BoardDtlActivity.this.setTitle(jsonObject.getString("NM") + " 이야기 듣기");

                            //화면 바인딩
                            TextView textTitle = findViewById(R.id.textTitle);
                            TextView textRegAton = findViewById(R.id.textRegAton);
                            TextView textClickCnt = findViewById(R.id.textClickCnt);
                            TextView textLikeCnt = findViewById(R.id.textLikeCnt);
                            TextView textContent = findViewById(R.id.textContent);

                            textTitle.setText(jsonObject.getString("TITLE"));
                            textRegAton.setText(jsonObject.getString("REG_ATON")+"에 작성된 글입니다.");
                            textClickCnt.setText(jsonObject.getString("CLICK_CNT")+"명이 읽었습니다.");
                            textLikeCnt.setText(jsonObject.getString("LIKE_CNT") + "명이 좋아합니다.");
                            textContent.setText(jsonObject.getString("CONTENT"));

                            // On Y the like button becomes invisible but keeps its layout space;
                            // any other value leaves its visibility untouched, so a button hidden
                            // earlier stays hidden.
                            String likeYn = jsonObject.getString("LIKE_YN");

                            if("Y".equals(likeYn)) {
                                Button btnLike = findViewById(R.id.btnLike);
                                btnLike.setVisibility(View.INVISIBLE);
                            }

                        } catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(BoardDtlActivity.this, "데이터 처리 중 에러 발생", Toast.LENGTH_SHORT).show();
                            Log.d("AcademyBoard", "데이터 처리 중 에러 발생");
                        } finally {
                            // The dialog is dismissed whether binding finished or threw partway,
                            // leaving any views already set with their new text.
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(BoardDtlActivity.this, "서버 통신 중 에러 발생", Toast.LENGTH_SHORT).show();
                Log.d("AcademyBoard", "서버 통신 중 에러 발생");
                error.printStackTrace();
                // A network or HTTP failure goes here instead of onResponse, so this path
                // dismisses the dialog too.
                progressDialog.dismiss();
            }
        } ){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();
                params.put("BBS_SEQ", bbsSeq);
                params.put("USER_SEQ", userSeq);

                return params;
            }
        };

        // The detail and comment list requests are queued back to back with no order between their
        // replies; they bind different views, so either may finish first.
        requestQueue.add(request);


        // 댓글 리스트
        final String urlL = AppInfo.URL_GET_BBS_CMT_LIST;

        final ProgressDialog progressDialogL = ProgressDialog.show(this, "","이야기를 가져오는중..", true);

        StringRequest requestL = new StringRequest(Request.Method.POST, urlL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            JSONArray jsonArray = new JSONArray(response);
                            Log.d("AcademyBoard", urlL + " 에서 응답 받음 : " + response);
                            Log.d("AcademyBoard", urlL + " 에서 가져온 카운트 : " + jsonArray.length());

                            // A fresh list per response, so each rerun of onResume replaces the
                            // shown comments rather than adding to them.
                            ArrayList<CmtItem> cmtItems = new ArrayList<>();

                            ListView listView = findViewById(R.id.listView1);

                            for (int i=0; i<jsonArray.length(); i++){

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String cmtSeq = jsonObject.getString("CMT_SEQ");
                                String comment = jsonObject.getString("COMMENT");
                                // This local shadows the userSeq field inside the loop; it is the
                                // comment author's key passed to CmtItem, while the field keeps
                                // the viewer's key.
                                String userSeq = jsonObject.getString("USER_SEQ");
                                String regAton = jsonObject.getString("REG_ATON");

                                // 안드로이드 ListView 출력시 불필요한 Row 출력 방지를 위한 조건 처리 (CMT_SEQ : -1인 값은 패스)
                                if (!"-1".equals(cmtSeq)) {
                                    cmtItems.add(new CmtItem(cmtSeq,  comment, userSeq, regAton));
                                }
                            }


                            CmtListAdapter cmtListAdapter = new CmtListAdapter(BoardDtlActivity.this, cmtItems);

                            listView.setAdapter(cmtListAdapter);

                            //리스트뷰 하나의 항목 높이
                            int onceCmtItemH = getResources().getDimensionPixelSize(R.dimen.cmt_item_height);

                            // Height is the row height plus one pixel, multiplied by the comments
                            // shown, so -1 entries skipped above take no room. For example,
                            // 100 px rows and 3 comments give 303 px, and no comments give a
                            // height of 0.
                            int cmtSize = (onceCmtItemH + 1) * cmtItems.size();

                            Log.d("AcademyBoard", "크기 : " + cmtSize);

                            ViewGroup.LayoutParams params = listView.getLayoutParams();

                            // The computed height replaces the list's layout height, and
                            // setLayoutParams then asks for a new layout with it.
                            params.height = cmtSize;

                            listView.setLayoutParams(params);

                        } catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(BoardDtlActivity.this, "데이터 처리 중 에러 발생", Toast.LENGTH_SHORT).show();
                            Log.d("AcademyBoard", "데이터 처리 중 에러 발생");
                        } finally {
                            progressDialogL.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(BoardDtlActivity.this, "서버 통신 중 에러 발생", Toast.LENGTH_SHORT).show();
                Log.d("AcademyBoard", "서버 통신 중 에러 발생");
                error.printStackTrace();
                progressDialogL.dismiss();
            }
        } ){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();
                params.put("BBS_SEQ", bbsSeq);

                return params;
            }
        };

        requestQueue.add(requestL);

        super.onResume();
    }

    // 댓글 등록
    public void onClick00(View v){

        // Posts the text in editCmt as a new comment on this post, with the post and user keys.
        Log.d("AcademyBoard", "댓글 등록 버튼 클릭");

        // Looks the input up again instead of using the et field; both refer to the same editCmt
        // view.
        EditText et = findViewById(R.id.editCmt);
        // An empty box yields an empty string, which is sent as COMMENT as is.
        String comment = String.valueOf(et.getText());

        // 키패드 닫기
        InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        // Hides the soft keyboard tied to the input's window before the request goes out.
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

        Log.d("AcademyBoard", "BBS_SEQ :  " + bbsSeq);
        Log.d("AcademyBoard", "COMMENT :  " + comment);
        Log.d("AcademyBoard", "USER_SEQ :  " + userSeq);

        final String url = AppInfo.URL_REG_NEW_CMT;

        final ProgressDialog progressDialog = ProgressDialog.show(this, "","이야기를 가져오는중..", true);

        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            JSONArray jsonArray = new JSONArray(response);
                            Log.d("AcademyBoard", url + " 에서 응답 받음 : " + response);
                            Log.d("AcademyBoard", url + " 에서 가져온 카운트 : " + jsonArray.length());

                            // Every object in the reply is checked on its own; each SUCCESS shows
                            // a toast and reruns onResume, so a reply holding two SUCCESS objects
                            // reloads twice.
                            for(int i=0; i<jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if("SUCCESS".equals(jsonObject.getString("RESULT"))){
                                    Toast.makeText(BoardDtlActivity.this, "댓글을 등록하였습니다.", Toast.LENGTH_SHORT).show();

                                    // Calling onResume directly rereads the extras, clears the
                                    // input and queues both load requests again, each with its own
                                    // new progress dialog.
                                    onResume();
                                } else {
                                    Toast.makeText(BoardDtlActivity.this, "댓글 등록에 실패했습니다.", Toast.LENGTH_LONG).show();
                                }
                            }

                        } catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(BoardDtlActivity.this, "데이터 처리 중 에러 발생", Toast.LENGTH_SHORT).show();
                            Log.d("AcademyBoard", "데이터 처리 중 에러 발생");
                        } finally {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(BoardDtlActivity.this, "서버 통신 중 에러 발생", Toast.LENGTH_SHORT).show();
                Log.d("AcademyBoard", "서버 통신 중 에러 발생");
                error.printStackTrace();
                progressDialog.dismiss();
            }
        } ){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();
                params.put("BBS_SEQ", bbsSeq);
                // comment was captured at click time, so the sent text is what the box held when
                // the button was pressed, even if edited before the send.
                params.put("COMMENT", comment);
                params.put("USER_SEQ", userSeq);

                return params;
            }
        };

        requestQueue.add(request);
    }

    // 좋아요
    public void onClick01(View v){

        // Registers a like for this post; unlike the comment request, this one also sends
        // ACDM_SEQ.
        Log.d("AcademyBoard", "좋아요 버튼 클릭");
        Log.d("AcademyBoard", "BBS_SEQ :  " + bbsSeq);
        Log.d("AcademyBoard", "ACDM_SEQ :  " + acdmSeq);
        Log.d("AcademyBoard", "USER_SEQ :  " + userSeq);


        final String url = AppInfo.URL_REG_LIKE;

        final ProgressDialog progressDialog = ProgressDialog.show(this, "","이야기를 가져오는중..", true);

        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            JSONArray jsonArray = new JSONArray(response);
                            Log.d("AcademyBoard", url + " 에서 응답 받음 : " + response);
                            Log.d("AcademyBoard", url + " 에서 가져온 카운트 : " + jsonArray.length());

                            for(int i=0; i<jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String result = jsonObject.getString("RESULT");

                                if("SUCCESS".equals(result)){
                                    Toast.makeText(BoardDtlActivity.this, "좋아요 했습니다.", Toast.LENGTH_SHORT).show();

                                    // The rerun of onResume fetches LIKE_YN again, which hides the
                                    // like button once the server reports Y for this user.
                                    onResume();
                                }
                                else {
                                    Toast.makeText(BoardDtlActivity.this, "좋아요 하지 못했습니다.", Toast.LENGTH_LONG).show();
                                }
                            }

                        } catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(BoardDtlActivity.this, "데이터 처리 중 에러 발생", Toast.LENGTH_SHORT).show();
                            Log.d("AcademyBoard", "데이터 처리 중 에러 발생");
                        } finally {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(BoardDtlActivity.this, "서버 통신 중 에러 발생", Toast.LENGTH_SHORT).show();
                Log.d("AcademyBoard", "서버 통신 중 에러 발생");
                error.printStackTrace();
                progressDialog.dismiss();
            }
        } ){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();
                params.put("BBS_SEQ", bbsSeq);
                params.put("ACDM_SEQ", acdmSeq);
                params.put("USER_SEQ", userSeq);

                return params;
            }
        };

        requestQueue.add(request);
    }
}

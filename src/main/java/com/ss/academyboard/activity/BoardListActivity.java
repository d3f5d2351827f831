/*
 * Lists one academy's posts and opens the writing screen. Each onResume reads the academy key,
 * name and user key from the launching intent, titles the screen with the name, and POSTs ACDM_SEQ
 * to the post-list endpoint; the JSON array reply becomes BBSItem rows shown in listView1 through
 * BBSListAdapter. Because the load runs on every resume, coming back from another screen fetches
 * the list again. The write button forwards the same three values to BoardWirteActivity.
 */
package com.ss.academyboard.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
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
import com.ss.academyboard.model.BBSItem;
import com.ss.academyboard.model.BBSListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoardListActivity extends AppCompatActivity {
    /**
     * Academy key from ACDM_SEQ; the list request's only parameter, and copied into every BBSItem,
     * since the reply rows are not read for it.
     */
    String acdmSeq = "";
    /**
     * Academy name, used in the title and forwarded to the write screen.
     */
    String acdmNm = "";
    /**
     * User key, passed on unchanged to the write screen; the list request does not send it.
     */
    String userSeq = "";
    /** This screen's one request queue, stopped when the screen is destroyed. */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_list);
        // One queue for this screen, created before the first onResume queues the list request on
        // it.
        requestQueue = Volley.newRequestQueue(this);

    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onResume(){

        // 이전 액티비티에서 받아온 값들 변수에 할당
        Intent intent = getIntent();
        // Read again on each resume; each key must be present in the extras, and toString gives
        // the string sent and forwarded.
        acdmSeq = intent.getExtras().get("ACDM_SEQ").toString();
        acdmNm = intent.getExtras().get("ACDM_NM").toString();
        userSeq = intent.getExtras().get("USER_SEQ").toString();


        Log.d("AcademyBoard", "이전 액티비티에서 넘겨받은 ACDM_SEQ : " + acdmSeq);
        Log.d("AcademyBoard", "이전 액티비티에서 넘겨받은 ACDM_NM : " + acdmNm);
        Log.d("AcademyBoard", "이전 액티비티에서 넘겨받은 USER_SEQ : " + userSeq);

        // 타이틀 변경
        setTitle(acdmNm + " 이야기");

        // 게시글 리스트
        final String url = AppInfo.URL_GET_ACDM_BBS_LIST;

        // Dismissed in both the finally block and the error listener, so it closes on success, on
        // a parse error and on a network failure.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "","이야기를 가져오는중..", true);

        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            JSONArray jsonArray = new JSONArray(response);
                            Log.d("AcademyBoard", url + " 에서 응답 받음 : " + response);
                            Log.d("AcademyBoard", url + " 에서 가져온 카운트 : " + jsonArray.length());

                            // A new list per response, so each reload replaces the shown rows
                            // instead of adding to them.
                            ArrayList<BBSItem> bbsItems = new ArrayList<>();

                            ListView listView = findViewById(R.id.listView1);

                            for (int i=0; i<jsonArray.length(); i++){

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String bbsSeq = jsonObject.getString("BBS_SEQ");
                                String title = jsonObject.getString("TITLE");
                                // This local shadows the userSeq field inside the loop; it is the
                                // post author's key, while the field keeps the viewer's key for
                                // the write screen.
                                String userSeq = jsonObject.getString("USER_SEQ");
                                String regAton = jsonObject.getString("REG_ATON");
                                String clickCnt = jsonObject.getString("CLICK_CNT");
                                String likeCnt = jsonObject.getString("LIKE_CNT");
                                String cmtCnt = jsonObject.getString("CMT_CNT");

                                // 안드로이드 ListView 출력시 불필요한 Row 출력 방지를 위한 조건 처리 (BBS_SEQ : -1인 값은 패스)
                                if (!"-1".equals(bbsSeq)) {
                                    bbsItems.add(new BBSItem(bbsSeq,  title, acdmSeq, userSeq, regAton, clickCnt, likeCnt, cmtCnt));
                                }
                            }


                            // Setting a new adapter swaps out the previous rows in one step.
                            BBSListAdapter bbsListAdapter = new BBSListAdapter(BoardListActivity.this, bbsItems);

                            listView.setAdapter(bbsListAdapter);

                        } catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(BoardListActivity.this, "데이터 처리 중 에러 발생", Toast.LENGTH_SHORT).show();
                            Log.d("AcademyBoard", "데이터 처리 중 에러 발생");
                        } finally {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(BoardListActivity.this, "서버 통신 중 에러 발생", Toast.LENGTH_SHORT).show();
                        Log.d("AcademyBoard", "서버 통신 중 에러 발생");
                        error.printStackTrace();
                        progressDialog.dismiss();
                    }
                } ){
                    @Override
                    protected Map<String, String> getParams(){
                        Map<String, String> params = new HashMap<>();
                        params.put("ACDM_SEQ", acdmSeq);

                        return params;
                    }
            };

        requestQueue.add(request);

        super.onResume();
    }

    public void onClick00(View v){

        // Starts the write screen; when the user comes back, this screen's onResume runs and
        // reloads the list.
        Intent intent = new Intent(BoardListActivity.this, BoardWirteActivity.class);

        // 학원 SEQ, 학원명, 사용자 SEQ 전달
        intent.putExtra("ACDM_SEQ", acdmSeq);
        intent.putExtra("ACDM_NM", acdmNm);
        intent.putExtra("USER_SEQ", userSeq);

        startActivity(intent);
    }
}

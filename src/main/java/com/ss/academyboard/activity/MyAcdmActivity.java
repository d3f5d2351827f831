/*
 * Lists up to three academies the user has registered and routes a tap on one of them. Each time
 * the screen resumes, getMyACDM posts USER_SEQ to the server and copies the returned sequence
 * numbers and names into the slot arrays, then relabels the matching buttons. btnEvent later reads
 * those same arrays by slot index. A slot whose sequence is "0" is empty: its button offers
 * registration and opens the search screen, while any other value opens that academy's board.
 * Android runs onCreate before onResume, so userSeq is already set when the first request is
 * built.
 */
package com.ss.academyboard.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAcdmActivity extends AppCompatActivity {

    /**
     * Replaced in onCreate from the USER_SEQ intent extra and sent with every list request and
     * every screen this one opens.
     */
    String userSeq = "-1";
    /**
     * Slot i belongs to btn[i]; "0" marks an empty slot, so until a response arrives every button
     * leads to the search screen.
     */
    String[] acdmSeq = {"0","0","0"};
    /**
     * Parallel to acdmSeq: acdmNm[i] is the name shown on btn[i] and passed on when slot i is
     * opened.
     */
    String[] acdmNm = {"","",""};
    Button[] btn = new Button[3];
    /** This screen's one request queue, stopped when the screen is destroyed. */
    RequestQueue requestQueue;

    @Override
    public void onResume(){
        // Reloading on every resume makes an academy added from the search screen show up when the
        // user comes back.
        getMyACDM();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_acdm);
        requestQueue = Volley.newRequestQueue(this);
        setTitle("내가 등록한 학원");

        Log.d("AcademyBoard", "내 학원 엑티비티 실행");
        // The launching intent must carry USER_SEQ; if it is missing, get returns null and
        // toString throws, so the screen cannot start.
        userSeq = getIntent().getExtras().get("USER_SEQ").toString();
        Log.d("AcademyBoard", "인트로 액티비티에서 넘겨받은 USER_SEQ : "+userSeq);

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue means no queued request is dispatched after the screen is gone.
        requestQueue.stop();
        super.onDestroy();
    }

    //내가 등록한 학원 리스트
    public void getMyACDM(){

        // The button lookups are repeated on every reload; setContentView in onCreate has already
        // inflated them.
        btn[0]= findViewById(R.id.button1);
        btn[1]= findViewById(R.id.button2);
        btn[2]= findViewById(R.id.button3);

        // The dialog stays up until one of the two listeners dismisses it.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "이야기를 가져오는중..", true);

        final String url = AppInfo.URL_GET_MY_ACDM_LIST;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    // The body must be a JSON array of objects with ACDM_SEQ and NM; anything else
                    // throws and lands in the catch below.
                    JSONArray list = new JSONArray(response);
                    Log.d("AcademyBoard", url + " 에서 응답 받음 : " + response);
                    Log.d("AcademyBoard", url + " 에서 가져온 카운트 : " + list.length());

                    // Entry i fills slot i, so the server's order decides which button shows which
                    // academy. For example, [{"ACDM_SEQ":"12","NM":"A"},{"ACDM_SEQ":"0","NM":""}]
                    // labels button1 "A", gives button2 the registration label, and leaves button3
                    // as it was.
                    for(int i=0; i < list.length(); i++){
                        JSONObject object = list.getJSONObject(i);
                        acdmSeq[i] = object.getString("ACDM_SEQ");
                        acdmNm[i] = object.getString("NM");

                        if(!"0".equals(object.getString("ACDM_SEQ"))){
                            btn[i].setText(object.getString("NM"));
                        }else{
                            btn[i].setText("+ 새로운 학원 등록하기");
                        }
                    }



                }catch(Exception e){
                    e.printStackTrace();
                    Toast.makeText(MyAcdmActivity.this, "데이터 처리 중 에러 발생", Toast.LENGTH_SHORT).show();
                    Log.d("AcademyBoard", "데이터 처리 중 에러 발생");
                }finally {
                    // Runs on both success and parse failure, so the dialog never stays open after
                    // a response.
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MyAcdmActivity.this, "서버 통신 중 에러 발생", Toast.LENGTH_SHORT).show();
                Log.d("AcademyBoard", "서버 통신 중 에러 발생");
                error.printStackTrace();
                dialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                params.put("USER_SEQ", userSeq);
                return params;
            }
        };

        requestQueue.add(request);

    }

    //첫번째 버튼 이벤트
    public void onClick01(View v){
        btnEvent(0);
    }
    //두번째 버튼 이벤트
    public void onClick02(View v){
        btnEvent(1);
    }
    //세번째 버튼 이벤트
    public void onClick03(View v){
        btnEvent(2);
    }
    //네번째 버튼 이벤트
    public void onClick04(View v){
        btnEvent(3);
    }

    /**
     * Example: with acdmSeq = {"12","0","0"}, index 0 opens the board list for academy 12, and
     * index 1 or 2 opens the search screen.
     */
    public void btnEvent(int index){
        Log.d("AcademyBoard", "버튼 index : "+index);

        String seq = acdmSeq[index];
        String nm = acdmNm[index];
        Log.d("AcademyBoard", "선택한 acdmSeq : "+seq);
        Log.d("AcademyBoard", "선택한 acdmNm : "+nm);

        // Only the exact string "0" means an empty slot; any other sequence is treated as a real
        // academy.
        if(!"0".equals(seq)){
            Intent intent = new Intent(MyAcdmActivity.this, BoardListActivity.class);
            intent.putExtra("ACDM_NM", nm);
            intent.putExtra("ACDM_SEQ", seq);
            intent.putExtra("USER_SEQ", userSeq);
            startActivity(intent);
        }else{
            //학원 검색 엑티비티로 이동
            Intent intent = new Intent(MyAcdmActivity.this, SearchAcdmActivity.class);
            intent.putExtra("USER_SEQ", userSeq);
            startActivity(intent);
        }
    }

}

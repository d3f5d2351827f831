/*
 * Searches academies by name and lists the matches. onClick00 rejects queries shorter than two
 * characters, then posts SEARCH_TEXT and turns the returned JSON array into AcdmItem rows for
 * AcdmListAdapter on listView1. A first element whose ACDM_SEQ is "-1" means no match: the result
 * text and the registration-request button are shown, and the list gets an empty adapter.
 * onClick01, the registration request, only shows a toast.
 */
package com.ss.academyboard.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.ss.academyboard.model.AcdmItem;
import com.ss.academyboard.model.AcdmListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchAcdmActivity extends AppCompatActivity {

    String userSeq = "-1";
    /** This screen's one request queue, stopped when the screen is destroyed. */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_acdm);
        requestQueue = Volley.newRequestQueue(this);
        setTitle("학원 검색하기");

        Log.d("AcademyBoard", "학원찾기 엑티비티 실행");
        // The launching intent must carry USER_SEQ; every list row is built with this value.
        userSeq = getIntent().getExtras().get("USER_SEQ").toString();
        Log.d("AcademyBoard", "인트로 액티비티에서 넘겨받은 USER_SEQ : "+userSeq);

    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    //학원 이름 입력하고 검색 버튼
    public void onClick00(View v){

        // The length check counts every character, spaces included, so "a " (two characters)
        // passes and "a" is rejected.
        final String searchText = String.valueOf(((EditText)findViewById(R.id.editText)).getText());
        Log.d("AcademyBoard", "검색할 텍스트 :  " + searchText + ", 길이 : " + searchText.length());

        if(searchText.length() < 2){
            Toast.makeText(this, "검색어를 두글자 이상 입력해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }

        final ProgressDialog dialog = ProgressDialog.show(this, "", "이야기를 가져오는중..", true);

        final String url = AppInfo.URL_SEARCH_ACDM_FOR_NAME;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    JSONArray list = new JSONArray(response);
                    Log.d("AcademyBoard", url + " 에서 가져온 카운트 : " + list.length());

                    //데이터 어뎁터에 사용할 ArrayList
                    ArrayList<AcdmItem> arrayItems = new ArrayList<>();

                    //View 선언
                    ListView listView = findViewById(R.id.listView1);
                    TextView textResult = findViewById(R.id.textResult);
                    Button btnReqReg = findViewById(R.id.btnReqReg);

                    // The server must return at least one element. An empty array makes
                    // getJSONObject(0) throw, which shows the processing-error toast and leaves
                    // the previous list in place.
                    if("-1".equals(list.getJSONObject(0).getString("ACDM_SEQ"))){
                        textResult.setVisibility(View.VISIBLE);
                        btnReqReg.setVisibility(View.VISIBLE);
                    }else{
                        // The no-result views are hidden again, so a successful search after an
                        // empty one does not keep showing them.
                        textResult.setVisibility(View.INVISIBLE);
                        btnReqReg.setVisibility(View.INVISIBLE);

                        for(int i=0; i < list.length(); i++) {
                            JSONObject object = list.getJSONObject(i);

                            String acdmSeq = object.getString("ACDM_SEQ");
                            String acdmNm = object.getString("NM");
                            String addr = object.getString("ADDR");

                            // Rows with an empty name are dropped. An address that arrives as the
                            // literal string "null" is shown as blank.
                            if(!"".equals(acdmNm)){
                                if("null".equals(addr)){addr = "";}
                                // Each row also carries userSeq alongside the academy's sequence,
                                // name and address.
                                arrayItems.add(new AcdmItem(acdmSeq, acdmNm, addr, userSeq));
                            }
                        }
                    }

                    //데이터 어뎁터 생성 및 넣기
                    AcdmListAdapter adapter = new AcdmListAdapter(SearchAcdmActivity.this, arrayItems);
                    // A new adapter replaces the old list on every search; on a "-1" response the
                    // empty list clears earlier results.
                    listView.setAdapter(adapter);

                }catch(Exception e){
                    e.printStackTrace();
                    Toast.makeText(SearchAcdmActivity.this, "데이터 처리 중 에러 발생", Toast.LENGTH_SHORT).show();
                    Log.d("AcademyBoard", "데이터 처리 중 에러 발생");
                }finally {
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SearchAcdmActivity.this, "서버 통신 중 에러 발생", Toast.LENGTH_SHORT).show();
                Log.d("AcademyBoard", "서버 통신 중 에러 발생");
                error.printStackTrace();
                dialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                // The raw text is sent as typed; any matching rules belong to the server.
                params.put("SEARCH_TEXT", searchText);
                return params;
            }
        };

        requestQueue.add(request);

    }

    //원하는 학원이 없음. 등록 요청
    public void onClick01(View v){
        Log.d("AcademyBoard", "학원 등록 요청 버튼 클릭");

        Toast.makeText(this, "서비스 준비 중 입니다.", Toast.LENGTH_SHORT).show();

    }
}

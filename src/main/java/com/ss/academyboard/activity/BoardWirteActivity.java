/*
 * Lets the user write a new post and register it on the server through Volley. onCreate reads
 * ACDM_SEQ, ACDM_NM and USER_SEQ from the launching Intent into fields and creates the request
 * queue. onClick00 reads title, password and content from the three EditTexts, shows a blocking
 * progress dialog and queues a POST that sends all six values. The response listener reads a JSON
 * array of RESULT objects and closes the screen on SUCCESS. Both the response and the error
 * listener dismiss the dialog, and onDestroy stops the queue.
 */
package com.ss.academyboard.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

// 게시물 작성 화면 Activity
public class BoardWirteActivity extends AppCompatActivity {
    /**
     * Replaced in onCreate before any click can reach onClick00, then sent as request parameters
     * by getParams.
     */
    String acdmSeq = "";
    String acdmNm = "";
    String userSeq = "";
    /** This screen's one request queue, stopped when the screen is destroyed. */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_wirte);
        requestQueue = Volley.newRequestQueue(this);

        //이전 액티비티에서 넘겨받은 값.
        Intent getExtraData = getIntent();
        // getExtras().get(...).toString() throws a NullPointerException if the extras bundle or
        // the key is missing, so the launching screen must supply all three keys.
        acdmSeq = getExtraData.getExtras().get("ACDM_SEQ").toString();
        acdmNm = getExtraData.getExtras().get("ACDM_NM").toString();
        userSeq = getExtraData.getExtras().get("USER_SEQ").toString();

        Log.d("AcademyBoard", "이전 액티비티에서 넘겨받은 ACDM_SEQ : " + acdmSeq);
        Log.d("AcademyBoard", "이전 액티비티에서 넘겨받은 ACDM_NM : " + acdmNm);
        Log.d("AcademyBoard", "이전 액티비티에서 넘겨받은 USER_SEQ : " + userSeq);

        setTitle("새로운 이야기 나누기");
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads so it does no further work once this
        // screen is gone.
        requestQueue.stop();
        super.onDestroy();
    }

    public void onClick00(View v) {
        //서버에 저장될 데이터 가공 단계
        final EditText editTitle = findViewById(R.id.editTitle);
        final EditText editPw = findViewById(R.id.editPw);
        final EditText editContent = findViewById(R.id.editContent);
        // String.valueOf on the Editable gives the typed text, and an empty field becomes "".
        // Nothing checks the values, so blank titles or passwords are posted as they are.
        final String title = String.valueOf(editTitle.getText());
        final String pw = String.valueOf(editPw.getText());
        final String content = String.valueOf(editContent.getText());

        // The dialog is indeterminate and final so both anonymous listeners can dismiss it. Each
        // path out of the listeners dismisses it once.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "이야기를 가져오는중..", true);

        final String url = AppInfo.URL_REG_NEW_BBS;
        // Volley runs the request off the main thread and delivers onResponse or onErrorResponse
        // on the main thread, which is why the listeners can show Toasts and call finish directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonString) {
                        try {
                            // The body must be a JSON array. A JSON object or any non-JSON text
                            // throws here and ends up in the catch block, which shows the
                            // processing-error toast.
                            JSONArray jsonOuter = new JSONArray(jsonString);
                            Log.d("AcademyBoard", url + " 에서 응답 받음 : " + jsonString);
                            Log.d("AcademyBoard", url + " 에서 가져온 카운트 : " + jsonOuter.length());
                            // Each element is checked separately. An empty array shows no toast,
                            // only dismisses the dialog and leaves the screen open. An array of
                            // two SUCCESS entries shows two toasts and calls finish twice.
                            for(int idx = 0; idx < jsonOuter.length(); idx++) {
                                JSONObject jsonObj = jsonOuter.getJSONObject(idx);
                                String result = jsonObj.getString("RESULT");
                                if("SUCCESS".equals(result)) {
                                    Toast.makeText(BoardWirteActivity.this, "새로운 이야기를 등록하였습니다.", Toast.LENGTH_SHORT).show();
                                    // finish closes this screen only when the server reports
                                    // SUCCESS. On failure the user stays here with the entered
                                    // text intact and can retry.
                                    finish();//이전 화면으로 되돌아감.
                                } else {
                                    Toast.makeText(BoardWirteActivity.this, "이야기를 등록에 실패했습니다.", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(BoardWirteActivity.this, "데이터 처리 중 에러 발생", Toast.LENGTH_SHORT).show();
                            Log.d("AcademyBoard", "데이터 처리 중 에러 발생");
                        } finally {
                            // 응답이 성공이든, 실패이든 상관없이 무조건 해야하는..처리하는 부분.
                            dialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(BoardWirteActivity.this, "서버 통신 중 에러 발생", Toast.LENGTH_SHORT).show();
                Log.d("AcademyBoard", "서버 통신 중 에러 발생");
                error.printStackTrace();
                dialog.dismiss();
            }
        }//end Response.ErrorListner
        ) {
            // Volley calls getParams when it builds the form-encoded POST body. It combines the
            // Intent values held in fields with the texts captured when the button was tapped.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("ACDM_SEQ", acdmSeq);
                params.put("TITLE", title);
                params.put("CONTENT", content);
                params.put("USER_SEQ", userSeq);
                params.put("PW", pw);
                params.put("ACDM_NM", acdmNm);
                return params;
            }
        };
        // Each tap posts independently, so repeated taps can register the same story more than
        // once.
        requestQueue.add(stringRequest);

    }
}

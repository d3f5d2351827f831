/*
 * Runs the start screen: it asks for phone-state and fine-location permissions, then identifies
 * the device to the server. onClick00 issues both permission checks and calls goNext only if both
 * permissions are already granted, or always below Android 6.0. goNext posts a hash of the string
 * from BaseUtil together with the Firebase push token. It then reads USER_SEQ from the first
 * object of the returned JSON array. On a value other than "-1", goNext stores it in the userSeq
 * field, and goMainActivity hands it to MainActivity and finishes this screen.
 */
package com.ss.academyboard.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ss.academyboard.R;
import com.ss.academyboard.common.AppInfo;
import com.ss.academyboard.common.BaseUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntroActivity extends AppCompatActivity {
    /**
     * "-1" is the same sentinel onResponse treats as "no user". The field only changes when the
     * server returns another value, and goMainActivity forwards whatever it holds.
     */
    String userSeq = "-1";
    /** This screen's one request queue, stopped when the screen is destroyed. */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // The queue is created per screen and stopped in onDestroy. Any request still queued then
        // is not dispatched.
        requestQueue = Volley.newRequestQueue(this);

        setTitle("Example Studio");
        Log.d("AcademyBoard", "학원게시판 앱 시작");
    }

    @Override
    protected void onPause() {
        // onPause only delegates to the superclass and adds no behaviour.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    public void onClick00(View v) {
        Log.d("AcademyBoard", "시작하기 버튼 이벤트 실행 ");
        //앱 사용자의 권한 설정 여부 처리하는 로직 처리
        checkReadPhoneStatePermission(); //사용자에게 권한허용을 요청.
        // requestPermissions returns before the user answers, so the checkSelfPermission calls
        // below still see the state from before the prompts. On a first run goNext is therefore
        // reached only by a later tap, once both permissions are granted.
        checkAccessFineLocationPermission(); //사용자에게 권한허용을 요청.

        // Below API 23, permissions are granted at install time, so the server call starts without
        // any check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //안드로이드 버전이 6.0 이상인가?
            int permissionReadPhoneStateCheck = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            int permissionAccessFineLocationCheck = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            // Both permissions are required. If either is still denied, the tap does nothing
            // further and shows no message.
            if((permissionReadPhoneStateCheck == PackageManager.PERMISSION_GRANTED)
                    && permissionAccessFineLocationCheck == PackageManager.PERMISSION_GRANTED) {
                goNext();
            }
        } else {
            goNext();
        }
    }

    /**
     * Requests READ_PHONE_STATE only when it is denied on API 23 or later. If the user has denied
     * it before, a rationale dialog comes first and the request is made only on "네". Otherwise the
     * request is made directly. When the user has chosen not to be asked again, the rationale
     * check is false and the system denies the direct request without showing a prompt.
     */
    public void checkReadPhoneStatePermission() {
        //권한 설정여부 판단의 핵심 API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkResult = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if( checkResult == PackageManager.PERMISSION_DENIED) {
                //권한이 허용되어 있지 않다면?
                boolean isForceDeniedPrevious
                        = shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);
                if(isForceDeniedPrevious) { //이전에 사용자가 이 권한을 거부한적이 있다면 true

                    AlertDialog alert = new AlertDialog.Builder(this)
                            .setTitle("권한이 필요해요!")
                            .setMessage("우리학원 이야기 앱을 사용하기 위해서는 추가 권한이 필요합니다. 설정하시겠습니까?")
                            .setPositiveButton("네", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1000);
                                    }
                                }
                            })
                            .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                                // Declining just closes the dialog. The permission stays denied,
                                // so onClick00 will not call goNext.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create();
                    alert.show();
                } else { //이전에 이 권한을 거부한 적이 없을때.
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1000);
                }
            }
        }
    }

    /**
     * Follows the same rationale-then-request flow as checkReadPhoneStatePermission, for
     * ACCESS_FINE_LOCATION. Both checks can raise their prompts from one tap.
     */
    public void checkAccessFineLocationPermission() {
        //권한 설정여부 판단의 핵심 API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkResult = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if( checkResult == PackageManager.PERMISSION_DENIED) {
                //권한이 허용되어 있지 않다면?
                boolean isForceDeniedPrevious
                        = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                if(isForceDeniedPrevious) { //이전에 사용자가 이 권한을 거부한적이 있다면 true

                    AlertDialog alert = new AlertDialog.Builder(this)
                            .setTitle("권한이 필요해요!")
                            .setMessage("우리학원 이야기 앱을 사용하기 위해서는 추가 권한이 필요합니다. 설정하시겠습니까?")
                            .setPositiveButton("네", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1000);
                                    }

                                }
                            })
                            .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create();
                    alert.show();
                } else { //이전에 이 권한을 거부한 적이 없을때.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1000);
                }
            }
        }
    }

    /**
     * Shows a blocking progress dialog and posts the device hash and push token. Navigation
     * happens only from onResponse, after a usable USER_SEQ arrives.
     */
    public void goNext() {
        final ProgressDialog dialog = ProgressDialog.show(this, "", "이야기를 가져오는중..", true);

        final String url = AppInfo.URL_GET_USER_SEQ;
        final String encAndroidId = BaseUtil.getEncAndroidId(getApplicationContext());//기기 ID를 문자열로 받음
        // String.hashCode gives an int, sent as its decimal text. For example "ab" hashes to
        // 97*31+98 = 3105, giving "3105", and other strings can give negative values such as
        // "-42".
        final String deviceHash = String.valueOf(encAndroidId.hashCode());
        Log.d("AcademyBoard", "생성된 DEVICE_HASH : " + deviceHash);

        // FirebaseInstanceId.getToken can return null when no token has been generated yet. That
        // null is put into the parameters as it is.
        final String pushToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("AcademyBoard", "받아온 PUSH_TOKEN : " + pushToken);


        //서버 요청 만들기
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonString) {
                        try {
                            JSONArray jsonOuter = new JSONArray(jsonString);
                            Log.d("AcademyBoard", url + " 에서 응답 받음 : " + jsonString);
                            Log.d("AcademyBoard", url + " 에서 가져온 카운트 : " + jsonOuter.length());
                            // Only the first element is read. An empty array makes
                            // getJSONObject(0) throw, which lands in the catch block and shows the
                            // error toast.
                            JSONObject jsonObj = jsonOuter.getJSONObject(0); //단일객체 가져오기.
                            String userSeq = jsonObj.getString("USER_SEQ");
                            // The server's "-1" means no user number was produced. The screen
                            // stays open with a toast, so the user can tap start again.
                            if(!"-1".equals(userSeq)) {
                                IntroActivity.this.userSeq = jsonObj.getString("USER_SEQ");
                                Log.d("AcademyBoard", "사용자의 USER_SEQ : " + IntroActivity.this.userSeq);

                                // goMainActivity reads the field rather than the local variable,
                                // so the assignment above must come first.
                                goMainActivity(); //USER_SEQ(유저고유번호)를 가져오면 메인으로 이동한다.

                            } else {
                                Log.d("AcademyBoard", "정상적으로 사용자의 USEQ_SEQ 를 가져오지 못함");
                                Toast.makeText(IntroActivity.this, "데이터 처리 중 에러 발생", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(IntroActivity.this, "데이터 처리 중 에러 발생", Toast.LENGTH_SHORT).show();
                            Log.d("AcademyBoard", "데이터 처리 중 에러 발생");
                        } finally {
                            // 응답이 성공이든, 실패이든 상관없이 무조건 해야하는..처리하는 부분.
                            dialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(IntroActivity.this, "서버 통신 중 에러 발생", Toast.LENGTH_SHORT).show();
                Log.d("AcademyBoard", "서버 통신 중 에러 발생");
                error.printStackTrace();
                // Dismissing here as well as in onResponse's finally block means the dialog never
                // stays up, whichever listener Volley calls.
                dialog.dismiss();

            }
        }//end Response.ErrorListner
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("DEVICE_HASH", deviceHash);
                params.put("PUSH_TOKEN", pushToken);
                return params;
            }
        };
        //위에서 만든 요청을 Volley 요청 큐에 추가
        requestQueue.add(stringRequest);
    }

    /**
     * Passes USER_SEQ as a String extra, which MainActivity reads back with toString. finish
     * removes this screen, so pressing back in MainActivity does not return here.
     */
    public void goMainActivity() {
        Intent page = new Intent(this, MainActivity.class);
        page.putExtra("USER_SEQ", userSeq); //사용자 고유번호를 다음 액티비티로 넘김.
        startActivity(page);
        finish();
    }
}

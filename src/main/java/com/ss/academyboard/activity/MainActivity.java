/*
 * Shows the home menu, which keeps the USER_SEQ received from IntroActivity and forwards it to
 * each screen it opens. onCreate binds four layout buttons to private handlers. Three of them
 * start MyAcdmActivity, SearchAcdmActivity or SettingsActivity with USER_SEQ attached, and the
 * third button only shows a "service in preparation" notice. onClick00 hands a Geocoder to an
 * AddrConvertThread and starts it. onKeyDown replaces the back key with a dialog that either ends
 * the process or opens a web page in a browser.
 */
package com.ss.academyboard.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ss.academyboard.R;
import com.ss.academyboard.common.AddrConvertThread;

//학원의 기능 모음 출력, 각각의 기능들(액티비티)호출
//호출이 될 때 정보를 반드시 실어서 보내야 함.
public class MainActivity extends AppCompatActivity {
    /**
     * Holds "-1" only until onCreate copies in the Intent value. Every handler that starts another
     * screen forwards it.
     */
    String userSeq = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle("우리학원 이야기");
        //이전 액티비티에서 넘겨받은 값
        userSeq = getIntent().getExtras().get("USER_SEQ").toString();
        Log.d("AcademyBoard", "인트로 액티비티에서 넘겨받은 USER_SEQ : " + userSeq);
        // The notifications_new_message preference defaults to false when unset. It is only logged
        // here and changes no behaviour.
        Log.d("AcademyBoard", "푸시 수신여부 설정해놓은 값 : " + PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notifications_new_message", false));

        // These listeners are set in code and call private handlers. onClick00 is the only public
        // handler taking a View, and it is not bound in this method.
        findViewById(R.id.layoutBtn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick01();
            }
        });
        findViewById(R.id.layoutBtn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick02();
            }
        });
        findViewById(R.id.layoutBtn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick03();
            }
        });
        findViewById(R.id.layoutBtn4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick04();
            }
        });
    }

    //키보드 눌림 이벤트 처리하는 핵심 콜백 메소드
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, a dialog opens instead of the activity closing. The positive button ends the
        // process and the negative button opens a web page.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
                    new AlertDialog.Builder(MainActivity.this)
                            .setMessage("다른 재미있는 Example Studio의 앱을 시도해 보시겠습니까?")
                            .setPositiveButton("아니요, 종료하겠습니다.", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // System.exit(0) ends the whole process at once rather than
                                    // finishing this activity.
                                    System.exit(0);
                                }
                            }).setNegativeButton("네, 시도해보겠습니다.", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //브라우저로 URL 열기
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer.example/moreapplink.php"));
                            startActivity(intent);
                        }
                    })
                            .show();
        }
        // Returns false for every key code, back included.
        return false;
    }



    //버튼 이벤트 핸들러 정의
    public void onClick00(View v) {
        Log.d("AcademyBoard", "원클릭00 이벤트 실행 ");

        //좌표를 주소로 변환하는 Geocoder
        Geocoder geocoder = new Geocoder(this);

        //Geocoder 는 블로킹 io 이므로 UI 스레드와 별도의 스레드에서 수행
        AddrConvertThread geoThread = new AddrConvertThread(geocoder);
        // The thread is started and not joined, so onClick00 returns immediately and the UI thread
        // is not blocked.
        geoThread.start();


    }


    private void onClick01() {
        Log.d("AcademyBoard", "원클릭01 이벤트 실행");
        Intent page = new Intent(this, MyAcdmActivity.class);
        page.putExtra("USER_SEQ", userSeq); //사용자 고유번호를 다음 액티비티로 넘김.
        // This screen is not finished, so pressing back in MyAcdmActivity returns here with
        // userSeq unchanged.
        startActivity(page);
    }
    private void onClick02() {
        Log.d("AcademyBoard", "원클릭02 이벤트 실행");
        Intent page = new Intent(this, SearchAcdmActivity.class);
        page.putExtra("USER_SEQ", userSeq); //사용자 고유번호를 다음 액티비티로 넘김.
        startActivity(page);
    }
    private void onClick03() {
        Log.d("AcademyBoard", "원클릭03 이벤트 실행");
        AlertDialog.Builder alter = new AlertDialog.Builder(this);
        // setCancelable(false) means only the "확인" button closes the notice. Its listener is
        // empty, so closing it has no other effect.
        alter.setMessage("서비스 준비 중입니다.")
                .setCancelable(false)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        AlertDialog alertDialog = alter.create();
        alertDialog.show();
    }
    private void onClick04() {
        Log.d("AcademyBoard", "원클릭04 이벤트 실행");
        Intent page = new Intent(this, SettingsActivity.class);
        // SettingsActivity gets the same USER_SEQ extra as the other screens started from this
        // menu.
        page.putExtra("USER_SEQ", userSeq); //사용자 고유번호를 다음 액티비티로 넘김.
        startActivity(page);
    }
}

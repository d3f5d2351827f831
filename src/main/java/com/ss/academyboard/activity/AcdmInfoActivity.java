/*
 * Shows one academy's details and lets the user register it as their own or remove that
 * registration. Each onResume reads the user and academy sequence values from the launching
 * intent, posts them to the detail endpoint, and fills the title, address, phone, detail text and
 * register button from the first JSON object returned. The acdmRegYn flag, set from that
 * response's MY_REG_YN, decides both the button label and which endpoint acdmRegOrCancle posts to.
 * After a successful register or cancel, onResume is called again so the detail request reruns and
 * the button shows the new state.
 */
package com.ss.academyboard.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AcdmInfoActivity extends AppCompatActivity  {

	/**
	 * Mirrors MY_REG_YN from the last detail response; true means the academy is already
	 * registered, so a click cancels instead of registering.
	 */
	boolean acdmRegYn = false;
	/**
	 * Both sequence values are filled from intent extras in onResume and sent as POST params by
	 * every request here.
	 */
	String userSeq = "";
	String acdmSeq = "";
	/** This screen's one request queue, stopped when the screen is destroyed. */
	RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acdm_info);
        // Must exist before onResume, which adds the first request to it.
        requestQueue = Volley.newRequestQueue(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so nothing further is sent once the screen is gone.
        requestQueue.stop();
        super.onDestroy();
    }

	@Override
	public void onResume() {
		Intent intent = getIntent();
		// The intent must carry both extras; a missing key gives null here and toString() throws.
		userSeq = intent.getExtras().get("USER_SEQ").toString();
		acdmSeq = intent.getExtras().get("ACDM_SEQ").toString();

		Log.d("AcademyBoard", "이전 액티비티에서 넘겨받은 USER_SEQ : " + userSeq);
		Log.d("AcademyBoard", "이전 액티비티에서 넘겨받은 ACDM_SEQ : " + acdmSeq);
		final Button btnReg = findViewById(R.id.btnReg);
		// Stays up until the response or error listener dismisses it.
		final ProgressDialog dialog = ProgressDialog.show(this,"","이야기를 가져오는중..",true);

		//이전 페이지에서 받아온 회원 SEQ, 학원 SEQ 값 사용
		final String url = AppInfo.URL_GET_ACDM_DTL_INFO; //학원 상세정보
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONArray jArray = new JSONArray(response);
							Log.d("AcademyBoard", url + " 에서 응답 받음 : " + response);
							Log.d("AcademyBoard", url + " 에서 가져온 카운트 : " + jArray.length());
							// Only the first object is read; an empty array throws here, lands in
							// the catch and shows the error toast.
							JSONObject jObjInfo = jArray.getJSONObject(0);

							//SEQ가 -1 값이 아니면 학원정보와 등록정보 표시
							if(!("-1".equals(jObjInfo.getString("ACDM_SEQ")))){
								TextView textTitle = findViewById(R.id.textTitle);
								TextView textAddr = findViewById(R.id.textAddr);
								TextView textTel = findViewById(R.id.textTel);
								TextView textDtlInfo = findViewById(R.id.textDtlInfo);

								textTitle.setText(jObjInfo.getString("NM"));
								// getString returns the text "null" for a JSON null, so these
								// checks skip absent fields and keep whatever the view already
								// showed.
								if(!("null".equals(jObjInfo.getString("SIMPLE_ADDR")))) textAddr.setText(jObjInfo.getString("SIMPLE_ADDR"));
								if(!("null".equals(jObjInfo.getString("TEL")))) textTel.setText(jObjInfo.getString("TEL"));

								// Each present field adds "\nlabel : value\n"; with only REG_DATE
								// and ADDR present the text is "\n개원일자 : X\n\n상세주소 : Y\n", a blank
								// line between entries.
								String DtlInfo = "";
								//해당 값이 null이 아니면
								//개원일자
								if(!("null".equals(jObjInfo.getString("REG_DATE")))) DtlInfo += "\n개원일자 : " + jObjInfo.getString("REG_DATE") + "\n";
								//상세주소
								if(!("null".equals(jObjInfo.getString("ADDR")))) DtlInfo += "\n상세주소 : " + jObjInfo.getString("ADDR") + "\n";
								//학원종류
								if(!("null".equals(jObjInfo.getString("ACDM_TYPE")))) DtlInfo += "\n학원종류 : " + jObjInfo.getString("ACDM_TYPE") + "\n";
								//분야구분
								if(!("null".equals(jObjInfo.getString("ACDM_TYPE_DTL")))) DtlInfo += "\n분야구분 : " + jObjInfo.getString("ACDM_TYPE_DTL") + "\n";
								//교습계열
								if(!("null".equals(jObjInfo.getString("LSN_TYPE")))) DtlInfo += "\n교습계열 : " + jObjInfo.getString("LSN_TYPE") + "\n";
								//교습과정
								if(!("null".equals(jObjInfo.getString("LSN_TYPE_DTL")))) DtlInfo += "\n교습과정 : " + jObjInfo.getString("LSN_TYPE_DTL") + "\n";
								//위 정보가 모두 null이면 초기화 되지 않은 값을 출력 . 즉 "" 공백 출력함

								textDtlInfo.setText(DtlInfo);

								//등록상태에 따라 버튼의 텍스트를 변경해준다.
								if("Y".equals(jObjInfo.getString("MY_REG_YN"))){
									// Any value other than "Y", including "null", is treated as
									// not registered.
									Log.d("AcademyBoard", "등록된 학원입니다~! ");
									acdmRegYn = true;
									btnReg.setText("학원 등록 해제 하기");
								}else{
									Log.d("AcademyBoard", "등록되지 않은 학원입니다~!");
									acdmRegYn = false;
									btnReg.setText("내 학원으로 등록하기");
								}

								TextView map_view_text = findViewById(R.id.map_view_text);
								// A "0" in either coordinate shows the map_view_text notice;
								// INVISIBLE hides it but keeps its layout space.
								if("0".equals(jObjInfo.getString("ADDR_X")) || "0".equals(jObjInfo.getString("ADDR_Y"))) {
									map_view_text.setVisibility(View.VISIBLE);
								}else{
									map_view_text.setVisibility(View.INVISIBLE);
								}
								
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(AcdmInfoActivity.this, "데이터 처리 중 에러 발생", Toast.LENGTH_SHORT).show();
							Log.d("AcademyBoard", "데이터 처리 중 에러 발생");
						}finally{
							// Runs whether parsing succeeded or threw, so the dialog never stays
							// on after a response.
							dialog.dismiss();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(AcdmInfoActivity.this, "서버 통신 중 에러 발생", Toast.LENGTH_SHORT).show();
						Log.d("AcademyBoard", "서버 통신 중 에러 발생");
						error.printStackTrace();
						dialog.dismiss();
					}
				}
		) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// Volley calls getParams when building the POST body, so the current field values
				// are sent.
				params.put("ACDM_SEQ", acdmSeq); 
				params.put("USER_SEQ", userSeq); 
				return params;
			}
		};
		// Asynchronous; onResume returns before the reply arrives.
		requestQueue.add(stringRequest);

		super.onResume();
	}


	
	/**
	 * Registering first asks for confirmation about the weekly limit of three; cancelling goes
	 * straight to the request.
	 */
	public void onClick00(View v){
		Log.d("AcademyBoard", "등록상태 : " + acdmRegYn);

	    if(!acdmRegYn){
	    	AlertDialog.Builder alertDlBuilder = new AlertDialog.Builder(this);
	    	alertDlBuilder.setMessage("내 학원은 일주일동안 3개만 등록할 수 있습니다. \n\n그래도 등록하시겠습니까?")
	    	       .setCancelable(false)
	    	       .setPositiveButton("등록",
	    	               new DialogInterface.OnClickListener() {
	    	                   public void onClick(DialogInterface dialog, int id) {
	    	                       // Only the positive button proceeds; the negative listener does
	    	                       // nothing, and the non-cancelable dialog closes only through a
	    	                       // button.
	    	                       acdmRegOrCancle();
	    	                   }
	    	               })
	    	       .setNegativeButton("취소",
	    	               new DialogInterface.OnClickListener() {
	    	                   public void onClick(DialogInterface dialog, int id) {
	    	                   }
	    	               });
	    	AlertDialog alert = alertDlBuilder.create();
	    	alert.show();
	    }else{
	    	acdmRegOrCancle();
	    }
	}


	/**
	 * Reads acdmRegYn at call time to pick the cancel or register endpoint, and Msg supplies the
	 * word used in the result messages.
	 */
	public void acdmRegOrCancle(){
		final ProgressDialog dialog = ProgressDialog.show(this,"","이야기를 가져오는중..",true);
		final String url;
		final String Msg;

		/*내부 사용변수 : acdmRegYn 의 값이 true 면 [학원 등록 해제하기] 가 클릭된 것이고
		 값이 false 면 [학원을 등록하기] 버튼이 클릭된 것이다. 
		 */
		//등록되어 있을 경우 등록된 내용을 삭졔한다.
		if(acdmRegYn){
			url = AppInfo.URL_USER_CANCLE_ACDM; //학원 삭제(등록 해제)
			Msg = "해지";
		}else{
			url = AppInfo.URL_USER_REG_ACDM; //학원 등록
			Msg = "등록";
		}
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONArray jArray = new JSONArray(response);
							Log.d("AcademyBoard", url + " 에서 응답 받음 : " + response);
							Log.d("AcademyBoard", url + " 에서 가져온 카운트 : " + jArray.length());
							// Every object in the reply is handled, so a reply with several
							// results shows one message per object.
							for(int i=0;i < jArray.length(); i++){
								JSONObject jObjInfo = jArray.getJSONObject(i);
								if("SUCCESS".equals(jObjInfo.getString("RESULT"))){ //등록 성공
									Toast.makeText(AcdmInfoActivity.this, "정상" + Msg + " 완료", Toast.LENGTH_LONG).show();
									// Calling onResume directly reruns the detail request, which
									// resets acdmRegYn and the button label from the server's
									// answer.
									onResume(); //자료를 다시 읽어오도록 해서 결과를 확인할 수 있도록 한다.
								}else if("TOOMANY".equals(jObjInfo.getString("RESULT"))){ //등록 3개 초과
									// TOOMANY means the server refused because three academies
									// were already registered in the last week.
									AlertDialog.Builder alertDlBuilder = new AlertDialog.Builder(AcdmInfoActivity.this);
									alertDlBuilder.setMessage("최근 일주일 동안 3개의 학원을 모두 등록하셨습니다.\n\n다음에 다시 시도해주세요.")
									.setCancelable(false)
									.setPositiveButton("확인",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
												}
											});
									AlertDialog alert = alertDlBuilder.create();
									alert.show();
								}else{
									// Any other RESULT value, such as a missing or unknown code,
									// is shown as a failure.
									Toast.makeText(AcdmInfoActivity.this, Msg + " 실패", Toast.LENGTH_LONG).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(AcdmInfoActivity.this, "데이터 처리 중 에러 발생", Toast.LENGTH_SHORT).show();
							Log.d("AcademyBoard", "데이터 처리 중 에러 발생");
						}finally{
							dialog.dismiss();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(AcdmInfoActivity.this, "서버 통신 중 에러 발생", Toast.LENGTH_SHORT).show();
						Log.d("AcademyBoard", "서버 통신 중 에러 발생");
						error.printStackTrace();
						dialog.dismiss();
					}
				}
		) {
			@Override
			protected Map<String, String> getParams() {
				// POST로 전달할 파라미터 설정
				Map<String, String> params = new HashMap<String, String>();
				// Same parameters as the detail request; the endpoint alone decides between
				// register and cancel.
				params.put("ACDM_SEQ", acdmSeq);
				params.put("USER_SEQ", userSeq);
				return params;
			}
		};

		requestQueue.add(stringRequest);
	}
	
}

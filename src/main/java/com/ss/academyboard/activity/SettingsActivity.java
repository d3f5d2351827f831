package com.ss.academyboard.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.ss.academyboard.R;

// 푸시 수신 여부 설정 화면. MainActivity 가 notifications_new_message 값을 읽는다.
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_settings);
    }
}

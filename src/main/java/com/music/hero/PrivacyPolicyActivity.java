/*
 * Shows the privacy policy as a fixed page: onCreate inflates the policy layout and sets the
 * screen title from a string resource, with no other logic or state.
 */
package com.music.hero;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.music.hero.free.music.R;

/**
 * The privacy-policy screen, opened from the home toolbar menu: a plain page of text.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        setTitle(R.string.privacy_policy);
    }
}

package com.music.hero.free.music;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens (home, search, playlists): an AppCompatActivity, so they have the
 * support action bar, the support fragment manager and the AppCompat menu inflater.
 */
public class BaseActivity extends AppCompatActivity {
}

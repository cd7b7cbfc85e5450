package com.meizu.media.video.base;

import flyme.support.v7.app.AppCompatActivity;

/** Base of the player window and the account-bind screen. */
public class VideoActivity extends AppCompatActivity {
}

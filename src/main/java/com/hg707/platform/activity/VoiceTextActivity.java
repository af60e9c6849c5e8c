package com.hg707.platform.activity;

/**
 * Placeholder: this screen gets its content with the issue that brings its jobs.
 */
public class VoiceTextActivity extends BaseActivity {
}

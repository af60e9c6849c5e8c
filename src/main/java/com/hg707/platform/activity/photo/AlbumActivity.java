package com.hg707.platform.activity.photo;

import com.hg707.platform.activity.BaseActivity;

/**
 * Placeholder: this screen gets its content with the issue that brings its jobs.
 */
public class AlbumActivity extends BaseActivity {
}

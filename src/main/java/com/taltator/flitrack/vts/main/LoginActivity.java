package com.taltator.flitrack.vts.main;

import com.taltator.flitrack.vts.widgets.BaseActivity;

/** The screen that activation hands over to; logging in is not part of this code. */
public class LoginActivity extends BaseActivity {
}

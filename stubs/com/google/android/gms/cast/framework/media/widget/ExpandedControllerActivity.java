// Stand-in for the Cast framework's ExpandedControllerActivity (play-services-cast-framework, not
// served here): the full-screen controls of a cast session; with no Cast device it is never opened.
package com.google.android.gms.cast.framework.media.widget;

import androidx.appcompat.app.AppCompatActivity;

public class ExpandedControllerActivity extends AppCompatActivity {
}

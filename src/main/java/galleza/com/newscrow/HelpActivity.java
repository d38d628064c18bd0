/*
 * Shows the help screen by inflating the activity_help layout when the activity is created;
 * resuming only runs the inherited BaseActivity behaviour.
 */
package galleza.com.newscrow;

import android.os.Bundle;
import android.widget.TextView;

public class HelpActivity extends BaseActivity {

    TextView txtHelp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

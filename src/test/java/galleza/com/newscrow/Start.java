package galleza.com.newscrow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric (README): launches the manifest's launcher activity as Android
 * would and prints the source names its grid shows. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.list_news_source_hindi);
        ListAdapter sources = grid.getAdapter();
        System.out.println(screen.getTitle() + ": " + sources.getCount() + " sources");
        for (int i = 0; i < sources.getCount(); i++) {
            View item = sources.getView(i, null, grid);
            System.out.println(((TextView) item.findViewById(R.id.txtNews)).getText());
        }
    }
}

/*
 * Wraps the layout of every subclass screen inside one drawer layout, so each screen gets the same
 * navigation menu, and starts the matching screen when a menu item is chosen. setContentView
 * inflates activity_base, puts the requested layout into its content_frame, installs the drawer as
 * the content view, then finds the navigation view and registers this activity as its listener.
 * mNavigationView and drawerLayout stay null until a subclass calls setContentView.
 */
package galleza.com.newscrow;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.ViewGroup;

/**
 * Puts each screen's layout inside the navigation drawer. Item 0 opens the English sources, item 1
 * the Hindi sources and item 2 the help screen.
 */
public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    protected NavigationView mNavigationView;
    protected Context context;
    DrawerLayout drawerLayout;

    @Override
    public void setContentView(int layoutResID) {
        // This is inflated with no parent so that it can become the root view passed to
        // super.setContentView.
        drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_base, null);
        // With attachToRoot set to true, the screen layout becomes a child of content_frame.
        getLayoutInflater().inflate(layoutResID, (ViewGroup) drawerLayout.findViewById(R.id.content_frame), true);
        super.setContentView(drawerLayout);
        // The lookup only succeeds after super.setContentView has installed the drawer.
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);
        context = this;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_english) {
            startActivity(new Intent(this, NewsSourceListEnglish.class));
        } else if (id == R.id.nav_hindi) {
            startActivity(new Intent(this, NewsSourcesHindi.class));
        } else if (id == R.id.nav_help) {
            startActivity(new Intent(this, HelpActivity.class));
        }
        // The drawer closes whether or not an item matched, and returning true shows the item as
        // selected.
        drawerLayout.closeDrawers();
        return true;
    }
}

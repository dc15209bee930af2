/*
 * Hosts the app's navigation. It inflates the main layout and fails fast if the toolbar is
 * missing. The toolbar is installed as the action bar, then hidden. The action bar is linked to
 * the nav_host_fragment controller, and light mode is forced. onSupportNavigateUp reuses the same
 * appBarConfiguration, so Up behaves as configured here.
 */
package hk.gov.solvalia.covidresultqrscanner;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.viewbinding.ViewBindings;

import hk.gov.solvalia.covidresultqrscanner.model.upload.UploadFormDataViewModel;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

public class MainActivity extends AppCompatActivity {

    public AppBarConfiguration appBarConfiguration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UploadFormDataViewModel uploadFormDataViewModel = new UploadFormDataViewModel();

        // Inflated with no parent; the root's layout params come from the XML alone.
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        int id = R.id.toolbar;
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
        // A missing toolbar aborts creation with its resource name instead of running on with a
        // null action bar.
        if (toolbar == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resourceName);
        } else {
            CoordinatorLayout root = (CoordinatorLayout) view;
            setContentView(root);
            setSupportActionBar(toolbar);
            // The toolbar stays installed as the support action bar, so navigation can still
            // update its title, even though it is never visible.
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }

            NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
            // Built from the whole graph, so only the graph's start destination counts as
            // top-level and shows no Up arrow.
            this.appBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph()).build();
            NavigationUI.setupActionBarWithNavController(this, navController, this.appBarConfiguration);
            // Night mode is fixed off whatever the system setting is.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Falls back to the activity's default Up handling when the nav controller cannot go up.
        return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp();
    }
}

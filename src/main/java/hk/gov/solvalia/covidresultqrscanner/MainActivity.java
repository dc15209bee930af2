package hk.gov.solvalia.covidresultqrscanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.l0_2;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.b_2;
import androidx.navigation.k_2$a;
import androidx.navigation.q_2;

import e.f_2;
import e.h_2;

import hk.gov.solvalia.covidresultqrscanner.model.upload.UploadFormDataViewModel;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

/**
 * Hosts the toolbar and the navigation host. It sets up the app bar with one top-level destination
 * and handles up navigation.
 */
public class MainActivity extends f_2 {

    public c1.c_2 appBarConfiguration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UploadFormDataViewModel uploadFormDataViewModel = new UploadFormDataViewModel();

        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        int id = R.id.toolbar;
        Toolbar toolbar = (Toolbar) b_2.l(view, R.id.toolbar);
        if (toolbar == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resourceName);
        } else {
            CoordinatorLayout root = (CoordinatorLayout) view;
            setContentView(root);
            r().x(toolbar);
            if (s() != null) {
                s().f();
            }

            NavController navController = q_2.a(this);
            NavDestination graph = navController.d;
            // The graph must already be set from the layout, otherwise getGraph's
            // IllegalStateException is thrown here.
            if (graph == null) {
                throw new IllegalStateException("You must call setGraph() before calling getGraph()");
            } else {
                HashSet topLevelDestinationIds = new HashSet();

                // descend through nested graphs to the start destination
                while(true) {
                    // The body runs once, at the first destination that is not a NavGraph. That
                    // destination's id becomes the only top-level id.
                    while(!(graph instanceof NavGraph)) {
                        topLevelDestinationIds.add(graph.h);
                        this.appBarConfiguration = new c1.c_2(topLevelDestinationIds);
                        c1.a_2 listener = new c1.b_2(this, this.appBarConfiguration);

                        NavBackStackEntry entry;
                        // The last back stack entry, if there is one, is passed to the listener
                        // before the listener is registered.
                        if (!navController.h.isEmpty()) {
                            entry = (NavBackStackEntry) navController.h.peekLast();
                            listener.a(navController, entry.g, entry.h);
                        }

                        navController.l.add(listener);
                        // The static flag is switched to 1 only once. On that switch, d() is
                        // called on every delegate still reachable. Both branches end onCreate
                        // with return.
                        if (h_2.f_4 != 1) {
                            h_2.f_4 = 1;
                            synchronized(h_2.h) {
                                // Weak references whose target has been collected yield null and
                                // are skipped.
                                Iterator iterator = h_2.g.iterator();

                                while(true) {
                                    h_2 delegate;
                                    do {
                                        if (!iterator.hasNext()) {
                                            return;
                                        }
                                        WeakReference weakReference = (WeakReference)iterator.next();
                                        delegate = (h_2)weakReference.get();
                                    } while(delegate == null);

                                    delegate.d();
                                }
                            }
                        }

                        return;
                    }

                    graph = ((NavGraph)graph).h(((NavGraph)graph).o, true);
                }
            }
        }
    }

    @Override
    public boolean u() {
        boolean navigatedUp;
        parentSearch: {
            NavController navController = q_2.a(this);
            Objects.requireNonNull(this.appBarConfiguration);
            navController.c();
            if (navController.d() == 1) {
                NavDestination currentDestination = navController.c();

                // walk up to the first parent that does not start with the current destination
                int id;
                NavGraph destination;
                // The loop climbs while the parent's o equals the child's id. Example: destination
                // 5 in graph 9 with o == 5 moves on to graph 9, and the loop then compares 9 with
                // its own parent. A destination with no parent returns false.
                do {
                    id = currentDestination.h;
                    destination = currentDestination.g;
                    if (destination == null) {
                        navigatedUp = false;
                        break parentSearch;
                    }

                    currentDestination = destination;
                } while(destination.o == id);

                // The bundle stays empty unless navController.b has an intent that carries data.
                Bundle deepLinkExtras = new Bundle();
                if (navController.b != null && navController.b.getIntent() != null && navController.b.getIntent().getData() != null) {
                    deepLinkExtras.putParcelable("android-support-nav:controller:deepLinkIntent", navController.b.getIntent());
                    NavDestination.DeepLinkMatch deepLinkMatch = navController.d.e(new l0_2(navController.b.getIntent()));
                    if (deepLinkMatch != null) {
                        deepLinkExtras.putAll(deepLinkMatch.f.a(deepLinkMatch.g));
                    }
                }

                Context contextNavController = navController.a_5;
                Intent intent;
                // An Activity context relaunches its own class. Otherwise the package's launch
                // intent is used, or an empty Intent when the package has none.
                if (contextNavController instanceof Activity) {
                    intent = new Intent(contextNavController, contextNavController.getClass());
                } else {
                    intent = contextNavController.getPackageManager().getLaunchIntentForPackage(contextNavController.getPackageName());
                    if (intent == null) {
                        intent = new Intent();
                    }
                }

                intent.addFlags(268468224);
                if (navController.d == null) {
                    throw new IllegalStateException("You must call setGraph() before calling getGraph()");
                }

                int destinationId = destination.h;
                ArrayDeque<NavDestination> deque = new ArrayDeque<>();
                deque.add(navController.d);
                NavDestination node = null;

                // breadth-first search of the graph for the parent destination
                while(!deque.isEmpty() && node == null) {
                    NavDestination child = deque.poll();
                    if (child.h == destinationId) {
                        node = child;
                    } else if (child instanceof NavGraph) {
                        k_2$a children = new k_2$a((NavGraph)child);

                        while(children.hasNext()) {
                            deque.add((NavDestination)children.next());
                        }
                    }
                }

                // A parent id absent from the graph throws IllegalArgumentException naming that
                // id.
                if (node == null) {
                    String displayName = NavDestination.d(contextNavController, destinationId);
                    throw new IllegalArgumentException("Navigation destination " + displayName + " cannot be found in the navigation graph " + navController.d);
                }

                intent.putExtra("android-support-nav:controller:deepLinkIds", node.b());
                intent.putExtra("android-support-nav:controller:deepLinkExtras", deepLinkExtras);
                // The extra was just put, so this throws only when node.b() returned null.
                if (intent.getIntArrayExtra("android-support-nav:controller:deepLinkIds") == null) {
                    throw new IllegalStateException("You must call setDestination() before constructing the deep link");
                }

                f0.h_2 taskStackBuilder = new f0.h_2(contextNavController);
                taskStackBuilder.a(new Intent(intent));

                // Every intent collected in taskStackBuilder.f carries the deep-link intent, not
                // only the one added above.
                for(int index = 0; index < taskStackBuilder.f.size(); ++index) {
                    taskStackBuilder.f.get(index).putExtra("android-support-nav:controller:deepLinkIntent", intent);
                }

                taskStackBuilder.c();
                if (navController.b != null) {
                    navController.b.finish();
                }

                navigatedUp = true;
            } else {
                navigatedUp = navController.h();
            }
        }

        return navigatedUp || super.u();
    }
}

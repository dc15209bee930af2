/*
 * Shows how many scans were logged in each of the last twelve clock hours, newest hour first.
 * onCreateView inflates the layout and wraps its required views in a FragmentBinding, which lives
 * only until onDestroyView clears it. onViewCreated then counts ScanLog records per hour window in
 * Realm, turns each window into a row map with "left" and "right" keys, and hands the rows to a
 * LogSheetAdapter on the bound list. The resume and stop hooks show and hide the action bar, so
 * the host must be an AppCompatActivity that has a support action bar.
 */
package hk.gov.solvalia.covidresultqrscanner.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import app.binding.FragmentBinding;
import app.preferences.LogSheetAdapter;
import app.scanner.RealmConfigFactory;
import app.util.StringUtils;

import hk.gov.solvalia.covidresultqrscanner.model.ScanLog;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.LocalDateTime;

public class LogSheetFragment extends Fragment {

    public FragmentBinding binding;

    @Override
    public @Nullable
    View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_log_sheet, container, false);
        // id is reassigned before each lookup, so if a lookup returns null the exception below
        // names that first missing view rather than an earlier one.
        int id = R.id.logSheetList;
        ListView logSheetList = ViewBindings.findChildViewById(view, id);
        if (logSheetList != null) {
            id = R.id.timePeriod;
            TextView timePeriod = ViewBindings.findChildViewById(view, id);
            if (timePeriod != null) {
                id = R.id.totalRecords;
                TextView totalRecords = ViewBindings.findChildViewById(view, id);
                if (totalRecords != null) {
                    RelativeLayout root = (RelativeLayout) view;
                    binding = new FragmentBinding(root, logSheetList, timePeriod, totalRecords);
                    return root;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets the destroyed view hierarchy be collected; any use of binding
        // after this point throws until the view is created again.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity navActivity = (AppCompatActivity) getActivity();
        navActivity.getSupportActionBar().show();
    }

    @Override
    public void onStop() {
        super.onStop();
        AppCompatActivity navActivity = (AppCompatActivity) getActivity();
        navActivity.getSupportActionBar().hide();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ArrayList<HashMap<String,String>> list = new ArrayList<>();
        // i = 0 is the current hour and i = 11 is eleven hours back, so the rows run from newest
        // to oldest.
        for (int i = 0; i < 12; i++){
            long records = 0;
            // Rounds down to the start of the hour. At 14:37 with i = 2 this gives 12:00, and hourEnd
            // is 13:00.
            LocalDateTime hourStart = new LocalDateTime().minusHours(i).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
            LocalDateTime hourEnd = hourStart.plusHours(1);
            // A Realm instance is opened and closed for each hour; if opening or querying fails,
            // the stack trace is printed and the row still appears with a count of 0.
            try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
                RealmQuery<ScanLog> query = realm.where(ScanLog.class);
                // The window is half-open, start inclusive and end exclusive, so a scan at exactly
                // 13:00 counts toward the 13:00 window only and never twice.
                query.greaterThanOrEqualTo("createdAt", hourStart.toDate());
                query.lessThan("createdAt", hourEnd.toDate());
                query.sort("createdAt", Sort.DESCENDING);
                records = query.count();
            } catch (Exception e) {
                e.printStackTrace();
            }

            HashMap<String, String> row = new HashMap<>();
            // The start is formatted as month/day plus hour with ":00" appended and the end as
            // hour only, so the 12:00 window ends in "12:00 - 13:00".
            String timePeriod = StringUtils.join(hourStart.toString("MM/dd HH")+":00"," - ",hourEnd.toString("HH")+":00");

            row.put("left", timePeriod);
            row.put("right",String.valueOf(records));

            list.add(row);
        }
        try {
            // Adapter or list errors are logged under the CODE_SCANNER tag rather than thrown.
            LogSheetAdapter logSheetAdapter = new LogSheetAdapter(getActivity(), R.layout.log_sheet_row, list);
            ((ListView) binding.firstView).setAdapter(logSheetAdapter);
        } catch (Exception e) {
            Log.e("CODE_SCANNER", e.toString());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

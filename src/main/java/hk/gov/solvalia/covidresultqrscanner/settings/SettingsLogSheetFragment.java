/*
 * Lists every recorded settings change with its time and the amber code state it set. onCreateView
 * binds the list and timestamp views into a SimpleBinding that onDestroyView clears. onViewCreated
 * reads all SettingsLog records from Realm, builds one row map per record with the formatted time
 * under "left" and a language-dependent status under "right", and gives the rows to a
 * LogSheetAdapter on the bound list. The action bar is shown on resume and hidden on stop, which
 * needs an AppCompatActivity host.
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
import app.binding.SimpleBinding;
import androidx.viewbinding.ViewBindings;

import app.preferences.LogSheetAdapter;
import app.scanner.RealmConfigFactory;
import app.scanner.ScannerUtils;

import hk.gov.solvalia.covidresultqrscanner.model.SettingsLog;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class SettingsLogSheetFragment extends Fragment {

    public SimpleBinding binding;

    public @Nullable
    View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_log_sheet, container, false);
        // id is updated before each lookup so the exception below names whichever required view
        // was missing first.
        int id = R.id.logSheetList;
        ListView logSheetList = ViewBindings.findChildViewById(view, id);
        if (logSheetList != null) {
            id = R.id.settingsTimestamp;
            TextView settingsTimestamp = ViewBindings.findChildViewById(view, id);
            if (settingsTimestamp != null) {
                RelativeLayout root = (RelativeLayout) view;
                binding = new SimpleBinding(root, logSheetList, settingsTimestamp, 5);
                return root;
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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

        ArrayList<HashMap<String, String>> list = new ArrayList<>();

        // Rows are built while the Realm is still open, since RealmResults can no longer be read
        // once the instance closes; each row keeps only plain strings.
        try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {

            // Sorting by id in descending order puts the record with the highest id at the top, so
            // the list order follows id, not timestamp.
            RealmResults<SettingsLog> logSheetResults = realm.where(SettingsLog.class)
                    .sort("id", Sort.DESCENDING)
                    .findAll();

            for (SettingsLog log : logSheetResults) {
                HashMap<String, String> row = new HashMap<>();
                // HH is a 24-hour clock, so a change at 9:05:07 in the evening shows its time part
                // as 21:05:07.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                String timestamp = dateFormat.format(log.getTimestamp());
                String status = "";
                // Only the exact language code "EN" gets English text; any other code gets the
                // Chinese labels.
                if (ScannerUtils.getLanguageCode().equals("EN")) {
                    // Only the exact content "allow_yellow_turn_on" reads as On; any other
                    // content, including one not listed here, reads as Off.
                    if (log.getContent().equals("allow_yellow_turn_on")) {
                        status = "Allow amber code (On)";
                    } else {
                        status = "Allow amber code (Off)";
                    }
                } else {
                    if (log.getContent().equals("allow_yellow_turn_on")) {
                        status = "允許黃碼（開）";
                    } else {
                        status = "允許黃碼（關）";
                    }
                }

                row.put("left", timestamp);
                row.put("right", status);
                list.add(row);
            }

        } catch (Exception e) {
            // An exception in the read or the loop ends it early; rows built so far are still
            // passed on, and if the Realm fails to open the list stays empty.
            e.printStackTrace();
        }
        try {
            LogSheetAdapter logSheetAdapter = new LogSheetAdapter(getActivity(), R.layout.log_sheet_row2, list);
            ((ListView) binding.firstView).setAdapter(logSheetAdapter);
        } catch (Exception e) {
            // Adapter or list errors are logged under the CODE_SCANNER tag rather than thrown.
            Log.e("CODE_SCANNER", e.toString());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

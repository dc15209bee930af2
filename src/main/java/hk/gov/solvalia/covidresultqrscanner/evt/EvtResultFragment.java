/*
 * Shows a result screen for a report date passed in the navigation argument reportDate.
 * onCreateView looks up each required child view, throws a NullPointerException naming the first
 * one that is missing, and stores the views in the binding. onViewCreated then reads the date and
 * shows it in Chinese and English with a days-ago label, or shows an error message instead. It
 * also plays the fail sound when the preference allows it and wires the close button to pop the
 * back stack. The binding is valid only between onCreateView and onDestroyView.
 */
package hk.gov.solvalia.covidresultqrscanner.evt;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBindings;
import androidx.preference.PreferenceManager;

import java.util.HashMap;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

import app.scan.MediaReleaseListener;
import args.EvtResultFragmentArgs;
import databinding.FragmentEvtResultBinding;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

public class EvtResultFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists, and
     * code that reads it must run only while the view is alive.
     */
    public FragmentEvtResultBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned root itself.
        View view = inflater.inflate(R.layout.fragment_evt_result, container, false);
        // Tracks the view being looked up so a missing one can be reported
        int id = R.id.close;
        // Each lookup runs only if the one before it succeeded, and id is moved forward before
        // each lookup, so on failure id names the first view not found.
        Button close = (Button) ViewBindings.findChildViewById(view, R.id.close);
        if (close != null) {
            id = R.id.invalidDateWarning;
            TextView invalidDateWarning = (TextView) ViewBindings.findChildViewById(view, R.id.invalidDateWarning);
            if (invalidDateWarning != null) {
                id = R.id.linearLayout2;
                // linearLayout2 is only checked for presence and is not kept in the binding.
                if (ViewBindings.findChildViewById(view, R.id.linearLayout2) != null) {
                    id = R.id.testResultDateEn;
                    TextView testResultDateEn = (TextView) ViewBindings.findChildViewById(view, R.id.testResultDateEn);
                    if (testResultDateEn != null) {
                        id = R.id.testResultDateTc;
                        TextView testResultDateTc = (TextView) ViewBindings.findChildViewById(view, R.id.testResultDateTc);
                        if (testResultDateTc != null) {
                            id = R.id.testResultEn;
                            TextView testResultEn = (TextView) ViewBindings.findChildViewById(view, R.id.testResultEn);
                            if (testResultEn != null) {
                                id = R.id.testResultTc;
                                TextView testResultTc = (TextView) ViewBindings.findChildViewById(view, R.id.testResultTc);
                                if (testResultTc != null) {
                                    // The root itself must be a ConstraintLayout; any other root
                                    // type makes this cast throw ClassCastException instead of the
                                    // missing-view error.
                                    ConstraintLayout layout = (ConstraintLayout) view;
                                    id = R.id.title;
                                    ImageView title = (ImageView) ViewBindings.findChildViewById(view, R.id.title);
                                    if (title != null) {
                                        binding = new FragmentEvtResultBinding(layout, close, invalidDateWarning,
                                                testResultDateEn, testResultDateTc, testResultEn, testResultTc, title);
                                        return binding.getRoot();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // full resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the old views be collected while the fragment itself may stay
        // alive on the back stack.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Arguments must hold a non-null reportDate string; otherwise an IllegalArgumentException
        // is thrown before any view is touched.
        Bundle arguments = getArguments();
        HashMap<String, Object> argumentMap = new HashMap<>();
        arguments.setClassLoader(EvtResultFragmentArgs.class.getClassLoader());
        if (!arguments.containsKey("reportDate")) {
            throw new IllegalArgumentException("Required argument \"reportDate\" is missing and does not have an android:defaultValue");
        }
        String reportDate = arguments.getString("reportDate");
        if (reportDate == null) {
            throw new IllegalArgumentException("Argument \"reportDate\" is marked as non-null but was passed a null value.");
        }
        argumentMap.put("reportDate", reportDate);
        // The value passes through argumentMap and straight back out, so testDateStr is the same
        // reportDate string.
        String testDateStr = (String) argumentMap.get("reportDate");
        try {
            String[] englishMonths = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
            // The text must match yyyy-MM-dd exactly; anything else makes parse throw, and the
            // catch block below then shows the error text.
            LocalDate date = LocalDate.parse(testDateStr, DateTimeFormat.forPattern("yyyy-MM-dd"));
            // Counts whole days from the report date to today's local date. A report from three
            // days back gives 3, shown as "3天前" and "3 days ago"; yesterday gives "1 day ago";
            // today gives 0, shown as "今天" and "Today".
            int daysAgo = Days.daysBetween(date, new LocalDate()).getDays();
            if (daysAgo < 0) {
                throw new Exception(); // a report date in the future is invalid
            }

            Integer year = date.getYear();
            Integer month = date.getMonthOfYear();
            Integer day = date.getDayOfMonth();
            String dateStrTc = String.format("%d年%d月%d日\n（%s）", year, month, day, daysAgo == 0 ? "今天" : (daysAgo + "天前"));
            // getMonthOfYear runs from 1 to 12, so month - 1 indexes englishMonths from 0 to 11;
            // month 3, for example, gives "March".
            String dateStrEn = String.format("%d %s %d\n(%s)", day, englishMonths[month - 1], year
                    , daysAgo == 0 ? "Today" : (daysAgo + " " + (daysAgo > 1 ? "days ago" : "day ago")));

            // On the success path all four result views are shown and the warning is hidden.
            binding.testResultTc.setVisibility(View.VISIBLE);

            binding.testResultDateTc.setVisibility(View.VISIBLE);
            binding.testResultDateTc.setText(dateStrTc);
            binding.testResultDateTc.setContentDescription(dateStrTc);

            binding.testResultEn.setVisibility(View.VISIBLE);
            binding.testResultDateEn.setVisibility(View.VISIBLE);
            binding.testResultDateEn.setText(dateStrEn);
            binding.testResultDateEn.setContentDescription(dateStrEn);

            binding.invalidDateWarning.setVisibility(View.GONE);

        } catch (Exception e) {
            binding.testResultTc.setVisibility(View.GONE);
            binding.testResultDateTc.setVisibility(View.GONE);
            binding.testResultEn.setVisibility(View.GONE);
            binding.testResultDateEn.setVisibility(View.GONE);
            binding.invalidDateWarning.setText("二維碼資料錯誤，未能認證\nQR Code information incorrect.  Unable to authenticate");
            binding.invalidDateWarning.setContentDescription("二維碼資料錯誤，未能認證\nQR Code information incorrect.  Unable to authenticate");
            binding.invalidDateWarning.setVisibility(View.VISIBLE);
        }

        Context context = requireContext();
        // The fail sound plays whenever the enableSoundFail preference is on, whether the date was
        // valid or not; the preference defaults to off.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enableSoundFail", false)) {
            // The player is created from the Realm application context rather than from the
            // fragment context read just above.
            MediaPlayer player = MediaPlayer.create(io.realm.Realm.getApplicationContext(), R.raw.fail);
            player.setOnCompletionListener(new MediaReleaseListener(player));
            player.start();
        }

        // Closing pops this screen off the navigation back stack and returns to the previous
        // destination.
        binding.close.setOnClickListener(v -> NavHostFragment.findNavController(this).popBackStack());
    }

    /**
     * Only delegates to Fragment.onCreate; no state is set up here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static final int DEFAULT_VALUE = 0;
}

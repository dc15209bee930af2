/*
 * Shows the result screen for an exemption, recovery record or provisional vaccine pass scan,
 * chosen by the VacCase in the fragment arguments. onCreateView inflates the layout, checks that
 * each required child exists and stores the views in a FragmentUnfitResultBinding. onViewCreated
 * then reads the arguments, sets the title image, tick or cross icon, bilingual main message and
 * background colour, optionally plays a sound, and shows or hides a repeat-scan summary. The
 * binding field is the shared state: onCreateView sets it, onViewCreated reads it throughout and
 * onDestroyView clears it, so it is only usable between those calls.
 */
package hk.gov.solvalia.covidresultqrscanner.vac;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewbinding.ViewBindings;

import app.scan.MediaReleaseListener;
import app.upload.ClickHandler;

import databinding.FragmentUnfitResultBinding;

import hk.gov.solvalia.covidresultqrscanner.constant.VacCase;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

import result.VacResultFragmentArgs;

import result.UnfitResultFragmentArgs;

import app.scanner.ScannerUtils;

import androidx.core.content.ContextCompat;

public class UnfitResultFragment extends Fragment {

    /**
     * Holds the views found in onCreateView; it is null before that and again after onDestroyView,
     * so any use outside that window throws NullPointerException.
     */
    public FragmentUnfitResultBinding binding;

    /**
     * Fallback drawable id for a case the switch does not list; 0 is the Android null resource id
     * (Resources.ID_NULL), not a real drawable.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_unfit_result, container, false);
        // Each required child view is looked up in turn; the id of the first missing one is reported.
        int missingId = R.id.circle;
        ImageView circle = (ImageView) ViewBindings.findChildViewById(view, R.id.circle);
        if (circle != null) {
            missingId = R.id.close;
            Button close = (Button) ViewBindings.findChildViewById(view, R.id.close);
            if (close != null) {
                missingId = R.id.linearLayout2;
                // linearLayout2 only has to exist; it is not passed to the binding.
                if (ViewBindings.findChildViewById(view, R.id.linearLayout2) != null) {
                    missingId = R.id.message1En;
                    TextView message1En = (TextView) ViewBindings.findChildViewById(view, R.id.message1En);
                    if (message1En != null) {
                        missingId = R.id.message1Tc;
                        TextView message1Tc = (TextView) ViewBindings.findChildViewById(view, R.id.message1Tc);
                        if (message1Tc != null) {
                            missingId = R.id.message2En;
                            TextView message2En = (TextView) ViewBindings.findChildViewById(view, R.id.message2En);
                            if (message2En != null) {
                                missingId = R.id.message2Tc;
                                TextView message2Tc = (TextView) ViewBindings.findChildViewById(view,
                                        R.id.message2Tc);
                                if (message2Tc != null) {
                                    missingId = R.id.title;
                                    ImageView title = (ImageView) ViewBindings.findChildViewById(view, R.id.title);
                                    if (title != null) {
                                        // The inflated root itself must be a ConstraintLayout, or
                                        // this cast throws ClassCastException.
                                        ConstraintLayout root = (ConstraintLayout) view;
                                        binding = new FragmentUnfitResultBinding(root, circle, close, message1En,
                                                message1Tc, message2En, message2Tc, title);
                                        return binding.getRoot();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. For example, if close is absent then
        // missingId is still R.id.close, and its full resource name goes into the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // The same vacCase drives the switch and the valid/expired test below; a null value would
        // throw NullPointerException at the switch.
        final VacCase vacCase = UnfitResultFragmentArgs.fromBundle(requireArguments()).getVacCase();

        String descTc = "";
        String descEn = "";
        int titleDrawableId = DEFAULT_VALUE;

        // Maps each case to Chinese and English text plus a title image, with PVP and TVP sharing
        // one branch per status. An unlisted case leaves both strings empty and the title id at
        // DEFAULT_VALUE.
        switch (vacCase) {
            case UNFIT_VALID:
                descTc = "豁免有效";
                descEn = "Exemption Valid";
                titleDrawableId = R.drawable.title_unfit_merge;
                break;
            case RCY_VALID:
                descTc = "新冠病毒病康復紀錄\n（豁免有效）";
                descEn = "COVID-19 Recovery Record\n(Valid)";
                titleDrawableId = R.drawable.title_rr;
                break;
            case PVP_VALID:
            case TVP_VALID:
                descTc = "新冠病毒病臨時疫苗通行證\n（豁免有效）";
                descEn = "COVID-19 Provisional Vaccine Pass\n(Valid)";
                titleDrawableId = R.drawable.title_tvp;
                break;
            case UNFIT_EXPIRED:
                descTc = "豁免已過期";
                descEn = "Exemption Expired";
                titleDrawableId = R.drawable.title_unfit_merge;
                break;
            case RCY_EXPIRED:
                descTc = "新冠病毒病康復紀錄\n（豁免過期）";
                descEn = "COVID-19 Recovery Record\n(Expired)";
                titleDrawableId = R.drawable.title_rr;
                break;
            case PVP_EXPIRED:
            case TVP_EXPIRED:
                descTc = "新冠病毒病臨時疫苗通行證\n（豁免過期）";
                descEn = "COVID-19 Provisional Vaccine Pass\n(Expired)";
                titleDrawableId = R.drawable.title_tvp;
                break;
        }

        // Set once for both outcomes, since both branches below use the title picked by the
        // switch.
        binding.title.setImageResource(titleDrawableId);
        binding.circle.setContentDescription("");
        // Only the four VALID cases get the tick, the unfit_valid background and the success-sound
        // check. Every other case falls to the cross branch, including any case the switch did not
        // list.
        if (vacCase == VacCase.UNFIT_VALID
                || vacCase == VacCase.RCY_VALID
                || vacCase == VacCase.PVP_VALID
                || vacCase == VacCase.TVP_VALID
        ) {
            binding.message1Tc.setText(descTc);
            binding.message1Tc.setContentDescription(descTc);
            binding.message1En.setText(descEn);
            binding.message1En.setContentDescription(descEn);
            binding.circle.setImageResource(R.drawable.circle_tick_bg);
            binding.getRoot().setBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.unfit_valid)
            );

            // getBoolean with a default of false keeps the sound off until the preference has been
            // stored as true.
            Context context = this.requireActivity();
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            if (sharedPref.getBoolean("enableSoundSuccess", false) != false) {
                // A valid result still plays the fail sound when isDuplicated() returns true.
                MediaPlayer player = MediaPlayer.create(io.realm.Realm.getApplicationContext(),
                        !UnfitResultFragmentArgs.fromBundle(requireArguments()).isDuplicated() ? R.raw.success : R.raw.fail);
                // The player is handed to its own completion listener, so that listener has it
                // when playback ends.
                player.setOnCompletionListener(new MediaReleaseListener(player));
                player.start();
            }
        } else {
            binding.message1Tc.setText(descTc);
            binding.message1Tc.setContentDescription(descTc);
            binding.message1En.setText(descEn);
            binding.message1En.setContentDescription(descEn);
            // Expired results get a cross on a white background instead of the tinted one.
            binding.circle.setImageResource(R.drawable.circle_cross_bg);
            binding.getRoot().setBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.white)
            );

            Context context = this.requireActivity();
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            // Expired results check enableSoundFail, a separate key from the valid branch, and
            // always play the fail clip.
            if (sharedPref.getBoolean("enableSoundFail", false) != false) {
                MediaPlayer player = MediaPlayer.create(io.realm.Realm.getApplicationContext(), R.raw.fail);
                player.setOnCompletionListener(new MediaReleaseListener(player));
                player.start();
            }
        }

        // Duplication data is read through VacResultFragmentArgs from the same arguments bundle.
        // Unlike the sound choice, this summary shows for valid and expired cases alike;
        // ScannerUtils builds each line from the count, the minutes and a language code.
        if (VacResultFragmentArgs.fromBundle(requireArguments()).isDuplicated()) {
            int count = VacResultFragmentArgs.fromBundle(requireArguments()).getNoOfDuplication();
            int minutes = VacResultFragmentArgs.fromBundle(requireArguments()).getMinutesOfLastFound();
            String summaryTc = ScannerUtils.scanMessage(count, minutes, "tc");
            String summaryEn = ScannerUtils.scanMessage(count, minutes, "en");

            binding.message2Tc.setVisibility(View.VISIBLE);
            binding.message2Tc.setText(summaryTc);
            binding.message2Tc.setContentDescription(summaryTc);
            binding.message2En.setVisibility(View.VISIBLE);
            binding.message2En.setText(summaryEn);
            binding.message2En.setContentDescription(summaryEn);
        } else {
            // GONE rather than INVISIBLE, so the unused lines take no space in the layout.
            binding.message2Tc.setVisibility(View.GONE);
            binding.message2En.setVisibility(View.GONE);
        }


        // ClickHandler receives this fragment and the value 2, where VacResultFragment passes 4 to
        // the same class.
        binding.close.setOnClickListener(new ClickHandler(this, 2));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is dropped here and rebuilt by the
        // next onCreateView.
        binding = null;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}

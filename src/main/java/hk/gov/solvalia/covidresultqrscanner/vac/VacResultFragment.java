/*
 * Shows the outcome of a vaccine pass scan, using the VacCase, colour code and violation flags in
 * the fragment arguments. onCreateView inflates the layout, checks each required child and builds
 * a FragmentVacResultBinding. onViewCreated first resets the secondary lines and the icon
 * background, then takes one of three paths: fulfilled, a success case that is violated, or any
 * other case. Each path writes the bilingual main message, a tick or cross icon, a background
 * colour and an optional sound gated by shared preferences. The public string fields supply all
 * the message text, and binding is valid only between onCreateView and onDestroyView.
 */
package hk.gov.solvalia.covidresultqrscanner.vac;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewbinding.ViewBindings;

import databinding.FragmentVacResultBinding;

import app.scan.MediaReleaseListener;
import app.upload.ClickHandler;

import hk.gov.solvalia.covidresultqrscanner.constant.VacCase;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

import result.VacResultFragmentArgs;

import app.scanner.ScannerUtils;

import androidx.core.content.ContextCompat;

public class VacResultFragment extends Fragment {

    /**
     * Set by onCreateView and nulled by onDestroyView; onViewCreated dereferences it without a
     * check, so it relies on that order.
     */
    public FragmentVacResultBinding binding;

    /**
     * These are public and non-final, so other code can replace any message before onViewCreated
     * reads it; each Tc string pairs with the En string below it.
     */
    public String fulfilledMessageTc = "已符合疫苗通行證要求";
    public String fulfilledMessageEn = "Vaccine Pass requirements were fulfilled";
    public String notFulfilledMessageTc = "未能符合疫苗通行證要求";
    public String notFulfilledMessageEn = "Vaccine Pass requirements were not fulfilled";
    /**
     * Used as the message2 pair only when vacCase is OLD_VP_FAIL.
     */
    public String oldVersionQrMessageTc = "您正使用2022年4月1日前\n的舊版本二維碼";
    public String oldVersionQrMessageEn = "You are using an older version of QR code issued before 1 April 2022";
    public String redCodeDeniedTc = "紅碼不准進入";
    public String redCodeDeniedEn = "RED Code. Entry Denied";
    public String amberCodeDeniedTc = "黃碼不准進入";
    public String amberCodeDeniedEn = "Amber Code. Entry Denied";
    public String redCodeUpdateTc = "不准進入\n你的二維碼需要更新";
    public String redCodeUpdateEn = "Entry Denied\nYour QR Code requires update";
    /**
     * The same text as the red update pair, so with isWrongColor set the wording is identical for
     * red and amber and only the icon tint differs.
     */
    public String yellowCodeUpdateTc = "不准進入\n你的二維碼需要更新";
    public String yellowCodeUpdateEn = "Entry Denied\nYour QR Code requires update";

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View view = inflater.inflate(R.layout.fragment_vac_result, container, false);
        // Each required child view is looked up in turn; the id of the first missing one is reported.
        int missingId = R.id.close;
        Button close = (Button) ViewBindings.findChildViewById(view, R.id.close);
        if (close != null) {
            missingId = R.id.linearLayout2;
            // Unlike in UnfitResultFragment, linearLayout2 is cast to LinearLayout and kept in the
            // binding.
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.linearLayout2);
            if (linearLayout2 != null) {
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
                            TextView message2Tc = (TextView) ViewBindings.findChildViewById(view, R.id.message2Tc);
                            if (message2Tc != null) {
                                missingId = R.id.message3En;
                                TextView message3En = (TextView) ViewBindings.findChildViewById(view,
                                        R.id.message3En);
                                if (message3En != null) {
                                    missingId = R.id.message3Tc;
                                    TextView message3Tc = (TextView) ViewBindings.findChildViewById(view,
                                            R.id.message3Tc);
                                    if (message3Tc != null) {
                                        missingId = R.id.result_icon;
                                        ImageView resultIcon = (ImageView) ViewBindings.findChildViewById(view,
                                                R.id.result_icon);
                                        if (resultIcon != null) {
                                            // The cast happens before title is looked up, so a
                                            // root that is not a ConstraintLayout throws
                                            // ClassCastException here even when title exists.
                                            ConstraintLayout root = (ConstraintLayout) view;
                                            missingId = R.id.title;
                                            ImageView title = (ImageView) ViewBindings.findChildViewById(view,
                                                    R.id.title);
                                            if (title != null) {
                                                // root is passed in two argument positions, first
                                                // and again right after resultIcon.
                                                binding = new FragmentVacResultBinding(root, close, linearLayout2,
                                                        message1En, message1Tc, message2En, message2Tc, message3En,
                                                        message3Tc, resultIcon, root, title);
                                                return root;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId names the first missing view, for
        // example R.id.message3Tc if every view before it was found.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // Each argument comes from a fresh fromBundle call on the same bundle. color is later
        // dereferenced with equals, so a null color throws NullPointerException at the first red
        // test unless vacCase is RED_CODE_NOT_ALLOWED, which short-circuits it.
        final VacCase vacCase = VacResultFragmentArgs.fromBundle(requireArguments()).getVacCase();
        final String color = VacResultFragmentArgs.fromBundle(requireArguments()).getColor();
        final boolean isViolated = VacResultFragmentArgs.fromBundle(requireArguments()).isViolated();
        final boolean isWrongColor = VacResultFragmentArgs.fromBundle(requireArguments()).isWrongColor();

        // Resets everything to a known state before any branch runs, so each branch only turns on
        // what it needs. message3 is never made visible by this method.
        binding.message2Tc.setVisibility(View.GONE);
        binding.message2En.setVisibility(View.GONE);
        binding.message3Tc.setVisibility(View.GONE);
        binding.message3En.setVisibility(View.GONE);

        binding.resultIcon.setBackgroundColor(Color.TRANSPARENT);
        binding.resultIcon.setContentDescription("");
        // These cases count as fulfilled only while isViolated is false. A denied success case takes
        // the not-fulfilled path with a cross.
        if (vacCase == VacCase.VP_SUCCESS ||
                vacCase == VacCase.OLD_VP_SUCCESS ||
                vacCase == VacCase.UNFIT_VALID ||
                vacCase == VacCase.RCY_VALID ||
                vacCase == VacCase.PVP_VALID ||
                vacCase == VacCase.TVP_VALID) {
            // Fulfilled path: tick icon, two_tick background and an optional repeat-scan summary.
            if (!isViolated) {
                binding.message1Tc.setText(fulfilledMessageTc);
                binding.message1Tc.setContentDescription(fulfilledMessageTc);
                binding.message1En.setText(fulfilledMessageEn);
                binding.message1En.setContentDescription(fulfilledMessageEn);
                binding.resultIcon.setImageResource(R.drawable.circle_tick_bg);

                // Only the fulfilled path shows the repeat-scan summary; denied results never show
                // it.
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
                }

                binding.resultLayout.setBackgroundColor(
                        ContextCompat.getColor(requireContext(), R.color.two_tick)
                );

                Context context = this.requireActivity();
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                // The check uses the success preference, but the clip follows duplication. For
                // example, isDuplicated true plays R.raw.fail even though enableSoundSuccess was
                // the key checked.
                if (sharedPref.getBoolean("enableSoundSuccess", false) != false) {
                    MediaPlayer player = MediaPlayer.create(io.realm.Realm.getApplicationContext(),
                            !VacResultFragmentArgs.fromBundle(requireArguments()).isDuplicated() ? R.raw.success : R.raw.fail);
                    player.setOnCompletionListener(new MediaReleaseListener(player));
                    player.start();
                }
                
            } else {
                // Starts from the generic not-fulfilled text, which stays when neither colour test
                // matches; the icon background then remains transparent from the reset above.
                String messageTc = notFulfilledMessageTc;
                String messageEn = notFulfilledMessageEn;

                // Red is tested before amber, so a red case or an "r" code wins over amber.
                // isWrongColor only changes the wording, not the tint.
                if (vacCase == VacCase.RED_CODE_NOT_ALLOWED || color.equals("r")) {
                    if (isWrongColor) {
                        messageTc = redCodeUpdateTc;
                        messageEn = redCodeUpdateEn;
                    } else {
                        messageTc = redCodeDeniedTc;
                        messageEn = redCodeDeniedEn;
                    }
                    binding.resultIcon.setBackgroundColor(
                            ContextCompat.getColor(requireContext(), R.color.red_code)
                    );
                } else if (vacCase == VacCase.YELLOW_CODE_NOT_ALLOWED || color.equals("y")) {
                    if (isWrongColor) {
                        messageTc = yellowCodeUpdateTc;
                        messageEn = yellowCodeUpdateEn;
                    } else {
                        messageTc = amberCodeDeniedTc;
                        messageEn = amberCodeDeniedEn;
                    }
                    binding.resultIcon.setBackgroundColor(
                            ContextCompat.getColor(requireContext(), R.color.yellow_code)
                    );
                }

                // Example: VP_SUCCESS with isViolated true, color "y" and isWrongColor false gives
                // the amber denied text, a yellow_code tint, the cross icon and a white
                // background.
                binding.message1Tc.setText(messageTc);
                binding.message1Tc.setContentDescription(messageTc);
                binding.message1En.setText(messageEn);
                binding.message1En.setContentDescription(messageEn);
                binding.resultIcon.setImageResource(R.drawable.circle_cross_bg);

                if (vacCase == VacCase.OLD_VP_FAIL) {
                    binding.message2Tc.setVisibility(View.VISIBLE);
                    binding.message2Tc.setText(oldVersionQrMessageTc);
                    binding.message2Tc.setContentDescription(oldVersionQrMessageTc);
                    binding.message2En.setVisibility(View.VISIBLE);
                    binding.message2En.setText(oldVersionQrMessageEn);
                    binding.message2En.setContentDescription(oldVersionQrMessageEn);
                }

                // White replaces the two_tick background for any denied result.
                binding.resultLayout.setBackgroundColor(
                        ContextCompat.getColor(requireContext(), R.color.white)
                );

                Context context = this.requireActivity();
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                // Denied results check the separate enableSoundFail key and always play the fail
                // clip, whether or not the scan is duplicated.
                if (sharedPref.getBoolean("enableSoundFail", false) != false) {
                    Context appContext = io.realm.Realm.getApplicationContext();
                    VacResultFragmentArgs.fromBundle(requireArguments()).isDuplicated();
                    MediaPlayer player = MediaPlayer.create(appContext, R.raw.fail);
                    player.setOnCompletionListener(new MediaReleaseListener(player));
                    player.start();
                }
            }
        } else {
            // Every case outside the success list lands here and always shows a cross, even when
            // isViolated is false.
            String messageTc = notFulfilledMessageTc;
            String messageEn = notFulfilledMessageEn;

            // Red and amber code messages only apply to a denied entry.
            if (isViolated) {
                // Same precedence as the success path: a red case or "r" wins first, then an amber
                // case or "y".
                if (vacCase == VacCase.RED_CODE_NOT_ALLOWED || color.equals("r")) {
                    if (isWrongColor) {
                        messageTc = redCodeUpdateTc;
                        messageEn = redCodeUpdateEn;
                    } else {
                        messageTc = redCodeDeniedTc;
                        messageEn = redCodeDeniedEn;
                    }
                    binding.resultIcon.setBackgroundColor(
                            ContextCompat.getColor(requireContext(), R.color.red_code)
                    );
                } else if (vacCase == VacCase.YELLOW_CODE_NOT_ALLOWED || color.equals("y")) {
                    if (isWrongColor) {
                        messageTc = yellowCodeUpdateTc;
                        messageEn = yellowCodeUpdateEn;
                    } else {
                        messageTc = amberCodeDeniedTc;
                        messageEn = amberCodeDeniedEn;
                    }

                    binding.resultIcon.setBackgroundColor(
                            ContextCompat.getColor(requireContext(), R.color.yellow_code)
                    );
                }
            }

            // Example: OLD_VP_FAIL with isViolated false skips the colour tests, so this line
            // shows the not-fulfilled text with a cross, and the block below adds the old-version
            // notice as message2.
            binding.message1Tc.setText(messageTc);
            binding.message1Tc.setContentDescription(messageTc);
            binding.message1En.setText(messageEn);
            binding.message1En.setContentDescription(messageEn);
            binding.resultIcon.setImageResource(R.drawable.circle_cross_bg);

            if (vacCase == VacCase.OLD_VP_FAIL) {
                binding.message2Tc.setVisibility(View.VISIBLE);
                binding.message2Tc.setText(oldVersionQrMessageTc);
                binding.message2Tc.setContentDescription(oldVersionQrMessageTc);
                binding.message2En.setVisibility(View.VISIBLE);
                binding.message2En.setText(oldVersionQrMessageEn);
                binding.message2En.setContentDescription(oldVersionQrMessageEn);
            }

            // Like the violated success path, any case in this branch uses a white background.
            binding.resultLayout.setBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.white)
            );

            Context context = this.requireActivity();
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            // As in the violated success path, only enableSoundFail is checked and the fail clip
            // is played.
            if (sharedPref.getBoolean("enableSoundFail", false) != false) {
                Context appContext = io.realm.Realm.getApplicationContext();
                VacResultFragmentArgs.fromBundle(requireArguments()).isDuplicated();
                MediaPlayer player = MediaPlayer.create(appContext, R.raw.fail);
                player.setOnCompletionListener(new MediaReleaseListener(player));
                player.start();
            }
        }


        // ClickHandler receives this fragment and the value 4, where UnfitResultFragment passes 2.
        binding.close.setOnClickListener(new ClickHandler(this, 4));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the destroyed views; the next onCreateView builds a new binding.
        binding = null;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}

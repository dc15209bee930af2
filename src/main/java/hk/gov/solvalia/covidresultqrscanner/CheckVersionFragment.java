/*
 * Runs a version check against a server each time this screen starts and shows the result before
 * the user can go on to the camera screen. startVersionCheck puts the views into a "checking"
 * state and sends a heartbeat holding the app version, the submit time and the yellow-code
 * setting. A 200 reply stores the server's version rules, periods and blacklist version in shared
 * preferences and adds a changed blacklist to Realm. A 400 reply records the server and phone
 * times and may flag that the clocks differ. Every reply or failure ends in showVersionStatus,
 * which reads the stored values back through CheckStatusStore, picks a CheckAction and fills the
 * views; showCheckResult draws the two plain outcomes.
 */
package hk.gov.solvalia.covidresultqrscanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;
import androidx.viewbinding.ViewBindings;

import okhttp3.Headers;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpDate;

import databinding.FragmentCheckVersionBinding;

import db.BlackListTransaction;

import hk.gov.solvalia.covidresultqrscanner.constant.CheckAction;
import hk.gov.solvalia.covidresultqrscanner.model.BlackList;
import hk.gov.solvalia.covidresultqrscanner.model.CheckVersion;
import hk.gov.solvalia.covidresultqrscanner.model.CheckVersionFail;
import hk.gov.solvalia.covidresultqrscanner.model.Heartbeat;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

import com.google.gson.Gson;

import app.scanner.ApiClientFactory;
import app.scanner.CheckStatusStore;
import app.scanner.RealmConfigFactory;
import app.scanner.ScannerUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields are public because the static showVersionStatus receives the fragment as an argument
 * and reads and writes them through it, not through this.
 */
public class CheckVersionFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
     * view; showVersionStatus relies on that null to drop late replies.
     */
    public FragmentCheckVersionBinding binding;
    /**
     * True from the start of startVersionCheck until either network callback clears it, so it
     * marks a request in flight.
     */
    public boolean checking = false;
    /**
     * Set only by a 400 reply whose message matches one of two clock texts; when true, the time
     * alert replaces whatever action showVersionStatus picked.
     */
    public boolean timeNotSynced = false;
    /**
     * Both time strings use the pattern "yyyy-MM-dd HH:mm", are filled only on the 400 path and
     * are reset to "" at the start of each check.
     */
    public String serverTime = "";
    public String mobileTime = "";

    /**
     * Assigned in onViewCreated; startVersionCheck reads it, so no check can start before
     * onViewCreated has run.
     */
    public SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing true enables the callback at once, so it takes over the back press instead of
        // the default pop of the navigation stack.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // deny back
                requireActivity().moveTaskToBack(true);
                // The task goes to the background and the activity then finishes, so back leaves
                // the app rather than returning to an earlier screen.
                requireActivity().finish();
            }
        };
        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_check_version, container, false);
        // Before each lookup below, id is set to the ID being searched, so the exception at the
        // end can name the view that was missing.
        int id = R.id.check_update_result_message;
        // Each findChildViewById searches the view's descendants; the nested ifs stop at the first
        // null, and only when all eleven views are found is the binding built.
        TextView checkUpdateResultMessage = (TextView) ViewBindings.findChildViewById(view, R.id.check_update_result_message);
        if (checkUpdateResultMessage != null) {
            id = R.id.check_update_result_title;
            TextView checkUpdateResultTitle = (TextView) ViewBindings.findChildViewById(view, R.id.check_update_result_title);
            if (checkUpdateResultTitle != null) {
                id = R.id.current_version_text;
                TextView currentVersionText = (TextView) ViewBindings.findChildViewById(view, R.id.current_version_text);
                if (currentVersionText != null) {
                    id = R.id.enforcement_date;
                    TextView enforcementDate = (TextView) ViewBindings.findChildViewById(view, R.id.enforcement_date);
                    if (enforcementDate != null) {
                        id = R.id.mobile_time;
                        TextView mobileTime = (TextView) ViewBindings.findChildViewById(view, R.id.mobile_time);
                        if (mobileTime != null) {
                            id = R.id.mobile_time_label;
                            TextView mobileTimeLabel = (TextView) ViewBindings.findChildViewById(view, R.id.mobile_time_label);
                            if (mobileTimeLabel != null) {
                                id = R.id.next;
                                Button next = (Button) ViewBindings.findChildViewById(view, R.id.next);
                                if (next != null) {
                                    id = R.id.server_time;
                                    TextView serverTime = (TextView) ViewBindings.findChildViewById(view, R.id.server_time);
                                    if (serverTime != null) {
                                        id = R.id.server_time_label;
                                        TextView serverTimeLabel = (TextView) ViewBindings.findChildViewById(view, R.id.server_time_label);
                                        if (serverTimeLabel != null) {
                                            id = R.id.target_version_text;
                                            TextView targetVersionText = (TextView) ViewBindings.findChildViewById(view, R.id.target_version_text);
                                            if (targetVersionText != null) {
                                                id = R.id.title;
                                                TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                                                if (title != null) {
                                                    // The root is cast to RelativeLayout, so the
                                                    // layout's root element must be one; the arguments
                                                    // must stay in the order the binding constructor
                                                    // declares.
                                                    binding = new FragmentCheckVersionBinding((RelativeLayout) view, checkUpdateResultMessage, checkUpdateResultTitle, currentVersionText, enforcementDate, mobileTime, mobileTimeLabel, next, serverTime, serverTimeLabel, targetVersionText, title);
                                                    return view;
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
        }
        // id always holds the ID of the view being looked up, so this message names the first one
        // missing from the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding releases the destroyed view; a network callback that arrives later
        // finds it null and returns without touching views.
        binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On first display onViewCreated has already started a check and set checking, so this
        // skips a second request; once a check ends the flag is false and the next resume starts a
        // fresh one.
        if (!checking) {
            startVersionCheck();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = requireActivity();
        // Must be assigned before startVersionCheck on the next lines, since that method reads
        // yellowCodeAllowed and deviceSeq from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The next button leads to the camera screen; startVersionCheck hides it and only some
        // results show it again, which is how the check gates scanning.
        binding.next.setOnClickListener(v -> NavHostFragment.findNavController(CheckVersionFragment.this).navigate(R.id.action_checkVersionFragment_to_cameraXFragment, null));
        startVersionCheck();
    }

    /**
     * Resets the screen and state, then sends the heartbeat asynchronously; the result arrives in
     * the callbacks below, which end by calling showVersionStatus.
     */
    public final void startVersionCheck() {
        // set view
        binding.title.setText(R.string.checking_for_update);
        binding.title.setContentDescription(getString(R.string.checking_for_update));
        binding.checkUpdateResultTitle.setVisibility(View.VISIBLE);
        binding.checkUpdateResultTitle.setText(R.string.checking_for_update);
        binding.checkUpdateResultTitle.setContentDescription(getString(R.string.checking_for_update));
        binding.checkUpdateResultMessage.setVisibility(View.GONE);
        binding.currentVersionText.setVisibility(View.GONE);
        binding.targetVersionText.setVisibility(View.GONE);
        binding.enforcementDate.setVisibility(View.GONE);
        binding.serverTimeLabel.setVisibility(View.GONE);
        binding.serverTime.setVisibility(View.GONE);
        binding.mobileTimeLabel.setVisibility(View.GONE);
        binding.mobileTime.setVisibility(View.GONE);
        binding.next.setVisibility(View.GONE);

        // Clearing the flag and both times here keeps values from an earlier 400 reply from
        // showing after a later, different reply.
        checking = true;
        timeNotSynced = false;
        serverTime = "";
        mobileTime = "";

        ScannerUtils.getSanitizedUserAgent(getActivity());
        // The submit time is milliseconds since the epoch; the same number is sent in the
        // heartbeat and used below to build the request's hash argument.
        Date date = new Date();
        Heartbeat heartbeat = new Heartbeat();
        // This version string is the one reported to the server; the same literal is shown as the
        // current version on the UPDATE, reminder and result screens.
        heartbeat.setAppVersion("4.4.5");
        heartbeat.setSubmitTime(date.getTime());

        // Whether yellow QR codes are allowed in the app
        heartbeat.setYellowCodeAllowed(prefs.getBoolean("yellowCodeAllowed", false));

        // createApi receives ScannerUtils.sha256Hex of the submit time written as a decimal
        // string, and the stored device sequence, which is "" when none is stored.
        ApiClientFactory.createApi(
                ScannerUtils.sha256Hex(String.valueOf(heartbeat.getSubmitTime())),
                prefs.getString("deviceSeq", "")).sendHeartbeat(heartbeat).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // Only 200 and 400 are handled; any other status code skips the switch, so the
                // screen is decided from preferences stored by earlier checks.
                switch (response.code()) {
                    case 200:
                        Gson gson = new Gson();
                        try {
                            // parse response
                            CheckVersion v = gson.fromJson(response.body().string(), CheckVersion.class);
                            if (v == null) {
                                throw new RuntimeException("Cannot parse check version response");
                            }

                            Date currentDate = new Date();
                            // The pattern gives the date, 24-hour time and a numeric zone offset
                            // such as +0800, taken from the phone's clock and default zone.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
                            String lastCheckTimeStamp = format.format(currentDate);

                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("last_check_timestamp", lastCheckTimeStamp);
                            editor.putString("checked_min_version", v.getMinAppVersion());
                            // Missing optional values are stored as "" so that readers see an
                            // empty value rather than a value kept from an earlier check.
                            if (v.getNextMinAppVersion() != null) {
                                editor.putString("checked_next_min_version", v.getNextMinAppVersion());
                            } else {
                                editor.putString("checked_next_min_version", "");
                            }
                            if (v.getEnforceDate() != null) {
                                editor.putString("checked_enforce_date", v.getEnforceDate());
                            } else {
                                editor.putString("checked_enforce_date", "");
                            }
                            if (v.getLatestAppVersion() != null) {
                                editor.putString("check_latest_app_version", v.getLatestAppVersion());
                            } else {
                                editor.putString("check_latest_app_version", "");
                            }
                            if (v.getScannerOption() != null) {
                                editor.putString("scanner_option", v.getScannerOption());
                            } else {
                                editor.putString("scanner_option", "");
                            }
                            // The blacklist counts as changed only when the server sends a version
                            // that differs from the stored one; with no stored version the default
                            // "" differs from any version sent, and a null version leaves the list
                            // unread.
                            boolean blacklistChanged = false;
                            if (v.getBlacklistVersion() != null) {
                                blacklistChanged = !prefs.getString("black_list_version", "").equals(v.getBlacklistVersion());
                            }
                            // Both periods are counted in days by showVersionStatus, which adds or
                            // subtracts them from LocalDate values.
                            editor.putInt("checked_grace_period", v.getGraceCheckPeriod());
                            editor.putInt("check_reminder_period", v.getReminderPeriod());

                            if (blacklistChanged) {
                                List<String> blackList = v.getBlacklist();
                                if (blackList.size() != 0) {
                                    // Each signature is written through its own Realm instance and
                                    // transaction, closed by try-with-resources; a failing entry
                                    // is printed and the loop goes on with the next.
                                    for (String signature : blackList) {
                                        BlackList entry = new BlackList();
                                        entry.setDigitalSignature(signature);
                                        try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
                                            realm.executeTransaction(new BlackListTransaction(entry));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            // The new blacklist version is saved only after the Realm writes and
                            // only takes effect when apply runs, so if the try fails earlier the
                            // old version stays and the next check treats the list as changed
                            // again.
                            if (v.getBlacklistVersion() != null) {
                                editor.putString("black_list_version", v.getBlacklistVersion());
                            } else {
                                editor.putString("black_list_version", "");
                            }
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background, so showVersionStatus can read the new values
                            // right after.
                            editor.apply();
                        } catch (Exception e) {
                            Log.e("CODE_SCANNER", e.toString());
                        }
                        break;
                    case 400:
                        Gson failGson = new Gson();
                        try {
                            // For error status codes Retrofit puts the payload in errorBody, not
                            // body.
                            CheckVersionFail v = failGson.fromJson(response.errorBody().string(), CheckVersionFail.class);
                            if (v == null) {
                                throw new RuntimeException("Cannot parse check version fail response");
                            }

                            Headers resHeader = response.headers();
                            // The HTTP Date header is parsed by HttpDate and converted with
                            // fromDateFields, which uses the phone's default zone, so both times
                            // shown are in local time.
                            String dateString = resHeader.get("Date");
                            LocalDateTime serverTime = LocalDateTime.fromDateFields(dateString != null ? HttpDate.parse(dateString) : null);
                            CheckVersionFragment.this.serverTime = serverTime.toString("yyyy-MM-dd HH:mm");

                            // Taken after the reply arrived, so the two times differ by the
                            // request's travel time as well as by any clock offset.
                            LocalDateTime mobileTime = new LocalDateTime();
                            CheckVersionFragment.this.mobileTime = mobileTime.toString("yyyy-MM-dd HH:mm");

                            String message = v.getMessage();
                            // Only these two texts mark the clock as out of step; any other 400
                            // message leaves the flag false, and the screen falls back to the
                            // action from stored preferences.
                            if (message.contains("Unauthentication - invalid submit time") || message.contains("Unauthentication - request timeout")) {
                                timeNotSynced = true;
                            }
                        } catch (Exception e) {
                            Log.e("CODE_SCANNER", e.toString());
                        }
                        break;
                }

                // Reached after every status code, so checking is always cleared and a later call
                // to onResume() can start a new check.
                checking = false;
                showVersionStatus(CheckVersionFragment.this);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure nothing is stored, so the action is decided from earlier checks; once
                // the grace period has passed that gives INTERNET.
                Log.e("CODE_SCANNER", "Check version failed!");
                checking = false;
                showVersionStatus(CheckVersionFragment.this);
            }
        });
    }

    /**
     * First picks a CheckAction from the stored check results and today's date, then draws it,
     * unless the clock flag is set, in which case the time alert is drawn instead.
     */
    public static void showVersionStatus(CheckVersionFragment fragment) {
        // A reply that comes after the view is gone has nothing to show.
        if (fragment.binding == null) {
            return;
        }
        // The store is built with today's date, and every date comparison below uses that same
        // today field, so one call sees one consistent day.
        CheckStatusStore checkStatusStore = new CheckStatusStore(fragment.requireActivity(), new LocalDate());
        CheckAction action;
        LocalDate checkedEnforceDate = checkStatusStore.getEnforceDate();
        // The branch applies on the enforcement day itself and on every later day; the day before,
        // the next branch down is used instead.
        if (checkedEnforceDate != null && (checkStatusStore.today.equals(checkedEnforceDate) || checkStatusStore.today.isAfter(checkedEnforceDate))) {
            // enforcement date reached: the next minimum version is required as well
            if (!checkStatusStore.isAppVersionSupported(checkStatusStore.getNextMinVersion())
                    || !checkStatusStore.isAppVersionSupported(checkStatusStore.prefs.getString("checked_min_version", ""))) {
                // UPDATE wins over every other outcome: once enforced, failing either the next
                // minimum version or the current minimum version blocks the user.
                action = CheckAction.UPDATE;
            } else if (!checkStatusStore.isPastGracePeriod()) {
                if (checkStatusStore.isReminderDue()) {
                    action = CheckAction.CHECK_REMINDER;
                } else if (!checkStatusStore.isAppVersionSupported(checkStatusStore.getLatestAppVersion())) {
                    action = CheckAction.NEWER;
                } else {
                    action = CheckAction.NONE;
                }
            } else {
                action = CheckAction.INTERNET;
            }
        } else if (!checkStatusStore.isAppVersionSupported(checkStatusStore.prefs.getString("checked_min_version", ""))) {
            action = CheckAction.UPDATE;
        } else if (!checkStatusStore.isPastGracePeriod()) {
            // A missing key gives 5 days, and a stored 0 turns the update reminder off.
            int reminderPeriod = checkStatusStore.prefs.getInt("check_reminder_period", 5);
            boolean showUpdateReminder = false;
            // reminder for the next minimum version ahead of its enforcement date
            if (reminderPeriod != 0 && checkedEnforceDate != null && !checkStatusStore.isAppVersionSupported(checkStatusStore.getNextMinVersion())) {
                // With enforcement on day D and a period of 5, the reminder starts on D-5 and runs
                // through D-1; from D on, the enforcement branch above applies instead.
                LocalDate reminderStartDate = checkStatusStore.getEnforceDate().minusDays(reminderPeriod);
                showUpdateReminder = checkStatusStore.today.compareTo(reminderStartDate) == 0 || checkStatusStore.today.isAfter(reminderStartDate);
            }
            if (showUpdateReminder) {
                action = CheckAction.APP_UPDATE_REMINDER;
            } else if (checkStatusStore.isReminderDue()) {
                action = CheckAction.CHECK_REMINDER;
            } else if (!checkStatusStore.isAppVersionSupported(checkStatusStore.getLatestAppVersion())) {
                action = CheckAction.NEWER;
            } else {
                action = CheckAction.NONE;
            }
        } else {
            action = CheckAction.INTERNET;
        }
        // Although named minAppVersion, this holds the next minimum version, and it is what the
        // UPDATE and reminder screens show as the target version.
        String minAppVersion = checkStatusStore.getNextMinVersion();
        LocalDate enforceDate = checkStatusStore.getEnforceDate();
        String nextEnforceDate =  "";
        if (enforceDate != null) {
            nextEnforceDate =  enforceDate.toString("yyyy-MM-dd");
        }
        // A missing grace period gives 0, so the deadline falls on the last check day; with a
        // grace of 7 days it is seven days after the last check, written as yyyy-MM-dd.
        int grace = checkStatusStore.prefs.getInt("checked_grace_period", 0);
        LocalDate mustCheckUpdateBeforeDate = checkStatusStore.getLastCheckDate().plusDays(grace);
        String mustCheckDate =  mustCheckUpdateBeforeDate.toString("yyyy-MM-dd");
        String latestVersion = checkStatusStore.getLatestAppVersion();

        // The clock alert takes precedence over any action, hides the next button so the user
        // cannot continue, and shows the server and phone times side by side.
        if (fragment.timeNotSynced) {
            fragment.binding.title.setText(R.string.checking_for_update_completed);
            fragment.binding.title.setContentDescription(fragment.getString(R.string.checking_for_update_completed));
            fragment.binding.checkUpdateResultTitle.setVisibility(View.VISIBLE);
            fragment.binding.checkUpdateResultTitle.setText(R.string.alert);
            fragment.binding.checkUpdateResultTitle.setContentDescription(fragment.getString(R.string.alert));
            fragment.binding.checkUpdateResultMessage.setVisibility(View.VISIBLE);
            fragment.binding.checkUpdateResultMessage.setText(R.string.time_not_sync);
            fragment.binding.checkUpdateResultMessage.setContentDescription(fragment.getString(R.string.time_not_sync));
            fragment.binding.next.setVisibility(View.GONE);

            fragment.binding.serverTimeLabel.setVisibility(View.VISIBLE);
            fragment.binding.serverTime.setVisibility(View.VISIBLE);
            fragment.binding.serverTime.setText(fragment.serverTime);
            fragment.binding.mobileTimeLabel.setVisibility(View.VISIBLE);
            fragment.binding.mobileTime.setVisibility(View.VISIBLE);
            fragment.binding.mobileTime.setText(fragment.mobileTime);
        } else {
            // When getActivity() is null, nothing below changes the views, and the screen keeps its
            // "checking" state.
            if (fragment.getActivity() != null) {
                // With no recent enough check, only the alert and connect message are shown and
                // next stays hidden, so the user must check again online.
                if (action == CheckAction.INTERNET) {
                    String message = fragment.getResources().getString(R.string.connect_to_internet);
                    fragment.binding.title.setText(R.string.checking_for_update_completed);
                    fragment.binding.title.setContentDescription(fragment.getString(R.string.checking_for_update_completed));
                    fragment.binding.checkUpdateResultTitle.setVisibility(View.VISIBLE);
                    fragment.binding.checkUpdateResultTitle.setText(R.string.alert);
                    fragment.binding.checkUpdateResultTitle.setContentDescription(fragment.getString(R.string.alert));
                    fragment.binding.checkUpdateResultMessage.setVisibility(View.VISIBLE);
                    fragment.binding.checkUpdateResultMessage.setText(message);
                    fragment.binding.checkUpdateResultMessage.setContentDescription(message);
                    fragment.binding.next.setVisibility(View.GONE);
                } else if (action == CheckAction.UPDATE) {
                    String message = fragment.getResources().getString(R.string.update_required);
                    fragment.binding.title.setText(R.string.checking_for_update_completed);
                    fragment.binding.title.setContentDescription(fragment.getString(R.string.checking_for_update_completed));
                    fragment.binding.checkUpdateResultTitle.setVisibility(View.VISIBLE);
                    fragment.binding.checkUpdateResultTitle.setText(R.string.alert);
                    fragment.binding.checkUpdateResultTitle.setContentDescription(fragment.getString(R.string.alert));
                    fragment.binding.checkUpdateResultMessage.setVisibility(View.VISIBLE);
                    fragment.binding.checkUpdateResultMessage.setText(message);
                    fragment.binding.checkUpdateResultMessage.setContentDescription(message);
                    fragment.binding.currentVersionText.setVisibility(View.VISIBLE);
                    fragment.binding.currentVersionText.setText(fragment.getString(R.string.current_version) + " 4.4.5");
                    fragment.binding.targetVersionText.setVisibility(View.VISIBLE);
                    fragment.binding.targetVersionText.setText(fragment.getString(R.string.target_version) + " " + minAppVersion);
                    fragment.binding.next.setVisibility(View.GONE);
                } else if (action == CheckAction.APP_UPDATE_REMINDER) {
                    String message = fragment.getResources().getString(R.string.update_required);
                    fragment.binding.title.setText(R.string.checking_for_update_completed);
                    fragment.binding.title.setContentDescription(fragment.getString(R.string.checking_for_update_completed));
                    fragment.binding.checkUpdateResultTitle.setVisibility(View.VISIBLE);
                    fragment.binding.checkUpdateResultTitle.setText(R.string.check_update_reminder_title);
                    fragment.binding.checkUpdateResultTitle.setContentDescription(fragment.getString(R.string.check_update_reminder_title));
                    fragment.binding.checkUpdateResultMessage.setVisibility(View.VISIBLE);
                    fragment.binding.checkUpdateResultMessage.setText(message);
                    fragment.binding.checkUpdateResultMessage.setContentDescription(message);
                    fragment.binding.next.setVisibility(View.VISIBLE);
                    // The enforcement line is shown only when an enforcement date was stored;
                    // otherwise it keeps the hidden state set by startVersionCheck.
                    if (!nextEnforceDate.equals("")) {
                        fragment.binding.enforcementDate.setVisibility(View.VISIBLE);
                        fragment.binding.enforcementDate.setText(fragment.getString(R.string.enforcement_date) + " " + nextEnforceDate);
                    }

                    fragment.binding.currentVersionText.setVisibility(View.VISIBLE);
                    fragment.binding.currentVersionText.setText(fragment.getString(R.string.current_version) + " 4.4.5");
                    fragment.binding.targetVersionText.setVisibility(View.VISIBLE);
                    fragment.binding.targetVersionText.setText(fragment.getString(R.string.target_version) + " " + minAppVersion);
                } else if (action == CheckAction.CHECK_REMINDER) {
                    fragment.binding.title.setText(R.string.checking_for_update_completed);
                    fragment.binding.title.setContentDescription(fragment.getString(R.string.checking_for_update_completed));
                    fragment.binding.checkUpdateResultTitle.setVisibility(View.VISIBLE);
                    fragment.binding.checkUpdateResultTitle.setText(R.string.check_reminder);
                    fragment.binding.checkUpdateResultTitle.setContentDescription(fragment.getString(R.string.check_reminder));

                    fragment.binding.checkUpdateResultMessage.setVisibility(View.VISIBLE);
                    String updateBeforeMsg = fragment.getString(R.string.please_update_before);
                    // The "#date#" placeholder in the string resource is replaced with the grace
                    // deadline computed above.
                    updateBeforeMsg = updateBeforeMsg.replace("#date#", mustCheckDate);
                    fragment.binding.checkUpdateResultMessage.setText(updateBeforeMsg);
                    fragment.binding.checkUpdateResultMessage.setContentDescription(updateBeforeMsg);
                    fragment.binding.next.setVisibility(View.VISIBLE);
                } else {
                    // The only actions left here are NEWER and NONE: NEWER shows the latest
                    // version next to the current one, NONE the already-latest message.
                    if (action == CheckAction.NEWER) {
                        fragment.showCheckResult(false, latestVersion);
                    } else {
                        fragment.showCheckResult(true, latestVersion);
                    }
                }
            }
        }
    }

    /**
     * Draws the two outcomes that let the user go on: latest true puts the already-latest text and
     * version in the result title, false hides that title and shows the current and latest
     * versions instead.
     */
    public final void showCheckResult(boolean latest, String latestVersion) {
        binding.title.setText(R.string.checking_for_update_completed);
        binding.title.setContentDescription(getString(R.string.checking_for_update_completed));
        if (latest) {
            String updateResult = getString(R.string.the_current_app_version_is_latest_already);
            // The blank line separates the message from the version number inside the same text
            // view.
            updateResult += "\n\n4.4.5";
            binding.checkUpdateResultTitle.setVisibility(View.VISIBLE);
            binding.checkUpdateResultTitle.setText(updateResult);
            binding.checkUpdateResultTitle.setContentDescription(updateResult);
        } else {
            binding.checkUpdateResultTitle.setVisibility(View.GONE);
            binding.checkUpdateResultTitle.setText("");
            binding.checkUpdateResultTitle.setContentDescription("");

            binding.currentVersionText.setVisibility(View.VISIBLE);
            binding.currentVersionText.setText(getString(R.string.the_current_app_version_is) + " 4.4.5");
            binding.targetVersionText.setVisibility(View.VISIBLE);
            binding.targetVersionText.setText(getString(R.string.the_latest_app_version_is) + " " + latestVersion + "\n\n" + getString(R.string.please_update_the_app));
        }

        // The message view is cleared and hidden in both cases and next is shown, so either
        // outcome leads on to the camera screen.
        binding.checkUpdateResultMessage.setVisibility(View.GONE);
        binding.checkUpdateResultMessage.setText("");
        binding.checkUpdateResultMessage.setContentDescription("");
        binding.next.setVisibility(View.VISIBLE);
    }

}

/*
 * Runs a camera QR scanner screen with a result text and a list for showing what a scan returns.
 * onCreateView binds three required views; onViewCreated clears the result area, configures a
 * CodeScanner on the scanner view, passes decode and error results to callback objects given this
 * fragment, and starts the preview once camera permission is held. If permission is missing it is
 * requested, and onRequestPermissionsResult starts the preview on grant. The
 * cameraPermissionGranted flag gates the preview start in onResume, while onPause and onStop
 * release the camera, so the scanner is set up again each time the screen returns.
 */
package hk.gov.solvalia.covidresultqrscanner.settings;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import app.binding.FragmentBinding;
import app.registration.FragmentUiCallback;
import app.scan.FragmentCallback;

import com.budiyev.android.codescanner.AutoFocusMode;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.ScanMode;

import com.google.zxing.BarcodeFormat;

import hk.gov.solvalia.covidresultqrscanner.constant.AppParameters;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

import java.util.Arrays;

public class ScanCodeFragment extends Fragment {

    public static final int NO_FLAGS = 0;
    public FragmentBinding binding;
    public CodeScanner codeScanner;
    public boolean cameraPermissionGranted;

    @Override
    public @Nullable
    View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_code, container, false);
        // id follows the view being looked up, so the exception below names the first required
        // view that is missing.
        int id = R.id.checkLogResult;
        TextView checkLogResult = ViewBindings.findChildViewById(view, id);
        if (checkLogResult != null) {
            id = R.id.dateList;
            ListView dateList = ViewBindings.findChildViewById(view, id);
            if (dateList != null) {
                id = R.id.scanner_view;
                CodeScannerView scannerView = ViewBindings.findChildViewById(view, id);
                if (scannerView != null) {
                    LinearLayout root = (LinearLayout) view;
                    binding = new FragmentBinding(root, checkLogResult, dateList, scannerView);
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
        // After this, resetResultView and anything else reading binding would throw until the view
        // is recreated.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // codeScanner is created in onViewCreated, which runs before onResume, so it is set here;
        // without permission the preview stays off.
        if (cameraPermissionGranted) {
            codeScanner.startPreview();
        }
        AppCompatActivity navActivity = (AppCompatActivity) getActivity();
        navActivity.getSupportActionBar().show();
    }

    @Override
    public void onStop() {
        codeScanner.releaseResources();
        super.onStop();
        AppCompatActivity navActivity = (AppCompatActivity) getActivity();
        navActivity.getSupportActionBar().hide();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // This must run after onCreateView has set binding, since it reads the bound result text
        // and date list.
        resetResultView();
        codeScanner = new CodeScanner(requireActivity(), (CodeScannerView) binding.thirdView);
        // Only QR codes are decoded; other barcode formats in view are ignored.
        codeScanner.setFormats(Arrays.asList(BarcodeFormat.QR_CODE));
        codeScanner.setAutoFocusMode(AutoFocusMode.SAFE);

        // In SINGLE mode the library stops decoding after one result, so the preview has to be
        // started again to scan the next code.
        codeScanner.setScanMode(ScanMode.SINGLE);

        codeScanner.setAutoFocusEnabled(true);
        codeScanner.setFlashEnabled(false);
        codeScanner.setDecodeCallback(new FragmentUiCallback(this, 1));
        codeScanner.setErrorCallback(new FragmentCallback(this, 2));

        // The check runs on every view creation, so a permission withdrawn in the system settings
        // is requested again the next time the screen opens.
        if (requireActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            cameraPermissionGranted = false;
            // 10 is the request code checked in onRequestPermissionsResult
            requestPermissions(new String[]{Manifest.permission.CAMERA}, AppParameters.RC_PERMISSION);
        } else {
            cameraPermissionGranted = true;
        }
        // The flag is true only in the else branch above; after a request, the preview starts from
        // onRequestPermissionsResult instead.
        if (cameraPermissionGranted) {
            codeScanner.startPreview();
        }
    }

    @Override
    public void onPause() {
        codeScanner.releaseResources();
        super.onPause();
    }

    /**
     * Returns the result area to its blank state: the result text is hidden, emptied, stripped of
     * its accessibility description and set back to black, and the date list loses its adapter so
     * old rows disappear.
     */
    public final void resetResultView() {
        binding.firstView.setVisibility(View.GONE);
        ((TextView) binding.firstView).setText("");
        binding.firstView.setContentDescription("");
        ((TextView) binding.firstView).setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        ((ListView) binding.secondView).setAdapter(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == AppParameters.RC_PERMISSION) {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraPermissionGranted = true;
                codeScanner.startPreview();
            } else {
                // On denial the user is told the permission is required and the flag stays false,
                // so onResume will not start the preview.
                Toast.makeText(
                        getActivity(),
                        getString(R.string.permission_required),
                        Toast.LENGTH_LONG
                ).show();
                cameraPermissionGranted = false;
            }
        }
    }
}

package hk.gov.solvalia.covidresultqrscanner.upload;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBindings;

import com.budiyev.android.codescanner.AutoFocusMode;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.ScanMode;

import app.registration.FragmentUiCallback;
import app.scan.FragmentCallback;

import androidx.appcompat.app.AppCompatActivity;

import hk.gov.solvalia.covidresultqrscanner.model.upload.UploadFormDataViewModel;
import hk.gov.solvalia.covidresultqrscanner.constant.AppParameters;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

import com.google.zxing.BarcodeFormat;
import scanner.UploadScanBinding;

import java.util.Arrays;

/**
 * This fragment is to scan a QR code
 */
public class UploadScanFragment extends Fragment {

    public UploadFormDataViewModel viewModel;
    public UploadScanBinding binding;
    /**
     * Created in onViewCreated. onResume, onStop and onPause dereference it, so none of them may run
     * before the view is created.
     */
    public CodeScanner codeScanner; // helper library for QR code scanner view
    /**
     * Stays false until a camera grant is seen. Guards every codeScanner.startPreview() call.
     */
    public boolean cameraPermissionGranted;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_upload_scan, container, false);
        // scanner_view is the only required view. Its absence throws with the resource name.
        CodeScannerView scannerView = (CodeScannerView) ViewBindings.findChildViewById(view, R.id.scanner_view);
        if (scannerView == null) {
            String resourceName = view.getResources().getResourceName(R.id.scanner_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        ConstraintLayout root = (ConstraintLayout) view;
        binding = new UploadScanBinding(root, scannerView, 7);
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Without the permission, startPreview() is not called here; onRequestPermissionsResult calls it
        // after a grant.
        if (cameraPermissionGranted) {
            codeScanner.startPreview();
        }

        ((AppCompatActivity) requireActivity()).getSupportActionBar().show();
    }

    @Override
    public final void onStop() {
        // Called on codeScanner before super.onStop(), which throws if codeScanner was never created.
        codeScanner.releaseResources();
        super.onStop();
        ((AppCompatActivity) requireActivity()).getSupportActionBar().hide();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        final ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
        this.viewModel = viewModelProvider.get(UploadFormDataViewModel.class);

        // initialize scanner
        codeScanner = new CodeScanner(requireActivity(), binding.scannerView);
        // Only QR codes are accepted.
        codeScanner.setFormats(Arrays.asList(BarcodeFormat.QR_CODE)); // make the scanner only support QR code
        codeScanner.setAutoFocusMode(AutoFocusMode.SAFE);
        codeScanner.setScanMode(ScanMode.SINGLE); // scan mode
        codeScanner.setAutoFocusEnabled(true);
        codeScanner.setFlashEnabled(false);
        codeScanner.setDecodeCallback(new FragmentCallback(this, 3));
        codeScanner.setErrorCallback(new FragmentUiCallback(this, 2));

        // When the permission is not held, this requests it and waits. The reply is handled only
        // when requestCode is RC_PERMISSION.
        if (requireActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) { // check if camera permission granted
            cameraPermissionGranted = false;
            requestPermissions(new String[]{Manifest.permission.CAMERA}, AppParameters.RC_PERMISSION);
        } else {
            cameraPermissionGranted = true;
        }
        if (cameraPermissionGranted) {
            codeScanner.startPreview();
        }

    }



    @Override
    public final void onPause() {
        // Called on codeScanner before super.onPause(), as in onStop.
        this.codeScanner.releaseResources();
        super.onPause();
    }

    // callback of checking camera permission
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Other request codes are ignored. An empty grantResults counts as a denial: it shows the
        // toast and the flag stays false.
        if (requestCode == AppParameters.RC_PERMISSION) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraPermissionGranted = true;
                codeScanner.startPreview();
            } else {
                Toast.makeText(getActivity(), getString(R.string.permission_required), Toast.LENGTH_LONG).show();
                cameraPermissionGranted = false;
            }
        }
    }
}

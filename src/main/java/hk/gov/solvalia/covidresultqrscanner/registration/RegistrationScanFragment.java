/*
 * Scans a QR code with the device camera through a CodeScanner built on the layout's scanner view.
 * onViewCreated sets the scanner to QR only, single-scan mode and safe autofocus. It routes
 * decoded results to a FragmentUiCallback and errors to a FragmentCallback, and it wires the
 * cancel button to a FragmentClickListener. The preview runs only while cameraPermissionGranted is
 * true: it starts after the permission check and again in onResume, and it is released in onPause.
 * A denied request leaves the scanner idle and shows a toast.
 */
package hk.gov.solvalia.covidresultqrscanner.registration;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.google.zxing.BarcodeFormat;

import binding.ButtonViewBinding;

import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.AutoFocusMode;
import com.budiyev.android.codescanner.ScanMode;

import hk.gov.solvalia.covidresultqrscanner.constant.AppParameters;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

import app.ui.FragmentClickListener;

import app.registration.FragmentUiCallback;

import app.scan.FragmentCallback;

import java.util.Arrays;

/**
 * Application Registration Scanner UI
 */
public class RegistrationScanFragment extends Fragment {

    public static final int DEFAULT_FLAG = 0;

    public ButtonViewBinding binding;

    public CodeScanner codeScanner;

    /**
     * Set by the permission check in onViewCreated and updated in onRequestPermissionsResult. The
     * scanner is started only when this is true.
     */
    public boolean cameraPermissionGranted;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_registration_scan, container, false);
        // id tracks the lookup, so the exception names whichever of cancel or scanner_view is
        // absent.
        int id = R.id.cancel;
        Button cancel = (Button) ViewBindings.findChildViewById(view, R.id.cancel);
        if (cancel != null) {
            id = R.id.scanner_view;
            CodeScannerView scannerView = (CodeScannerView) ViewBindings.findChildViewById(view, R.id.scanner_view);
            if (scannerView != null) {
                RelativeLayout root = (RelativeLayout) view;
                // binding.contentView holds the scanner view passed here, which onViewCreated casts to
                // CodeScannerView.
                binding = new ButtonViewBinding(root, cancel, scannerView, 1);
                return root;
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        binding.button.setOnClickListener(new FragmentClickListener(this, 3));
        // A new scanner is created for each view, using the activity as context and drawing into
        // the scanner view held by the binding.
        codeScanner = new CodeScanner(requireActivity(), (CodeScannerView) binding.contentView);

        // Only QR codes are decoded, and other barcode formats in view are ignored.
        codeScanner.setFormats(Arrays.asList(
                BarcodeFormat.QR_CODE
        ));
        codeScanner.setAutoFocusMode(AutoFocusMode.SAFE);
        // In single mode the scanner stops after one decoded code, so another scan needs the
        // preview started again.
        codeScanner.setScanMode(ScanMode.SINGLE);

        codeScanner.setAutoFocusEnabled(true);
        codeScanner.setFlashEnabled(false);
        codeScanner.setDecodeCallback(new FragmentUiCallback(this, DEFAULT_FLAG));

        codeScanner.setErrorCallback(new FragmentCallback(this, 1));

        // Without camera permission a request is raised and the scanner stays idle.
        // onRequestPermissionsResult starts it once access is granted.
        if (requireActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            cameraPermissionGranted = false;
            // The request is made through the fragment, so the answer arrives in this fragment's
            // onRequestPermissionsResult.
            requestPermissions(new String[] {Manifest.permission.CAMERA}, AppParameters.RC_PERMISSION);
        }
        else {
            cameraPermissionGranted = true;
        }

        if (cameraPermissionGranted == true)
            codeScanner.startPreview();

    }

    @Override
    public final void onResume() {
        super.onResume();
        // On first display this repeats the start made in onViewCreated. After a pause it takes
        // back the camera that onPause released.
        if (cameraPermissionGranted) {
            codeScanner.startPreview();
        }
    }

    @Override
    public final void onPause() {
        // The camera is let go while the screen is away; onResume takes it again.
        codeScanner.releaseResources();
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 10 is the camera permission request code
        if (requestCode == AppParameters.RC_PERMISSION) {
            // grantResults can be empty when the request is interrupted, so the length is checked
            // before index 0 is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                cameraPermissionGranted = true;
                codeScanner.startPreview();
            }
            else {
                // A denial is not asked again here, and the scanner stays idle until onViewCreated
                // runs its check again.
                Toast.makeText(getActivity(), getString(R.string.permission_required), Toast.LENGTH_LONG).show();
                cameraPermissionGranted = false;
            }
        }
    }
}

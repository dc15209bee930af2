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
import androidx.navigation.fragment.b_2;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;

import app.registration.FragmentUiCallback;
import app.scan.FragmentCallback;

import host.HostActivity;

import hk.gov.solvalia.covidresultqrscanner.model.upload.UploadFormDataViewModel;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

import scanner.CodeFormat;
import scanner.UploadScanBinding;

import java.util.Arrays;

/**
 * This fragment is to scan a QR code
 */
public class UploadScanFragment extends Fragment {

    public UploadFormDataViewModel viewModel;
    public UploadScanBinding binding;
    /**
     * Created in onViewCreated. S, V and P dereference it, so none of them may run before the view
     * is created.
     */
    public CodeScanner codeScanner; // helper library for QR code scanner view
    /**
     * Stays false until a camera grant is seen. Guards every codeScanner.l() call.
     */
    public boolean permissionGranted;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void I(Bundle savedInstanceState) {
        super.I(savedInstanceState);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_upload_scan, container, false);
        // scanner_view is the only required view. Its absence throws with the resource name.
        CodeScannerView scannerView = (CodeScannerView) b_2.l(view, R.id.scanner_view);
        if (scannerView == null) {
            String resourceName = view.getResources().getResourceName(R.id.scanner_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        ConstraintLayout root = (ConstraintLayout) view;
        binding = new UploadScanBinding(root, scannerView, 7);
        return root;
    }

    @Override
    public final void L() {
        super.L();
        binding = null;
    }

    @Override
    public final void S() {
        super.S();

        // Without the permission, l() is not called here; onRequestPermissionsResult calls it
        // after a grant.
        if (permissionGranted) {
            codeScanner.l();
        }

        ((HostActivity) i()).getBar().show();
    }

    @Override
    public final void V() {
        // Called on codeScanner before super.V(), which throws if codeScanner was never created.
        codeScanner.b();
        super.V();
        ((HostActivity) i()).getBar().hide();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        final ViewModelProvider viewModelFactory = new ViewModelProvider(f0());
        this.viewModel = viewModelFactory.get(UploadFormDataViewModel.class);

        // initialize scanner
        codeScanner = new CodeScanner(f0(), (CodeScannerView) binding.scannerView);
        // Only QR codes are accepted.
        codeScanner.k(Arrays.asList(CodeFormat.QR_CODE)); // make the scanner only support QR code
        codeScanner.g();
        codeScanner.n = 1; // scan mode
        codeScanner.e(true);
        codeScanner.i(false);
        codeScanner.h(new FragmentCallback(this, 3));
        codeScanner.q = new FragmentUiCallback(this, 2);

        // When the permission is not held, this requests it and waits. The reply is handled only
        // when requestCode is 10.
        if (f0().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) { // check if camera permission granted
            permissionGranted = false;
            e0(new String[]{Manifest.permission.CAMERA});
        } else {
            permissionGranted = true;
        }
        if (permissionGranted) {
            codeScanner.l();
        }

    }



    @Override
    public final void P() {
        // Called on codeScanner before super.P(), as in V.
        this.codeScanner.b();
        super.P();
    }

    // callback of checking camera permission
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Other request codes are ignored. An empty grantResults counts as a denial: it shows the
        // toast and the flag stays false.
        if (requestCode == 10) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionGranted = true;
                codeScanner.l();
            } else {
                Toast.makeText(i(), y(R.string.permission_required), Toast.LENGTH_LONG).show();
                permissionGranted = false;
            }
        }
    }
}

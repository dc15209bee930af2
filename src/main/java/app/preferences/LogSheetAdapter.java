/*
 * Backs a list view with string maps. It reuses a recycled row when one is offered and inflates
 * the given layout only when none is.
 */
package app.preferences;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hk.gov.ogcrio.covidresultqrscanner.full.R;

import java.util.HashMap;
import java.util.List;

/** Fills one row layout per map: its "left" and "right" values go to the row's two texts. */
public final class LogSheetAdapter extends ArrayAdapter<HashMap<String, String>> {
    public final int rowLayout;

    public LogSheetAdapter(final Activity activity, final int rowLayout, final List<HashMap<String, String>> list) {
        super(activity, rowLayout, list);
        this.rowLayout = rowLayout;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        // The new row is inflated with attachToRoot false, because the list view attaches rows
        // itself.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        // The row layout must contain leftText and rightText, because both are looked up by id and
        // cast to TextView.
        HashMap<String, String> item = getItem(position);
        ((TextView) row.findViewById(R.id.leftText)).setText(item.get("left"));
        ((TextView) row.findViewById(R.id.rightText)).setText(item.get("right"));
        return row;
    }
}

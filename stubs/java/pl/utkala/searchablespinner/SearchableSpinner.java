// Stand-in for the SearchableSpinner library, which no registry here serves: a Spinner that
// shows its choices in a dialog titled by setDialogTitle.
package pl.utkala.searchablespinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SearchableSpinner extends Spinner {
    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.spinnerStyle, MODE_DIALOG);
    }

    public void setDialogTitle(String title) {
        setPrompt(title);
    }
}

/*
 * Static helpers that each forward one value to a view's setter: an autocomplete adapter, a
 * RecyclerView adapter, TextInputLayout error text and a bottom navigation listener.
 */
package gim.androidv2.adapters;

import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

public class BindingAdapters {

    public static void setAutoCompleteAdapter(AutoCompleteTextView textView, ArrayAdapter adapter) {
        textView.setAdapter(adapter);
    }

    public static void setRecyclerViewAdapter(RecyclerView recyclerView, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        // Tells the RecyclerView its own size does not depend on adapter contents, so content
        // changes don't force it to re-measure itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    public static void setErrorMessage(TextInputLayout textInputLayout, String errorMessage) {
        // A null message clears the error display.
        textInputLayout.setError(errorMessage);
    }

    public static void setOnNavigationItemSelectedListener(BottomNavigationView bottomNavigationView, BottomNavigationView.OnNavigationItemSelectedListener listener) {
        bottomNavigationView.setOnNavigationItemSelectedListener(listener);
    }
}

/*
 * Base class for checklist item editors. It holds the CheckmBE item passed to the constructor and
 * the OnDataIsInput listener that subclasses send values to, as bundles keyed by STRING_VALUE and
 * CLASS_NAME_KEY. It also offers builders for a padded label and a decimal number field, and a
 * HALF_UP rounding helper.
 */
package gim.androidv2.fragments;

import android.content.Context;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.CheckmBE;
import gim.androidv2.interfaces.OnDataIsInput;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ChecklistPersonalizacionFragment extends Fragment {

    /**
     * Bundle keys for the reported value and for the sending subclass's CLASS_NAME, which tells
     * the listener which kind of item the value belongs to.
     */
    public static final String STRING_VALUE = "STRING_VALUE";
    public static final String CLASS_NAME_KEY = "CLASS_NAME";
    /**
     * Set only by the item constructor, so it is null after the system recreates the fragment
     * through the empty constructor; subclasses check for that.
     */
    protected CheckmBE mCheckItem;
    protected OnDataIsInput dataSaverListener;

    public interface OnStateValueChanged {
        void onOptionSelected();
    }

    public ChecklistPersonalizacionFragment() {}

    public ChecklistPersonalizacionFragment(CheckmBE checkItem) {
        this.mCheckItem = checkItem;
    }

    /**
     * onAttach replaces this value with the context, so a listener set before attaching does not
     * last.
     */
    public void setListener(OnDataIsInput dataSaverListener) {
        this.dataSaverListener = dataSaverListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnDataIsInput) {
            this.dataSaverListener = (OnDataIsInput) context;
        } else {
            throw new RuntimeException(context + " must implement OnDataIsInput fragment listener");
        }
    }

    public TextView setTextView(String text) {
        // Configurando TextView
        TextView textView = new TextView(ValoresGenerales.appContext);

        // Configuración de margen
        textView.setPadding(8, 8, 8, 8);

        textView.setText(text);

        return textView;
    }

    public EditText setEditText(String valueText) {
        // Themed with etStyleValueMedidas and limited to decimal number input.
        EditText editText = new EditText(new ContextThemeWrapper(ValoresGenerales.appContext, R.style.etStyleValueMedidas), null, 0);

        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setText(valueText);

        return editText;
    }

    public double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        // valueOf works from the double's shortest decimal string, so round(1.23456, 4) gives
        // 1.2346, and round(-2.5, 0) gives -3.0 because HALF_UP rounds ties away from zero.
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
}

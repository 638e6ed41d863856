/*
 * Lets an autocomplete field offer suggestions with no minimum input length, and fills the field
 * from GimDaoObject items by their own text value instead of their toString result.
 */
package gim.androidv2.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import gim.androidv2.interfaces.GimDaoObject;

public class InstantAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    public InstantAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstantAutoCompleteTextView(Context context) {
        super(context);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    protected CharSequence convertSelectionToString(Object object) {
        if (object instanceof GimDaoObject){
            // This text is what the field shows once the item is chosen.
            return ((GimDaoObject) object).getTextValue();
        }else {
            return super.convertSelectionToString(object);
        }
    }
}

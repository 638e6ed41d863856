/*
 * Renders an editable list of TechnicalDataBL entries, each shown as a number field, a text field,
 * a checkbox, or a read-only text field with a date-picker button, chosen by the entry's dataType
 * code. onBindViewHolder shows the matching widgets, hides the rest and fills in the label and
 * current value. It also attaches listeners that write each edit straight back into the entry's
 * valueData in the shared list. Editing is blocked when the adapter was built with enabled false
 * or when ValoresGenerales.options.editar_equipo is 0, and callers read the edited entries back
 * through getValues.
 */
package gim.androidv2.adapters;

import android.app.DatePickerDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.TechnicalDataBL;

import java.util.Calendar;
import java.util.List;

public class TechnicalDataRecyclerAdapter  extends RecyclerView.Adapter<TechnicalDataRecyclerAdapter.TechnicalDataViewHolder> {

    /**
     * Entries are changed in place by the listeners set in onBindViewHolder; a null list gives a
     * count of 0, so no row is ever bound.
     */
    private final List<TechnicalDataBL> items;
    /**
     * When false, every field is rendered read-only regardless of the global editar_equipo option.
     */
    private final boolean enabled;

    /**
     * Codes compared against TechnicalDataBL.dataType to choose the widget; any other code matches
     * no case in onBindViewHolder.
     */
    private static final int NUMBER = 1;
    private static final int STRING = 2;
    private static final int BOOLEAN = 3;
    private static final int DATE = 4;

    public TechnicalDataRecyclerAdapter( List<TechnicalDataBL> items, boolean enabled)
    {
        this.items = items;
        this.enabled = enabled;
    }

    @Override
    public int getItemCount() {
        if (items != null){
            return items.size();
        }
        return 0;
    }

    @Override
    public TechnicalDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.thechnical_data_item, parent, false);
        return new TechnicalDataViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TechnicalDataViewHolder holder, int position) {
        // Each case sets the visibility of all six views because holders are recycled: a row last
        // used for a checkbox must have its text fields hidden again.
        switch (items.get(position).dataType){
            case NUMBER:
                holder.textInputLayout.setVisibility(View.GONE);
                holder.textInputEditText.setVisibility(View.GONE);
                holder.numberInputLayout.setVisibility(View.VISIBLE);
                holder.numberInputEditText.setVisibility(View.VISIBLE);
                holder.checkBoxBoolean.setVisibility(View.GONE);
                holder.buttonDate.setVisibility(View.GONE);

                holder.numberInputLayout.setHint(items.get(position).label);
                holder.numberInputEditText.setText(items.get(position).valueData);
                // Re-enabled before the lock check so that a recycled holder disabled for a locked
                // row does not stay disabled for an editable one.
                holder.numberInputEditText.setEnabled(true);

                // The row is locked when the global editar_equipo option is 0 or the adapter was
                // created with enabled false.
                if(ValoresGenerales.options.editar_equipo == 0 || !enabled) {
                    holder.numberInputEditText.setEnabled(false);
                    holder.numberInputEditText.setFocusable(false);
                }

                holder.numberInputEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    @Override
                    public void afterTextChanged(Editable s){
                        // The position is read when the text changes rather than captured at bind
                        // time, so the edit lands on the entry the holder shows now, even after
                        // the list has shifted.
                        items.get(holder.getAdapterPosition()).valueData = s.toString();
                    }
                });
                break;
            case STRING:
                holder.textInputLayout.setVisibility(View.VISIBLE);
                holder.textInputEditText.setVisibility(View.VISIBLE);
                holder.checkBoxBoolean.setVisibility(View.GONE);
                holder.buttonDate.setVisibility(View.GONE);
                holder.numberInputLayout.setVisibility(View.GONE);
                holder.numberInputEditText.setVisibility(View.GONE);

                holder.textInputLayout.setHint(items.get(position).label);
                holder.textInputEditText.setText(items.get(position).valueData);
                holder.textInputEditText.setEnabled(true);

                if(ValoresGenerales.options.editar_equipo == 0 || !enabled) {
                    holder.textInputEditText.setEnabled(false);
                    holder.textInputEditText.setFocusable(false);
                }

                    holder.textInputEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {}
                        @Override
                        public void afterTextChanged(Editable s){
                            items.get(holder.getAdapterPosition()).valueData = s.toString();
                        }
                    });
                break;
            case BOOLEAN:
                holder.textInputLayout.setVisibility(View.GONE);
                holder.textInputEditText.setVisibility(View.GONE);
                holder.numberInputLayout.setVisibility(View.GONE);
                holder.numberInputEditText.setVisibility(View.GONE);
                holder.checkBoxBoolean.setVisibility(View.VISIBLE);
                holder.buttonDate.setVisibility(View.GONE);

                holder.checkBoxBoolean.setText(items.get(position).label);
                // Checked only when the stored value is exactly "1".
                holder.checkBoxBoolean.setChecked(items.get(position).valueData.equals("1"));

                if(ValoresGenerales.options.editar_equipo == 0 || !enabled)
                    holder.checkBoxBoolean.setEnabled(false);

                // Toggling writes "1" for checked and "0" for unchecked into the entry at the
                // holder's current position, the same encoding the line above reads.
                holder.checkBoxBoolean.setOnCheckedChangeListener((buttonView, isChecked) -> items.get(holder.getAdapterPosition()).valueData = isChecked ? "1" : "0");
                break;
            case DATE:
                holder.textInputLayout.setVisibility(View.VISIBLE);
                holder.textInputEditText.setVisibility(View.VISIBLE);
                holder.checkBoxBoolean.setVisibility(View.GONE);
                holder.buttonDate.setVisibility(View.VISIBLE);
                holder.numberInputLayout.setVisibility(View.GONE);
                holder.numberInputEditText.setVisibility(View.GONE);

                holder.textInputLayout.setHint(items.get(position).label);
                holder.textInputEditText.setText(items.get(position).valueData);
                // The date text is never typed; it changes only through the picker button, and the
                // watcher below copies the picked text into valueData.
                holder.textInputEditText.setEnabled(false);

                if(ValoresGenerales.options.editar_equipo == 0 || !enabled) {
                    holder.textInputEditText.setEnabled(false);
                    // Disabling the button is what locks a date row, since the text field is
                    // already disabled above.
                    holder.buttonDate.setEnabled(false);
                }

                holder.textInputEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    @Override
                    public void afterTextChanged(Editable s){
                        items.get(holder.getAdapterPosition()).valueData = s.toString();
                    }
                });
                break;
        }

        // Runs for every data type, but the button is hidden on non-date rows, so the picker is
        // only reachable on date rows; it targets textInputEditText, the field the date case
        // shows.
        setListenner(holder.buttonDate,holder.textInputEditText);

    }

    /**
     * Opens a DatePickerDialog preset to today and writes the chosen date as dd/MM/yyyy into edt,
     * which fires edt's TextWatcher and so updates valueData.
     */
    private void setListenner(ImageButton btn, TextInputEditText edt)
    {
        btn.setOnClickListener(view -> {
            final Calendar c = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(view.getContext(),
                    (view1, year, monthOfYear, dayOfMonth) -> {
                        // monthOfYear is zero-based, hence the +1, and padding applies to month
                        // indexes below 9. For example, day 5 with monthOfYear 2 gives "05/03/"
                        // plus the year, while monthOfYear 9 gives "10" unpadded.
                        edt.setText((dayOfMonth < 10 ? "0" + dayOfMonth :dayOfMonth)
                                + "/" + ((monthOfYear < 9) ?  "0" + (monthOfYear + 1):(monthOfYear + 1))
                                + "/" + year);
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        });
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds the six views of thechnical_data_item, looked up once per inflated row and reused on
     * every rebind.
     */
    static class TechnicalDataViewHolder extends RecyclerView.ViewHolder {

        TextInputEditText textInputEditText;
        TextInputLayout textInputLayout;
        TextInputLayout numberInputLayout;
        TextInputEditText numberInputEditText;
        CheckBox checkBoxBoolean;
        ImageButton buttonDate;

        TechnicalDataViewHolder(View v) {
            super(v);
            textInputEditText = v.findViewById(R.id.textInputEditText);
            textInputLayout = v.findViewById(R.id.textInputLayout);
            numberInputLayout = v.findViewById(R.id.numberInputLayout);
            numberInputEditText = v.findViewById(R.id.numberInputEditText);
            checkBoxBoolean = v.findViewById(R.id.checkBoxBoolean);
            buttonDate = v.findViewById(R.id.buttonDate);
        }
    }

    /**
     * Returns the list given to the constructor, carrying any edits the listeners have written
     * into valueData.
     */
    public List<TechnicalDataBL> getValues(){
        return this.items;
    }

}

/*
 * Shows a cursor of typed data rows as an editable form, one row per record, where the type column
 * picks a number, text, yes/no or date editor. The constructor copies each row's stored value into
 * the values array, which becomes the working copy. getView binds a recycled row: it sets
 * visibility and enabled state by type, shows the stored value, and reattaches a listener that
 * writes edits back into values at the holder's current position. Callers read the edited results
 * through getValues, one string per cursor position. Editing is gated by the global editar_equipo
 * option.
 */
package gim.androidv2.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;

import java.util.Calendar;

public class AdapterDatosTecnicos extends BaseAdapter {
    private static final String LABEL = "dattec_ETIQUETA";
    private static final String TIPO_DATO = "dattec_TIPODATO";
    private static final int NUMBER = 1;
    private static final int STRING = 2;
    private static final int BOOLEAN = 3;
    private static final int DATE = 4;
    private final Context context;
    /**
     * The adapter moves this cursor's position in getItem, getItemId, getView and fillValues, so a
     * caller must not rely on the cursor staying where it left it.
     */
    private final Cursor data;
    /**
     * One entry per cursor row, indexed by cursor position; checkbox rows hold "1" or "0", other
     * types hold their text as typed.
     */
    private final String[] values;

    public AdapterDatosTecnicos(Context context, Cursor data) {
        this.context = context;
        this.data = data;
        values = new String[data.getCount()];
        // fillValues uses do/while and reads the first row unconditionally, so it is only called
        // when the cursor has at least one row.
        if (data.getCount() > 0){
            fillValues();
        }
    }

    @Override
    public int getCount() {
        return data.getCount();
    }

    @Override
    public Object getItem(int position) {
        data.moveToPosition(position);
        // Returns the shared cursor moved to the row, not a copy; any later move by this adapter
        // changes what the returned object points at.
        return data;
    }

    @Override
    public long getItemId(int position) {
    	data.moveToPosition(position);
    	
        // The id comes from the cursor's "_id" column.
        return this.data.getInt(this.data.getColumnIndex("_id"));
    }

    /**
     * Cached per inflated row; pos is rewritten on every bind so the listeners created in
     * updateValues always write to the row currently shown.
     */
    private class DatoTecnicoViewHolder {
        int pos;
        private TextInputLayout textInputLayout;
        private TextInputEditText textInputEditText;
        private CheckBox checkBoxBoolean;
        private ImageButton buttonDate;
        /**
         * Kept so the previous watcher can be removed before a new one is added when the view is
         * recycled.
         */
        private TextWatcher textWatcher;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        DatoTecnicoViewHolder holder;
        if (view == null) {
            holder = new DatoTecnicoViewHolder();
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled view already has its holder as the tag, so lookups with findViewById
            // happen only once per inflated view.
            view = inflater.inflate(R.layout.dato_tecnico_item, null);
            holder.textInputLayout = view.findViewById(R.id.textInputLayout);
            holder.textInputEditText = view.findViewById(R.id.textInputEditText);
            holder.checkBoxBoolean = view.findViewById(R.id.checkBoxBoolean);
            holder.buttonDate = view.findViewById(R.id.buttonDate);
            view.setTag(holder);
        } else {
            holder = (DatoTecnicoViewHolder) view.getTag();
        }
        holder.pos = pos;
        data.moveToPosition(pos);
        // The type column is stored as text and parsed here, so a value that is not a number
        // throws NumberFormatException during binding.
        int tipo = Integer.valueOf(this.data.getString(this.data
                .getColumnIndex(TIPO_DATO)));
        String label = this.data.getString(this.data
                .getColumnIndex(LABEL));
        setVisibility(tipo, holder);
        if (ValoresGenerales.options.editar_equipo == 0) {
            setEnabledFalse(tipo, holder);
        }

        // Values come from the array, not the cursor, so edits made earlier survive scrolling back
        // to a row.
        String valor = values[pos];

        switch (tipo) {
            case NUMBER:
            case STRING:
                holder.textInputLayout.setHint(label);
                holder.textInputEditText.setText(valor);
                holder.textInputEditText.setEnabled(ValoresGenerales.options.editar_equipo != 0);
                break;
            case BOOLEAN:
                holder.checkBoxBoolean.setText(label);
                // Only the exact string "1" checks the box; null, "0" or anything else leaves it
                // unchecked.
                holder.checkBoxBoolean.setChecked((valor != null && valor.equals("1")));
                break;
            case DATE:
                holder.textInputLayout.setHint(label);
                holder.textInputEditText.setText(valor);
                // Typing into a date field depends on this customer check; otherwise the date is
                // set through the picker button. Neither is allowed when the asset can't be edited.
                holder.textInputEditText.setEnabled(ValoresGenerales.options.editar_equipo != 0 && ValoresGenerales.isCustomerTELEFONICA());
                break;
            default:
                break;
        }
        // Runs after the text and checked state are set for this row, so setting them does not go
        // through the listener created for this bind.
        updateValues(tipo, holder);
        return view;
    }

    /**
     * Reads each row's value from the column that matches its type: datonum, dato, datobool or
     * datofecha.
     */
    private void fillValues() {
        this.data.moveToFirst();
        String valor = "";
        do {
            int tipo = Integer.valueOf(this.data.getString(this.data
                    .getColumnIndex(TIPO_DATO)));
            switch (tipo) {
                case NUMBER:
                    valor = this.data.getString(this.data
                            .getColumnIndex("datonum"));
                    break;
                case STRING:
                    valor = this.data.getString(this.data
                            .getColumnIndex("dato"));
                    break;
                case BOOLEAN:
                    valor = this.data.getString(this.data
                            .getColumnIndex("datobool"));
                    break;
                case DATE:
                    valor = this.data.getString(this.data
                            .getColumnIndex("datofecha"));
                    break;
                default:
                    break;
            }
            // The value is stored at the cursor's own position, keeping values aligned with
            // getView's pos.
            values[this.data.getPosition()] = valor;
        } while (this.data.moveToNext());
    }

    /**
     * Called only when editing is off; the date type also disables its picker button.
     */
    private void setEnabledFalse(int tipo, DatoTecnicoViewHolder holder) {
        switch (tipo) {
            case NUMBER:
                holder.textInputEditText.setEnabled(false);
                break;
            case STRING:
                holder.textInputEditText.setEnabled(false);
                break;
            case BOOLEAN:
                holder.checkBoxBoolean.setEnabled(false);
                break;
            case DATE:
                holder.textInputEditText.setEnabled(false);
                holder.buttonDate.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * Exactly one editor set is visible per type: a text field for number and text, the checkbox
     * for yes/no, and a text field plus picker button for dates.
     */
    private void setVisibility(int tipo, DatoTecnicoViewHolder holder) {
        switch (tipo) {
            case NUMBER:
                holder.textInputLayout.setVisibility(View.VISIBLE);
                holder.textInputEditText.setVisibility(View.VISIBLE);
                holder.checkBoxBoolean.setVisibility(View.GONE);
                holder.buttonDate.setVisibility(View.GONE);
                break;
            case STRING:
                holder.textInputLayout.setVisibility(View.VISIBLE);
                holder.textInputEditText.setVisibility(View.VISIBLE);
                holder.checkBoxBoolean.setVisibility(View.GONE);
                holder.buttonDate.setVisibility(View.GONE);
                break;
            case BOOLEAN:
                holder.textInputLayout.setVisibility(View.GONE);
                holder.textInputEditText.setVisibility(View.GONE);
                holder.checkBoxBoolean.setVisibility(View.VISIBLE);
                holder.buttonDate.setVisibility(View.GONE);
                break;
            case DATE:
                holder.textInputLayout.setVisibility(View.VISIBLE);
                holder.textInputEditText.setVisibility(View.VISIBLE);
                holder.checkBoxBoolean.setVisibility(View.GONE);
                holder.buttonDate.setVisibility(View.VISIBLE);
                // The click listener is replaced on every bind of a date row, so the picker always
                // targets this row's text field.
                setListenner(holder.buttonDate, holder.textInputEditText);
                break;
            default:
                break;
        }
    }

    private void setListenner(ImageButton button, TextInputEditText date) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current day.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog =
                        new DatePickerDialog(
                                context,
                                (view1, year, monthOfYear, dayOfMonth) -> {
                                    // Pads single digits; for example dayOfMonth 7 and monthOfYear
                                    // 2 give "07" and "03", since the picker's month is zero-based
                                    // and is raised by one, then the year follows after a second
                                    // slash.
                                    Object dayOfString =
                                            dayOfMonth < 10 ? String.format("0%d", dayOfMonth) : dayOfMonth;
                                    Object monthOfString =
                                            monthOfYear < 9 ? String.format("0%d", monthOfYear + 1) : monthOfYear + 1;
                                    // Setting the text fires the row's TextWatcher, which is how a
                                    // picked date reaches the values array.
                                    date.setText(String.format("%s/%s/%d", dayOfString, monthOfString, year));
                                },
                                c.get(Calendar.YEAR),
                                c.get(Calendar.MONTH),
                                c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
    }

    private void updateValues(int tipo, final DatoTecnicoViewHolder viewHolder) {
        if (tipo != BOOLEAN) {
            // Without this removal a recycled field would keep older watchers and each edit would
            // also run them.
            viewHolder.textInputEditText.removeTextChangedListener(viewHolder.textWatcher);
            viewHolder.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the field's full current text, so every keystroke updates the entry
                    // for the row shown.
                    values[viewHolder.pos] = s.toString();
                    int length = viewHolder.textInputEditText.getText() != null ? viewHolder.textInputEditText.getText().length() : 0;
                    // Puts the cursor at the end of the text after every change.
                    viewHolder.textInputEditText.setSelection(length);
                }
            };
            viewHolder.textInputEditText.addTextChangedListener(viewHolder.textWatcher);
        } else {
            viewHolder.checkBoxBoolean.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton vista,
                                                     boolean isChecked) {
                            // The checkbox listener is simply replaced on each bind, so only one
                            // is ever attached.
                            values[viewHolder.pos] = isChecked ? "1" : "0";
                        }
                    }
            );
        }
    }

    /**
     * Returns the live array, so later edits in the list are visible through the same reference.
     */
    public String[] getValues() {
        return values;
    }
}

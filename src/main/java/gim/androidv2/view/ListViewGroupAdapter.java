package gim.androidv2.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.EPI_MANTENTable;

import java.util.ArrayList;

public class ListViewGroupAdapter extends BaseAdapter {

    @Override
    public int getItemViewType(int position) {
        // The two view types keep header and checkbox layouts from being recycled into each other.
        return mData.get(position).isHeader ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public class ListViewAdapterItem {
        public int id;
        public String texto;
        public boolean checked;
        public boolean isHeader;
        public boolean isObligatorio;

        public ListViewAdapterItem(int id, String texto, boolean checked, boolean isHeader) {
            this.id = id;
            this.isHeader = isHeader;
            this.texto = texto;
            this.checked = checked;
            this.isObligatorio = false;
        }

        public ListViewAdapterItem(int id, String texto, boolean checked, boolean isHeader, boolean isObligatorio) {
            this.id = id;
            this.isHeader = isHeader;
            this.texto = texto;
            this.checked = checked;
            this.isObligatorio = isObligatorio;
            // Increments the outer adapter's counter, so only rows built through this constructor
            // with the flag set are counted; headers use the other constructor and never count.
            if (isObligatorio) obligatorios++;
        }
    }

    private final Context context;
    private final ArrayList<ListViewAdapterItem> mData;
    private final LayoutInflater mInflater;
    private final static int TYPE_ITEM = 0;
    private final static int TYPE_SEPARATOR = 1;
    private int obligatorios = 0;
    private boolean checksActive = true;

    public ListViewGroupAdapter(Context context) {
        mData = new ArrayList<>();
        this.context = context;
        mInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(int id, String item, boolean checked, boolean isObligatorio) {
        mData.add(new ListViewAdapterItem(id, item, checked, false, isObligatorio));
        notifyDataSetChanged();
    }

    public void addSectionHeaderItem(final String item) {
        mData.add(new ListViewAdapterItem(-1, item, false, true));
        notifyDataSetChanged();
    }


    /**
     * True when the number of checked required rows equals the number required; for example with
     * three required rows and two checked it returns false. Headers are never checked, so the
     * all-mandatory loop counts only rows.
     */
    public boolean obligatoriosMarcados() {
        int cuantos = 0;
        if (ValoresGenerales.options.todosEpisObligatorios == 1) {
            for (int i = 0; i < mData.size(); i++)
                if (mData.get(i).checked) {
                    cuantos++;
                }
        } else {
            for (int i = 0; i < mData.size(); i++)
                if ((mData.get(i).isObligatorio) && (mData.get(i).checked)) {
                    cuantos++;
                }
        }

        return (cuantos == getObligatoriosCount());
    }

    public void guardarMarcados() {
        // The table is opened before the updates and closed after them.
        EPI_MANTENTable em = new EPI_MANTENTable(context);
        em.open();
        for (int i = 0; i < mData.size(); i++) {
            // Headers carry id -1 and are skipped; each row's id is written as a string key with
            // CHECK_OK set to 1 or 0.
            if (!mData.get(i).isHeader && mData.get(i).id != -1)
                em.updateValueString("" + mData.get(i).id, "CHECK_OK", mData.get(i).checked ? 1 : 0);
        }
        em.close();
    }

    public int getObligatoriosCount() {
        // In the all-mandatory mode every row except the headers counts.
        if (ValoresGenerales.options.todosEpisObligatorios == 1) {
            int items = 0;
            for (int i = 0; i < mData.size(); i++)
                if (!mData.get(i).isHeader) items++;
            return items;
        }
        else return obligatorios;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ListViewAdapterItem getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the list position as the id, not the row's own id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_ITEM:
                    convertView = mInflater.inflate(R.layout.listviewgroup_itemlayout, null);
                    // holder.view holds a CheckBox for rows and a TextView for headers; the casts
                    // below depend on the view type matching.
                    holder.view = (CheckBox) convertView.findViewById(R.id.itemCheckBox);
                    break;
                case TYPE_SEPARATOR:
                    convertView = mInflater.inflate(R.layout.listviewgroup_grouplayout, null);
                    holder.view = (TextView) convertView.findViewById(R.id.groupTextView);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (type == TYPE_SEPARATOR) {
            ((TextView) (holder.view)).setText(mData.get(position).texto);
        } else {
            String text = mData.get(position).texto;
            // Mandatory rows get a leading "* " before their text.
            text = mData.get(position).isObligatorio ? "* " + text : text;
            ((CheckBox) (holder.view)).setText(text);
            ((CheckBox) (holder.view)).setChecked(mData.get(position).checked);
            // checksActive is read only here, so setChecksInactive affects rows as they are next
            // bound.
            holder.view.setEnabled(checksActive);
            final ViewHolder holderAux = holder;
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!getItem(position).isHeader) {
                        // The model flag is flipped first and the checkbox is then set from it,
                        // keeping the two in step.
                        mData.get(position).checked = !mData.get(position).checked;
                        ((CheckBox) (holderAux.view)).setChecked(mData.get(position).checked);
                    }
                }
            });
        }
        return convertView;
    }

    public void setChecksInactive() {
        checksActive = false;
    }

    public static class ViewHolder {
        public View view;
    }
}

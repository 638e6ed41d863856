package gim.androidv2.adapters;

import android.app.Activity;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.interfaces.OnListItemClicked;
import gim.androidv2.util.FunctionsUtil;

/**
 * Lists attached documents from one cursor that holds both header rows and item rows. A row whose
 * "_id" is "-1" is a header.
 */
public class DocumentosAdjuntosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Indicates that the View is a header.
     */
    private static final int HEADER = 0;

    /**
     * Indicates that the View is a item.
     */
    private static final int ITEM = 1;

    /**
     * Exposes click events in the list.
     */
    protected OnListItemClicked mListener;

    /**
     * Stores the content of the list.
     */
    protected Cursor documentos;

    /**
     * Stores the activity that instantiates the adapter.
     */
    protected Activity mParentActivity;

    /**
     * Holds the number of headers.
     */
    private final int mNumero_cabeceras;

    /**
     * Handles the necessary operations involving an item header to function.
     */
    public class DocumentosAdjuntosHeaderViewHolder
            extends RecyclerView.ViewHolder {

        /**
         * Stores all the view from the header.
         */
        TextView header;

        /**
         * This method builds a new ViewHolder for a header.
         *
         * @param itemView Stores the view.
         */
        public DocumentosAdjuntosHeaderViewHolder(final View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
        }

        /**
         * This method is responsible to set all the view in a row of the list.
         *
         * @param position Indicates the position in the list.
         */
        public void bind(final int position) {
            // Every holder shares one cursor, so each bind has to move it to its own row before
            // reading.
            documentos.moveToPosition(position);
            header.setText(FunctionsUtil.safeCursorGetValue(documentos, "NOMBRE"));
        }
    }

    /**
     * Handles the necessary operations involving an item to function.
     */
    public class DocumentosAdjuntosItemViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * Stores all the view from the cell.
         */
        TextView fileName;

        /**
         * Stores all the view from the cell.
         */
        TextView className;

        /**
         * Stores all the view from the cell.
         */
        TextView dniText;

        /**
         * Stores all the view from the cell.
         */
        TextView checkListText;

        /**
         * This method builds a new ViewHolder for a document item.
         *
         * @param itemView Stores the view.
         */
        public DocumentosAdjuntosItemViewHolder(final View itemView) {
            super(itemView);

            // The holder handles clicks itself and reads the cursor at that moment.
            itemView.setOnClickListener(this);

            fileName = itemView.findViewById(R.id.fileName);
            className = itemView.findViewById(R.id.className);
            dniText = itemView.findViewById(R.id.dniText);
            checkListText = itemView.findViewById(R.id.checkListText);
        }

        /**
         * This method is responsible to set all the view in a row of the list.
         *
         * @param position Indicates the position in the list.
         */
        public void bind(final int position) {
            documentos.moveToPosition(position);
            fileName.setText(FunctionsUtil.safeCursorGetValue(documentos, "NOMBRE"));

            // The class line reads "<class label> <value>". It is cleared when the value is
            // blank.
            if (ValoresGenerales.options.nuevaGestionDocumental == 1) {

                className.setVisibility(View.VISIBLE);
                final String classValue = FunctionsUtil.safeCursorGetValue(documentos, "CLASS_TXT");
                if (classValue != null && classValue.trim().length() > 0) {
                    final String classLabel = ValoresGenerales.appContext.getString(R.string.str_clase_documentos_d) + " " + classValue;
                    className.setText(classLabel);
                } else {
                    className.setText("");
                }
            } else {
                className.setVisibility(View.GONE);
            }

            final String texto = FunctionsUtil.safeCursorGetValue(documentos, "TEXTO");
            // A non-empty TEXTO shows "<checklist label>: <text>". For example, "Checklist" and
            // "A1" give "Checklist: A1".
            if (!texto.isEmpty()) {
                checkListText.setVisibility(View.VISIBLE);
                checkListText.setText(String.format("%s%s %s",
                        ValoresGenerales.appContext.getString(R.string.str_menu_checklist),
                        ":",
                        texto));

                if (mNumero_cabeceras == 1) { //Solo se muestra dni si numero_cabeceras == 1
                    dniText.setVisibility(View.VISIBLE);
                    final String dni = FunctionsUtil.safeCursorGetValue(documentos, "DNI");
                    dniText.setText(dni);
                } else {
                    dniText.setVisibility(View.GONE);
                }
            } else {
                // With no checklist text the DNI is hidden as well, whatever the header count.
                checkListText.setVisibility(View.GONE);
                dniText.setVisibility(View.GONE);
            }
        }


        @Override
        public void onClick(final View v) {
            // The cursor is moved to the clicked row first, so the listener reads that row's
            // columns from the cursor it receives.
            documentos.moveToPosition(getAdapterPosition());
            mListener.onListItemClicked(documentos, getAdapterPosition());
        }
    }

    /**
     * Base method inherited from RecyclerView.Adapter, it instantiates the use of View factory
     * method and inflates the view that the RecyclerView.ViewHolder will hold. It effectively
     * creates all the individual items to be displayed by the list. The view inflation is
     * dependent on the View type (header or not header).
     *
     * @param parent   Stores the parent view.
     * @param viewType Indicated the type of view to be inflated.
     * @return A RecyclerView.ViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view;

        // The types come from getItemViewType. Any other value throws.
        if (viewType == ITEM) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.lista_docs_adjuntos_cuerpo, parent, false);
            return new DocumentosAdjuntosItemViewHolder(view);
        } else if (viewType == HEADER) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.lista_docs_adjuntos_cabecera, parent, false);
            return new DocumentosAdjuntosHeaderViewHolder(view);
        }
        throw new RuntimeException("There is no type that matches the type "
                + viewType + ". Make sure your using types correctly.");
    }

    /**
     * Base method inherited from RecyclerView.Adapter, its binds the layout to the list.
     *
     * @param holder   Stores the RecyclerView.ViewHolder.
     * @param position Stores the position of the RecyclerView.ViewHolder.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Any error while reading the cursor is caught and shown as a database read message. The
        // row keeps whatever it showed before.
        try {
            if (holder instanceof DocumentosAdjuntosHeaderViewHolder) {
                DocumentosAdjuntosHeaderViewHolder headerViewHolder = (DocumentosAdjuntosHeaderViewHolder) holder;
                headerViewHolder.bind(position);
            } else if (holder instanceof DocumentosAdjuntosItemViewHolder) {
                DocumentosAdjuntosItemViewHolder itemViewHolder = (DocumentosAdjuntosItemViewHolder) holder;
                itemViewHolder.bind(position);
            }
        } catch (Exception e) {
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_error_al_leer_la_BDD));
        }
    }

    /**
     * Base method inherited from RecyclerView.Adapter. It returns the size of the
     * documentos.
     *
     * @return Size of the documentos.
     */
    @Override
    public int getItemCount() {
        // Header rows are cursor rows too, so they are included in the count.
        return documentos.getCount();
    }

    /**
     * Base method inherited from RecyclerView.Adapter. It returns the view type.
     *
     * @param position Position of the element.
     * @return int Type.
     */
    @Override
    public int getItemViewType(final int position) {
        // This moves the shared cursor as a side effect. Bind and click repositioning it again
        // keeps them unaffected.
        documentos.moveToPosition(position);
        // "_id" is compared as text, so only the exact string "-1" marks a header.
        if (!FunctionsUtil.safeCursorGetValue(documentos, "_id").equals("-1")) {
            return ITEM;
        } else {
            return HEADER;
        }
    }

    /**
     * This method builds a new instance for the Adapter.
     *
     * @param parentActivity The context of the activity that inflates the layout.
     * @param dbCursor       The Cursor representing the result of a query to
     *                       the database.
     */
    public DocumentosAdjuntosAdapter(final Activity parentActivity,
                                     final Cursor dbCursor,
                                     final int numero_cabeceras,
                                     final OnListItemClicked listener) {
        this.mParentActivity = parentActivity;
        // The cursor is used directly, not copied. It must stay open for as long as the list is
        // shown.
        this.documentos = dbCursor;
        this.mNumero_cabeceras = numero_cabeceras;
        this.mListener = listener;
    }
}

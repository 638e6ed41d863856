package gim.androidv2.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.R;
import gim.androidv2.businessentities.CheckmBE;
import gim.androidv2.interfaces.OnDataIsInput;

/**
 * Shows the item's last five readings. For non-constant incremental items it shows the differences
 * between consecutive readings instead, and reports the largest and smallest difference to the
 * host.
 */
public class ChecklistPersonalizacionUltimaLecturaFragment extends ChecklistPersonalizacionFragment {

    public static final String CLASS_NAME = "ChecklistPersonalizacionUltimaLecturaFragment";
    private String ultimaLectura1;
    private String ultimaLectura2;
    private String ultimaLectura3;
    private String ultimaLectura4;
    private String ultimaLectura5;
    private Double minimaDiferencia;
    /**
     * The chained assignment starts both limits at 0.0. The minimum stays 0.0 when only one
     * difference is computed.
     */
    private Double maximaDiferencia = minimaDiferencia = 0.0;
    private boolean itemConstante = true;
    private boolean minimaAsignada;

    TextInputEditText ultimasLecturas;

    public ChecklistPersonalizacionUltimaLecturaFragment() { }

    private ChecklistPersonalizacionUltimaLecturaFragment(CheckmBE item) {
        super(item);
    }

    public static ChecklistPersonalizacionUltimaLecturaFragment newInstance(
            CheckmBE item) {
        return new ChecklistPersonalizacionUltimaLecturaFragment(item);
    }

    @Override
    public void onAttach(Context context) {
        // The host activity must implement OnDataIsInput; attaching to any other context throws.
        super.onAttach(context);
        //Verifica si el padre implementa nuestro listener
        if (context instanceof OnDataIsInput) {
            dataSaverListener = (OnDataIsInput) context;
        } else {
            throw new RuntimeException(context
                    + " must implement OnDataIsInput fragment listener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system without its item: the checklist screen's presenter puts a new
        // fragment in this one's place.
        if (mCheckItem == null) return;
        ultimaLectura1 = mCheckItem.param_old1;
        ultimaLectura2 = mCheckItem.param_old2;
        ultimaLectura3 = mCheckItem.param_old3;
        ultimaLectura4 = mCheckItem.param_old4;
        ultimaLectura5 = mCheckItem.param_old5;
    }

    public void bindViews(View view) {
        ultimasLecturas = view.findViewById(R.id.ultimasLecturas);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.checklist_item_ultima_lectura,
                container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mCheckItem == null) return; // restored without its item, see onCreate
        //Si es 0 entonces constante, si da 1 es tipo no constante.
        itemConstante = mCheckItem.tipo_incremental_contante == 0;
        cargarUltimasLecturas();
    }

    private void cargarUltimasLecturas() {
        String textoLectura = "";
        if (itemConstante) {
            textoLectura = String.format("%s | %s | %s | %s | %s", ultimaLectura1,
                    ultimaLectura2, ultimaLectura3, ultimaLectura4,
                    ultimaLectura5);
        } else {
            //Checklist tipo incremental no constante.
            if (!ultimaLectura1.isEmpty() && !ultimaLectura2.isEmpty()) {
                // Differences need the first two readings, and the chain stops at the first empty
                // reading after that. Readings 100, 90 and 85 show "10.0 | 5.0".
                textoLectura = compararLecturas(ultimaLectura1, ultimaLectura2,
                        1);
                if (!ultimaLectura3.isEmpty()) {
                    textoLectura += " | " + compararLecturas(ultimaLectura2,
                            ultimaLectura3, 2);
                    if (!ultimaLectura4.isEmpty()) {
                        textoLectura += " | " + compararLecturas(ultimaLectura3,
                                ultimaLectura4, 2);
                        if (!ultimaLectura5.isEmpty()) {
                            textoLectura += " | " + compararLecturas(
                                    ultimaLectura4, ultimaLectura5, 2);
                        }
                    }
                }
            }
        }
        ultimasLecturas.setText(textoLectura);
        guardarValoresLimites();
    }

    /**
     * Returns the first reading minus the second as text. Pass 1 seeds the maximum. A later
     * difference that is smaller becomes the minimum if it is the smallest so far. A larger one
     * becomes the maximum, and the old maximum becomes the minimum if none was set yet. A
     * difference equal to the maximum changes nothing. Differences 10, 5 then 12 leave max 12 and
     * min 5.
     */
    private String compararLecturas(String ultimaLectura1, String ultimaLectura2, int i) {
        final String diferencia =
                String.valueOf(Double.parseDouble(ultimaLectura1) -
                        Double.parseDouble(ultimaLectura2));
        if (i == 1) {
            maximaDiferencia = Double.parseDouble(diferencia);
            minimaAsignada = false;
        } else {
            if (maximaDiferencia > Double.parseDouble(diferencia)) {
                if (!minimaAsignada || Double.parseDouble(diferencia) < minimaDiferencia) {
                    minimaDiferencia = Double.parseDouble(diferencia);
                }
                minimaAsignada = true;
            } else {
                if (maximaDiferencia != Double.parseDouble(diferencia)) {
                    if (!minimaAsignada) {
                        minimaDiferencia = maximaDiferencia;
                    }
                    minimaAsignada = true;
                    maximaDiferencia = Double.parseDouble(diferencia);
                }
            }
        }
        return diferencia;
    }

    private void guardarValoresLimites() {
        // Constant items report no limits to the host.
        if (!itemConstante) {
            final Bundle data = new Bundle();
            data.putString("CLASS_NAME", CLASS_NAME);
            data.putDouble("F_LSUP", maximaDiferencia);
            data.putDouble("F_LINF", minimaDiferencia);
            dataSaverListener.saveInputData(data);
        }
    }
}

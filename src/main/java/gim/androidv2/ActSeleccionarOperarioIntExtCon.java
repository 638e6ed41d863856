/*
 * Lets the user pick who did a job and returns that choice to the calling activity: an internal
 * worker, a contractor company, or a worker who belongs to a producer company. onCreate opens the
 * three table helpers, reads the contract number from the intent and calls BindData. BindData
 * fills the worker dropdown, then llenarSpinnerContProd fills both company dropdowns, and choosing
 * a producer company fills the producer-worker dropdown through llenarrdOeProductor. The radio
 * buttons set m_TipoTrabajo and show the matching fields, and clickbtnAceptar returns the ID kept
 * for that mode. The query cursors are shared fields that are replaced whenever a dropdown is
 * refilled, and old ones are closed through cambiarAdapter and cerrarSiLibre.
 */
package gim.androidv2;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.dataaccess.EMPRESATable;
import gim.androidv2.dataaccess.OPERARISTable;
import gim.androidv2.dataaccess.OPEREMPTable;
import gim.androidv2.util.FunctionsUtil;

public class ActSeleccionarOperarioIntExtCon extends ActivityGIM{

	private static final String CLASS_NAME = "ActSeleccionarOperarioIntExtCon";

    protected String m_Contrato = "" ; //Para el operario de contratas
	
	/**
	 * ID read from column 1 of the chosen worker row; 0 means nothing chosen, which
	 * clickbtnAceptar rejects.
	 */
	private int m_Operaris_ID = 0;
    /**
     * Company ID set by either the contractor dropdown or the producer-company dropdown, whichever
     * was used last; returned in mode 2.
     */
    private int m_Empresa_ID = 0;
    private int m_TipoTrabajo = 0; // 1 Operario 2. Contrata 3. Productor
    /**
     * ID of the worker picked in the producer-worker dropdown; returned in mode 3.
     */
    private int m_Productor_ID = 0;
    AutoCompleteTextView spOeOperario;
    AutoCompleteTextView spOeContrata;
    AutoCompleteTextView spOeContrataparaPro;
    AutoCompleteTextView spOeContrataOper;
    EditText txtCavFiltroOper;
    TextView lblCavTitFiltroOper;
    RadioButton rdOeProductor;
    RadioButton rdOeOperario;
    RadioButton rdOeContrata;
    ImageButton pickOeFiltroOper;
    
    TextInputLayout LL_Operario;
    TextInputLayout LL_Contrata;
    TextInputLayout LL_ContrataparaPro;
    TextInputLayout LL_ContrataOper;

	/**
	 * Latest query results; each may be the same object a dropdown adapter is displaying, so they
	 * are only closed once no dropdown uses them.
	 */
	Cursor cOperaris;
    Cursor cEmpresa;
    Cursor cOperemp;
	
	//BBDD
	OPERARISTable operarisTable = new OPERARISTable(this);
    EMPRESATable empresaTable = new EMPRESATable(this);
    OPEREMPTable operemptable = new OPEREMPTable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try
		{
			super.onCreate(savedInstanceState);
	        setContentView(R.layout.seleccionaroperariointextcont);
	        
	        bindControls();
	        fixManufacturerProblemHuawei();

			// Opened before BindData because every dropdown is filled from these tables.
			operarisTable.open();
			empresaTable.open();
			operemptable.open();
			
			try //Obtener parametros
	        {
	        	// A missing or empty extra falls back to contract "0", so the worker query always
	        	// gets a value.
	        	m_Contrato = getIntent().getStringExtra("m_Contrato");
				if (m_Contrato == null || m_Contrato.equals(""))
					m_Contrato = "0";
	        }
	        catch (Exception ex)
	        {
				logger.debug(FunctionsUtil.getExceptionInfoToLog(ex));
				// Repeats the fallback so that a failure while reading the intent still leaves a
				// contract value.
				if (m_Contrato == null || m_Contrato.equals(""))
					m_Contrato = "0";
	        }

			BindData();
			// When the user record has a nonzero OPER_EMP, the internal-worker option is hidden
			// and only the other modes can be picked.
			if (ValoresGenerales.beanUsuario.OPER_EMP != 0)
			{
				rdOeOperario.setVisibility(View.GONE);
			}
		}
		catch (Exception ex)
		{
            logger.debug(CLASS_NAME + " - onCreate 2" );
            logger.debug(FunctionsUtil.getExceptionInfoToLog(ex));            
			FunctionsUtil.showMessage(this.getString(R.string.str_error) + "  " + ex.getMessage(),Toast.LENGTH_LONG);
			
		}			
		
	}

    /**
     * Shared click handler for the three radio buttons. It tells them apart by view ID, then
     * switches m_TipoTrabajo and which input layouts are visible.
     */
    private final View.OnClickListener radio_listener = new View.OnClickListener() {

        public void onClick(View v) {

            if (R.id.rdOeOperario == v.getId()) {
                seleccionoOperario();
            } else if (R.id.rdOeContrata == v.getId()) {
                seleccionoContrata();
            }
            else if (R.id.rdOeProductor == v.getId())
            {
                seleccionoProductor();
            }
        }

        // Producer mode shows the producer-company and producer-worker fields, and the returned ID
        // will be m_Productor_ID.
        private void seleccionoProductor()
        {
            m_TipoTrabajo = 3;
            LL_ContrataparaPro.setVisibility(View.VISIBLE);
            LL_ContrataOper.setVisibility(View.VISIBLE);
            LL_Contrata.setVisibility(View.GONE);
            LL_Operario.setVisibility(View.GONE);
        }

        private void seleccionoOperario()
        {
            m_TipoTrabajo = 1;
            // For one customer configuration the worker filter row is shown, and it is cleared
            // each time this mode is picked.
            if (ValoresGenerales.isCustomerGUISSONA())
            {
                lblCavTitFiltroOper.setVisibility(View.VISIBLE);
                txtCavFiltroOper.setVisibility(View.VISIBLE);
                pickOeFiltroOper.setVisibility(View.VISIBLE);
                txtCavFiltroOper.setText("");
            }
            LL_ContrataparaPro.setVisibility(View.GONE);
            LL_ContrataOper.setVisibility(View.GONE);
            LL_Contrata.setVisibility(View.GONE);
            LL_Operario.setVisibility(View.VISIBLE);
            // Enabled only when an adapter was attached, which happens only when a worker query
            // returned rows.
            spOeOperario.setEnabled(spOeOperario.getAdapter() != null);


        }
    };
	
	@Override
	public void onUserInteraction() {
        super.onUserInteraction();
	}
	
	@Override
	protected void bindControls() 
	{
        spOeOperario = findViewById(R.id.spOeOperario);
        spOeContrata = findViewById(R.id.spOeContrata);
        spOeContrataparaPro = findViewById(R.id.spOeContrataparaPro);
        txtCavFiltroOper = findViewById(R.id.txtCavFiltroOper);
        lblCavTitFiltroOper = findViewById(R.id.lblCavTitFiltroOper);
        rdOeProductor = findViewById(R.id.rdOeProductor);
        rdOeOperario =  findViewById(R.id.rdOeOperario);
        rdOeContrata = findViewById(R.id.rdOeContrata);
        pickOeFiltroOper = findViewById(R.id.pickOeFiltroOper);
        spOeContrataOper = findViewById(R.id.spOeContrataOper);
        LL_Operario = findViewById(R.id.LL_Operario);
        LL_Contrata = findViewById(R.id.LL_Contrata);
        LL_ContrataparaPro = findViewById(R.id.LL_ContrataparaPro);
        LL_ContrataOper = findViewById(R.id.LL_ContrataOper);
	}	
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onDestroy()
	{  
	    super.onDestroy();
	    // Closes the cursor behind each dropdown first; passing null as the view makes
	    // cerrarSiLibre close any non-null cursor.
	    for (AutoCompleteTextView sp : new AutoCompleteTextView[] {spOeOperario, spOeContrata, spOeContrataparaPro, spOeContrataOper})
	    	cerrarSiLibre(cursorDeAdapter(sp), null);
	    // Then the field cursors and the table helpers are closed.
	    if (this.cOperaris != null)
	    	this.cOperaris.close();
		if (this.operarisTable != null)
            this.operarisTable.close();

        if (this.cEmpresa != null)
            this.cEmpresa.close();
        if (this.empresaTable != null)
            this.empresaTable.close();

        if (this.cOperemp!= null)
            this.cOperemp.close();
        if (this.operemptable != null)
            this.operemptable.close();

	}

    /**
     * Each listener runs once, on the first layout pass. On devices whose Build.MANUFACTURER
     * matches the tested string exactly, it sets the dropdown height to the height of the
     * ScrollViewOe01 view. The producer-worker dropdown gets no such listener.
     */
    public void fixManufacturerProblemHuawei()
    {
        spOeOperario.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The view heights are only known after layout, which is why the work waits for
                // this callback. The listener is removed first so that later layouts do not run it
                // again.
                spOeOperario.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                final String MANUFACTURER_HUAWEI = "HUAWEI";
                if(android.os.Build.MANUFACTURER.equals(MANUFACTURER_HUAWEI))
                {
                    View view = ActSeleccionarOperarioIntExtCon.this.findViewById(R.id.ScrollViewOe01);
                    spOeOperario.setDropDownHeight(view.getHeight());
                }
            }
        });
        spOeContrata.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                spOeContrata.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                final String MANUFACTURER_HUAWEI = "HUAWEI";
                if(android.os.Build.MANUFACTURER.equals(MANUFACTURER_HUAWEI))
                {
                    View view = ActSeleccionarOperarioIntExtCon.this.findViewById(R.id.ScrollViewOe01);
                    spOeContrata.setDropDownHeight(view.getHeight());
                }
            }
        });
        spOeContrataparaPro.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                spOeContrataparaPro.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                final String MANUFACTURER_HUAWEI = "HUAWEI";
                if(android.os.Build.MANUFACTURER.equals(MANUFACTURER_HUAWEI))
                {
                    View view = ActSeleccionarOperarioIntExtCon.this.findViewById(R.id.ScrollViewOe01);
                    spOeContrataparaPro.setDropDownHeight(view.getHeight());
                }
            }
        });
    }
    
	/**
	 * Returns null when the view is null or when its adapter is absent or is not a
	 * SimpleCursorAdapter.
	 */
	private Cursor cursorDeAdapter(AutoCompleteTextView sp)
	{
		if (sp != null && sp.getAdapter() instanceof SimpleCursorAdapter)
			return ((SimpleCursorAdapter) sp.getAdapter()).getCursor();
		return null;
	}

	/**
	 * The new adapter is attached before the old cursor is closed, so the view never holds a
	 * closed cursor.
	 */
	private void cambiarAdapter(AutoCompleteTextView sp, SimpleCursorAdapter adapter)
	{
		Cursor anterior = cursorDeAdapter(sp);
		sp.setAdapter(adapter);
		if (anterior != null)
			anterior.close();
	}

	/**
	 * Closes c unless it is the cursor the given dropdown currently shows. For example, a
	 * refreshed query that came back empty was never attached, so it is closed here, while a
	 * cursor still attached is kept.
	 */
	private void cerrarSiLibre(Cursor c, AutoCompleteTextView sp)
	{
		if (c != null && c != cursorDeAdapter(sp))
			c.close();
	}

	/**
	 * Expects a cursor already positioned on the chosen row. Column 1 gives the ID, and the shown
	 * text is read by the name of column 2 of cOperaris. Passing false keeps setText from running
	 * the dropdown filter.
	 */
	private void setSpinnerOperario(Cursor c)
	{
		m_Operaris_ID = c.getInt(1);
        spOeOperario.setText(c.getString(c.getColumnIndex(this.cOperaris.getColumnName(2))), false);
	}
	
	protected void BindData()
	{
		try 
		{
            // The producer radio button appears only when the Hoper_productor option equals 1.
            if (ValoresGenerales.options.Hoper_productor == 1)
            {
                rdOeProductor.setVisibility(View.VISIBLE);
            }

            // For two customer configurations both radio buttons start unchecked.
            if (ValoresGenerales.isCustomerMONCOBRA() || ValoresGenerales.isCustomerINGESAN())
            {
                rdOeOperario.setChecked(false);
                rdOeContrata.setChecked(false);
            }
            rdOeOperario.setOnClickListener(radio_listener);
            rdOeContrata.setOnClickListener(radio_listener);
            rdOeProductor.setOnClickListener(radio_listener);

            // This is the same call as in clickbtnFiltroOper, so the initial list and a filtered
            // list use the same group value.
            String groupOperarios = FunctionsUtil.contadorItemTable("CONTRATOOPERTable",getApplicationContext(),"");

            this.cOperaris = this.operarisTable.fetchAll2Filtro(String.valueOf(m_Contrato), txtCavFiltroOper.getText().toString(),"", groupOperarios);
			// A null cursor becomes an exception so the catch below logs it and shows an error. In
			// that case the company dropdowns are not filled.
			if (this.cOperaris == null)
				throw new Exception("null cursor obtained @ operarisTable.fetchAll2Filtro");
			this.cOperaris.moveToFirst();	
			
			// With no rows the worker dropdown gets no adapter, so it stays disabled when the
			// worker mode is picked.
			if (this.cOperaris.getCount() > 0)
			{
				// Only column 2 is displayed; column 1 holds the ID read by setSpinnerOperario.
				String[] columns = new String[] {cOperaris.getColumnName(2)} ;
				int[] to = new int[] {android.R.id.text1} ;			
				
				SimpleCursorAdapter dataAdapter = new SimpleCursorAdapter(this, R.layout.spinner_item, cOperaris, columns, to, 0);
				spOeOperario.setAdapter(dataAdapter);
				// TYPE_NULL blocks typing, so a value can only come from the dropdown.
				spOeOperario.setInputType(InputType.TYPE_NULL);
                spOeOperario.setOnItemClickListener((adapterView, view, i, l) -> {
                    Cursor cursor = (Cursor) adapterView.getItemAtPosition(i);
                    setSpinnerOperario(cursor);
                });

                // Preselects the logged-in user's own worker by comparing the OPERARIO column with
                // beanUsuario.operario as text. With no match nothing is preselected and
                // m_Operaris_ID stays 0. Preselecting does not set m_TipoTrabajo, so a mode must
                // still be chosen.
                this.cOperaris.moveToFirst();
				for(int i=0; i<cOperaris.getCount(); i++) 
				{						
					if (FunctionsUtil.safeCursorGetValue(this.cOperaris,"OPERARIO").equals("" + ValoresGenerales.beanUsuario.operario))
					{
						setSpinnerOperario(this.cOperaris);
						break;
					}
					
					cOperaris.moveToNext();						
				}		

			}

            // The company dropdowns are filled last, using the same filter text.
            llenarSpinnerContProd();
		}  
		catch (Exception ex) 
		{
			logger.debug(CLASS_NAME + " - bindData" );
			logger.debug(FunctionsUtil.getExceptionInfoToLog(ex));
			FunctionsUtil.showMessage(this.getString(R.string.str_error) + "  " + ex.getMessage(),Toast.LENGTH_LONG);			
		}
	}

    /**
     * Contractor mode shows only the contractor field, and clickbtnAceptar will return
     * m_Empresa_ID.
     */
    private void seleccionoContrata()
    {
        m_TipoTrabajo = 2;
        LL_ContrataparaPro.setVisibility(View.GONE);
        LL_Contrata.setVisibility(View.VISIBLE);
        LL_Operario.setVisibility(View.GONE);
        LL_ContrataOper.setVisibility(View.GONE);
        if (ValoresGenerales.isCustomerGUISSONA())
        {
            lblCavTitFiltroOper.setVisibility(View.VISIBLE);
            txtCavFiltroOper.setVisibility(View.VISIBLE);
            pickOeFiltroOper.setVisibility(View.VISIBLE);
            txtCavFiltroOper.setText("");
        }
    }
    private void setSpinnerContrata(Cursor c)
    {
        m_Empresa_ID = c.getInt(1);
        // The text is read by the name of column 2 of the cEmpresa field, not of c.
        spOeContrata.setText(c.getString(c.getColumnIndex(this.cEmpresa.getColumnName(2))), false);
    }
    private void setSpinnerContrataParaPro(Cursor c)
    {
        m_Empresa_ID = c.getInt(1);
        spOeContrataparaPro.setText(c.getString(c.getColumnIndex(this.cEmpresa.getColumnName(2))), false);
        // Picking a producer company overwrites m_Empresa_ID. It also reloads the producer-worker
        // dropdown, and the empty operario argument makes it preselect the first worker.
        llenarrdOeProductor(m_Empresa_ID, "");
    }

	/**
	 * Fills two dropdowns in turn: first the contractor list filtered by txtCavFiltroOper, then
	 * the producer-company list from fechAllConOperario. The cEmpresa field ends up holding the
	 * second cursor.
	 */
	private void llenarSpinnerContProd()
	{
        // Kept so it can be closed only after the new cursors are in place.
        Cursor cEmpresaAnterior = this.cEmpresa;
        this.cEmpresa = this.empresaTable.fetchAll2Filtro(txtCavFiltroOper.getText().toString());
        if (this.cEmpresa != null) {
            this.cEmpresa.moveToFirst();

            if (this.cEmpresa.getCount() > 0) {
                String[] columns = new String[]{cEmpresa.getColumnName(2)};
                int[] to = new int[]{android.R.id.text1};

                SimpleCursorAdapter dataAdapter = new SimpleCursorAdapter(this, R.layout.spinner_item, cEmpresa, columns, to, 0);
                cambiarAdapter(spOeContrata, dataAdapter);
                spOeContrata.setInputType(InputType.TYPE_NULL);
                spOeContrata.setOnItemClickListener((adapterView, view, i, l) -> {
                    Cursor cursor = (Cursor) adapterView.getItemAtPosition(i);
                    setSpinnerContrata(cursor);
                });

            }

        }
        //Filtro para productores
        cerrarSiLibre(this.cEmpresa, spOeContrata);
        // The filtered cursor was closed just above if no dropdown uses it, so the field can now
        // be reused for the producer-company query.
        this.cEmpresa = this.empresaTable.fechAllConOperario();
        // The previous cursor is closed unless the producer-company dropdown still shows it. If
        // the query returns no rows, that dropdown keeps its old adapter and cursor.
        cerrarSiLibre(cEmpresaAnterior, spOeContrataparaPro);
        if (this.cEmpresa != null) {
            this.cEmpresa.moveToFirst();

            if (this.cEmpresa.getCount() > 0) {
                String[] columns = new String[]{cEmpresa.getColumnName(2)};
                int[] to = new int[]{android.R.id.text1};

                SimpleCursorAdapter dataAdapter = new SimpleCursorAdapter(this, R.layout.spinner_item, cEmpresa, columns, to, 0);
                cambiarAdapter(spOeContrataparaPro, dataAdapter);
                spOeContrataparaPro.setInputType(InputType.TYPE_NULL);
                spOeContrataparaPro.setOnItemClickListener((adapterView, view, i, l) -> {
                    Cursor cursor = (Cursor) adapterView.getItemAtPosition(i);
                    setSpinnerContrataParaPro(cursor);
                });

            }

        }
    }

    /**
     * Column 1 of the producer-worker row becomes m_Productor_ID.
     */
    private void setSpinnerOeContrataOper(Cursor c)
    {
        m_Productor_ID = c.getInt(1);
        spOeContrataOper.setText(c.getString(c.getColumnIndex(this.cOperemp.getColumnName(2))), false);
    }

    /**
     * Loads the workers of the chosen producer company and selects one of them. It picks the row
     * whose OPERARIO equals i_OperarioSel, or the first row when i_OperarioSel is empty. With no
     * rows the dropdown keeps its previous adapter and m_Productor_ID is unchanged.
     */
    public void llenarrdOeProductor(int empresaIdSelected, String i_OperarioSel)
    {
        Cursor cOperempAnterior = this.cOperemp;
        this.cOperemp= operemptable.fetchGrupo(empresaIdSelected);
        // The old cursor is closed here only if the dropdown is not showing it; otherwise
        // cambiarAdapter closes it after the swap.
        cerrarSiLibre(cOperempAnterior, spOeContrataOper);
        if (this.cOperemp != null) {
            this.cOperemp.moveToFirst();
            if (this.cOperemp.getCount() > 0) {
                String[] columns = new String[]{cOperemp.getColumnName(2)};
                int[] to = new int[]{android.R.id.text1};

                SimpleCursorAdapter dataAdapter = new SimpleCursorAdapter(this, R.layout.spinner_item, cOperemp, columns, to, 0);
                cambiarAdapter(spOeContrataOper, dataAdapter);
                spOeContrataOper.setInputType(InputType.TYPE_NULL);
                spOeContrataOper.setOnItemClickListener((adapterView, view, i, l) -> {
                    Cursor cursor = (Cursor) adapterView.getItemAtPosition(i);
                    setSpinnerOeContrataOper(cursor);
                });
                // If i_OperarioSel matches no row, nothing is selected and m_Productor_ID keeps
                // its previous value.
                if (!i_OperarioSel.equals(""))
                {
                    this.cOperemp.moveToFirst();

                    for (int i = 0; i < cOperemp.getCount(); i++)
                    {
                        if (cOperemp.getString(cOperemp.getColumnIndex("OPERARIO")).equals(i_OperarioSel))
                        {
                            setSpinnerOeContrataOper(cOperemp);
                            break;
                        }
                        cOperemp.moveToNext();
                    }

                } else
                {
                    this.cOperemp.moveToFirst();
                    setSpinnerOeContrataOper(cOperemp);
                }
            }
        }

    }



    /**
     * Reruns the worker query with the filter text. If it returns rows, the adapter is swapped; if
     * not, a not-found message is shown and the old list stays. The company dropdowns are
     * refiltered at the end in both cases.
     */
    public void clickbtnFiltroOper(View view)
    {
        String groupOperarios = FunctionsUtil.contadorItemTable("CONTRATOOPERTable",getApplicationContext(),"");
        Cursor cOperarisAnterior = this.cOperaris;
		this.cOperaris = this.operarisTable.fetchAll2Filtro(String.valueOf(m_Contrato), txtCavFiltroOper.getText().toString(),"", groupOperarios);
		if (this.cOperaris != null)
			this.cOperaris.moveToFirst();
        if (this.cOperaris != null && this.cOperaris.getCount() > 0)
        {
            String[] columns = new String[] {cOperaris.getColumnName(2)} ;
            int[] to = new int[] {android.R.id.text1} ;

            SimpleCursorAdapter dataAdapter = new SimpleCursorAdapter(this, R.layout.spinner_item, cOperaris, columns, to, 0);
            cambiarAdapter(spOeOperario, dataAdapter);
	        spOeOperario.setInputType(InputType.TYPE_NULL);
            spOeOperario.setOnItemClickListener((adapterView, view1, i, l) -> {
						Cursor cursor = (Cursor) adapterView.getItemAtPosition(i);
						setSpinnerOperario(cursor);
					});

        } else {
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_not_found,  ValoresGenerales.appContext.getString(R.string.str_operario)),Toast.LENGTH_LONG);
        }
        // A null result restores the previous cursor so the field still matches the dropdown.
        // Otherwise the old cursor is closed unless it is still attached.
        if (this.cOperaris == null)
            this.cOperaris = cOperarisAnterior;
        else
            cerrarSiLibre(cOperarisAnterior, spOeOperario);

        llenarSpinnerContProd();
    }

	/**
	 * Returns the ID kept for the current mode. For example, in mode 2 with m_Empresa_ID 15 the
	 * result carries id_seleccionado 15 and TipoTrabajo 2. With no mode chosen m_TipoTrabajo is 0,
	 * so the ID stays 0 and only the message is shown.
	 */
	public void clickbtnAceptar(View v) 
	{		
		try {
			
			int i_AuxRetorno = 0;
			
			if (this.m_TipoTrabajo == 1)
        	{
        		i_AuxRetorno = m_Operaris_ID ;
        	}

            if (this.m_TipoTrabajo == 2)
            {
                i_AuxRetorno = m_Empresa_ID;
            }
            if (this.m_TipoTrabajo == 3)
            {
                i_AuxRetorno = m_Productor_ID;
            }
			
			// Both 0 and -1 count as no selection.
			if (i_AuxRetorno == 0 || i_AuxRetorno == -1)
			{
				FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_una_opcion),Toast.LENGTH_LONG);
			}	
			
			else 
			{
				Intent returnIntent = new Intent();
				returnIntent.putExtra("id_seleccionado",i_AuxRetorno);
				returnIntent.putExtra("TipoTrabajo",this.m_TipoTrabajo);
				// clickbtnSalir finishes without calling setResult, so only this path reports
				// RESULT_OK.
				setResult(RESULT_OK,returnIntent);     
				finish();
				
			}
			
		}catch (Exception ex) 
		{		              
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception,CLASS_NAME,"clickbtnAceptar",logger,ex);
			FunctionsUtil.showMessage(this.getString(R.string.str_error) + "  " + ex.getMessage(),Toast.LENGTH_LONG);
		}
		
	}

	
	public void clickbtnSalir(View v) 
	{
		try 
        {
        	finish();
        	
		}catch (Exception ex) { 		
			logger.debug(CLASS_NAME + " - clickbtnSalir" );
			logger.debug(FunctionsUtil.getExceptionInfoToLog(ex));
			FunctionsUtil.showMessage(this.getString(R.string.str_error) + "  " + ex.getMessage(),Toast.LENGTH_LONG);
		}
	}

}

/*
 * Shows warehouse materials from a database cursor in a RecyclerView, fills each row's description
 * and, for some customers, its stock or location, and hands the clicked row's cursor to a
 * listener. Binding and clicks both move the one shared cursor to the row's position before
 * reading it, so the listener receives the cursor placed on the chosen material. updateMaterials
 * swaps in a new cursor, redraws and shows a toast with the result count. Two Runnables query
 * online stock through WSManager for a material cursor and pass the parsed integer, or 0 on any
 * exception, to a callback.
 */
package gim.androidv2.adapters;

import android.app.Activity;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

public class AdapterWarehouseMaterial extends RecyclerView.Adapter<AdapterWarehouseMaterial.ViewHolderMateriales>{
	/**
	 * Replaced by updateMaterials and repositioned by bind and onClick, so its current row changes
	 * with every bind or click and can't be relied on between calls.
	 */
	private Cursor mCursor;
	private final OnMaterialSelectedListener mItemListener;
	private final Activity mParentActivity;
	
	public AdapterWarehouseMaterial(Cursor cursor, Activity activity, OnMaterialSelectedListener listener){
		mCursor = cursor;
		mItemListener = listener;
		mParentActivity = activity;
	}

	@Override
	public ViewHolderMateriales onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.materiales_list_item,parent,false);
		return new ViewHolderMateriales(itemView);
	}

	@Override
	public void onBindViewHolder(ViewHolderMateriales holder, int position) {
		try{
			holder.bind(position);
		}catch (Exception e){
			FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_error_al_leer_la_BDD), Toast.LENGTH_LONG);
		}
		
	}

	@Override
	public int getItemCount() {
		// Needs a non-null cursor; each cursor row is one list item.
		return mCursor.getCount();
	}
	
	public void updateMaterials(Cursor cursor){
		mCursor = cursor;		
		this.notifyDataSetChanged();
		
		// The count picks the plural form and also fills its number, e.g. 3 results selects the
		// plural text formatted with 3; 0 uses a separate no-results string.
		int resultQuantity = mCursor.getCount();
		if(resultQuantity == 0){
			FunctionsUtil.showMessage(
					mParentActivity.getString(R.string.str_busqueda_sin_resultados_),
					Toast.LENGTH_LONG);
		}else{
			FunctionsUtil.showMessage(
					mParentActivity.getResources().getQuantityString(R.plurals.numero_de_resultados, resultQuantity, resultQuantity),
					Toast.LENGTH_LONG);
		}		
	}

	protected class ViewHolderMateriales extends RecyclerView.ViewHolder implements View.OnClickListener{
		TextView materialLabel;
		TextView materialStock;
		TextView materialLocaliza;
		
		public ViewHolderMateriales(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			materialLabel = itemView.findViewById(R.id.materialLabel);
			materialStock = itemView.findViewById(R.id.materialStock);
			materialLocaliza = itemView.findViewById(R.id.materialLocaliza);
			
			// These visibility checks must match the ones in bind: a view shown here but not
			// filled there keeps its layout text.
			if(ValoresGenerales.isCustomerHIDA()){
				materialStock.setVisibility(View.VISIBLE);
			}
			if((ValoresGenerales.isCustomerLiquats()) || (ValoresGenerales.isCustomerGUISSONA()) || (ValoresGenerales.isCustomerAISA())|| (ValoresGenerales.isCustomerVILEDA())){
				materialLocaliza.setVisibility(View.VISIBLE);
			}
		}
		
		void bind(int position){
			mCursor.moveToPosition(position);
			String descrip = FunctionsUtil.safeCursorGetValue(mCursor, "DESCRIP");
			
			// A null or empty description is shown as the unspecified text wrapped in parentheses.
			if((descrip == null) || (descrip.isEmpty())){
				descrip = "(" + mParentActivity.getString(R.string.str_sin_especificar) + ")";
			}
			materialLabel.setText(descrip);
			
			if(ValoresGenerales.isCustomerHIDA()){
				String stockLabel = mParentActivity.getString(R.string.str_stock_d);
				int stock = FunctionsUtil.safeCursorGetValueInt(mCursor, "STOCK");
				
				// The number is appended with no separator, e.g. a stock of 12 goes right after
				// the label text.
				stockLabel = stockLabel + stock;
				
				materialStock.setText(stockLabel);
			}
			
			if((ValoresGenerales.isCustomerLiquats()) || (ValoresGenerales.isCustomerGUISSONA()) || (ValoresGenerales.isCustomerAISA()) || (ValoresGenerales.isCustomerVILEDA())){
				String localizaLabel = mParentActivity.getString(R.string.str_localizacion_dos_puntos);
				String localiza = FunctionsUtil.safeCursorGetValue(mCursor, "LOCALIZA");
				
				localizaLabel = localizaLabel + " " + localiza;
				
				materialLocaliza.setText(localizaLabel);
			}
			
			
		}
		
		@Override
		public void onClick(View v) {
			int position = getAdapterPosition();
			// NO_POSITION comes back while the item is being removed or the data is changing, and
			// moving the cursor there would not land on a row.
			if(position == RecyclerView.NO_POSITION){
				return;
			}
			mCursor.moveToPosition(position);
			// The listener gets the adapter's own cursor, so later binds will move it; read the
			// needed values right away.
			mItemListener.onMaterialSelected(mCursor);
			
		}
	}
	
	public interface OnMaterialSelectedListener{
		void onMaterialSelected(Cursor cursor);
	}
	
	/**
	 * Calls the blocking stock query on whichever thread runs it; the material cursor must already
	 * sit on the row whose ID, ALMACENES_ID and STOCK are sent.
	 */
	public static class AsyncCheckStockOnline implements Runnable{

        private final Cursor material;
		private final OnStockReceived listener;
		private Activity mCheckStockActivity;

		public AsyncCheckStockOnline(Cursor material, OnStockReceived listener,Activity mActivity){
            this.material = material;
			this.listener = listener;
			if(mCheckStockActivity == null)
				mCheckStockActivity = mActivity;
		}
		/**
		 * Without an activity, null is passed to the stock query and no error message is shown on
		 * failure.
		 */
		public AsyncCheckStockOnline(Cursor material, OnStockReceived listener){
			this.material = material;
			this.listener = listener;
		}

		@Override
		public void run(){

			Integer onlineStock;
			try{
				String result;
				result =  WSManager.consultarStockOnLine(
						FunctionsUtil.safeCursorGetValueInt(material, "ID"),
						FunctionsUtil.safeCursorGetValueInt(material, "ALMACENES_ID"),
						FunctionsUtil.safeCursorGetValueInt(material, "STOCK"),mCheckStockActivity);
				// Only a plain decimal integer reply parses; any other reply throws and goes to
				// the catch block.
				onlineStock = Integer.parseInt(result);
				postExecute(onlineStock);

			}catch(Exception e){
				if(mCheckStockActivity != null)
					FunctionsUtil.showMessageActivity(mCheckStockActivity.getString(R.string.str_error_binding_data),mCheckStockActivity);
				// On failure the callback still runs with 0, the same value as a real zero stock.
				onlineStock = 0;
				postExecute(onlineStock);
			}
		}

		/**
		 * Runs on the same thread as run, and the Integer is unboxed to int for the callback.
		 */
		protected void postExecute(Integer onlineStock){
			listener.addOrEditMaterial(onlineStock);
		}
		
		public interface OnStockReceived{
			void addOrEditMaterial(int stock);
		}
		
	}

	/**
	 * Same flow as AsyncCheckStockOnline, but the query sends only the material ID and STOCK, with
	 * no warehouse ID.
	 */
	public static class AsyncCheckStockOnlineNoMulti implements Runnable{

		private final Cursor material;
		private final OnStockReceived listener;
		private Activity mCheckStockActivity;

		public AsyncCheckStockOnlineNoMulti(Cursor material, OnStockReceived listener,Activity mActivity){
			this.material = material;
			this.listener = listener;
			if(mCheckStockActivity == null)
				mCheckStockActivity = mActivity;
		}
		public AsyncCheckStockOnlineNoMulti(Cursor material, OnStockReceived listener){
			this.material = material;
			this.listener = listener;
		}

		@Override
		public void run(){
			Integer onlineStock;
			try{

				String result;
				result =  WSManager.consultarStockOnLineNoMulti(
						FunctionsUtil.safeCursorGetValueInt(material, "ID"),
						FunctionsUtil.safeCursorGetValueInt(material, "STOCK"),mCheckStockActivity);
				onlineStock = Integer.parseInt(result);
				postExecute(onlineStock);

			}catch(Exception e){
				if(mCheckStockActivity != null)
					FunctionsUtil.showMessageActivity(mCheckStockActivity.getString(R.string.str_error_binding_data),mCheckStockActivity);
				onlineStock = 0;
				postExecute(onlineStock);
			}
		}

		protected void postExecute(Integer onlineStock){
			listener.addOrEditMaterial(onlineStock);
		}

		public interface OnStockReceived{
			void addOrEditMaterial(int stock);
		}

	}
}

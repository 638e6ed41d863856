/*
 * Fills a list of attached multimedia files from a cursor: each row gets an icon chosen from the
 * TIPO_ARCHIVO text and a label from DESCRIP, or NOMBRE when the description is null or empty. Its
 * click handler passes a view's non-empty tag text to esmClickListener, a package-visible field
 * that stays null until assigned.
 */
package gim.androidv2.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.R;
import gim.androidv2.interfaces.ESMClickListener;

public class AttachedMultimediaFilesCursorAdapter extends CursorAdapter implements View.OnClickListener {

	ESMClickListener esmClickListener;
	
	public AttachedMultimediaFilesCursorAdapter(Context context, Cursor cursor) {
		// Flag 0 means the adapter neither requeries automatically nor registers a content
		// observer, so new data needs a new or swapped cursor.
		super(context, cursor, 0);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(parent.getContext())
			.inflate(R.layout.listamultimedia, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView item = view.findViewById(R.id.label);
		ImageView img = view.findViewById(R.id.icon);

		// getColumnIndexOrThrow throws when the cursor lacks the column, so the query must select
		// TIPO_ARCHIVO, DESCRIP and NOMBRE.
		String tipoArchivo = cursor.getString(cursor.getColumnIndexOrThrow("TIPO_ARCHIVO"));

		String descrip = cursor.getString(cursor.getColumnIndexOrThrow("DESCRIP"));
		String nombre = cursor.getString(cursor.getColumnIndexOrThrow("NOMBRE"));

		// Types are checked as substrings in this order and the first match wins; a type matching
		// none leaves the icon from the view's previous binding.
		if(tipoArchivo.contains("imagen")) {
			img.setImageResource(R.drawable.ic_photo_blue);
		} else if(tipoArchivo.contains("audio")) {
			img.setImageResource(R.drawable.ic_music_blue);
		} else if(tipoArchivo.contains("video")) {
			img.setImageResource(R.drawable.ic_video_blue);
		}else if(tipoArchivo.contains("otros")) {
			img.setImageResource(R.drawable.ic_file_blue);
		}

		item.setText((descrip == null || descrip.equals("")) ? nombre : descrip);
	}

	protected static final Logger logger = LoggerFactory.getLogger();

	/**
	 * Método que captura la pulsación sobre el elemento de una lista y notifica al listener
	 * con el tag del elemento como identificador.
	 */
	@Override
	public void onClick(View v) {
		// Nothing is sent unless there is a listener and a tag whose text is non-empty; that text
		// is the item's identifier.
		if((esmClickListener != null) && (v.getTag() != null)){
			if(!v.getTag().toString().isEmpty()){
				esmClickListener.OnESMClick(v.getTag().toString());
			}
		}
	}

}

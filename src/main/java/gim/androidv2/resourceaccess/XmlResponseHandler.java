package gim.androidv2.resourceaccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.DatabaseMgr;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.util.FunctionsUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Class used to process the response of a web service for querying data
 */
public class XmlResponseHandler extends DefaultHandler
{
	/**
	 * Inner class used to keep every table fields info
	 */
	public static class TableDef
	{
		/** The column definition associated to a table. Key = Column name, Value = Column type */
		private final Map<String, String> colDef;
		
		/**
		 * IDs of the rows received for this table, in arrival order. They are recorded only for
		 * the MANTEN table and "avisos", and only when clearTable is false. endDocument compares
		 * them with the local rows.
		 */
		private final List<Integer> recordIds;
		
		/** Constructor. */
		public TableDef()
		{
			// LinkedHashMap keeps the columns in the order the schema declares them.
			colDef = new LinkedHashMap<>();
			recordIds = new ArrayList<>();
		}
		
		/** Utility method that add the name/type to the internal map of columns. */
		public void addColumn(String columnName, String columnType)
		{
			// A repeated column name throws. startElement logs it and rethrows it as a
			// SAXException, which aborts the parse.
			if(colDef.containsKey(columnName))
			{
				throw new IllegalArgumentException(columnName + " column already added");
			}
			
			colDef.put(columnName, columnType);
		}
		
		public void addRecordId(Integer id)
		{
			recordIds.add(id);
		}
		
		public List<Integer> getRecordIds()
		{
			return recordIds;
		}
	}

	private static final Logger logger = LoggerFactory.getLogger();
	private static final String CLASS_NAME = "WSTransport";

	/**
	 * The list of tables in the XML response (key = table name, value = table info obj)
	 */
	private final HashMap<String, TableDef> schema;
    private StringBuilder sbText;
	private final boolean clearTable;
	
	private final DatabaseMgr dbMgr;

	private final Stack<String> currentNodeLevel;

	private boolean isSchemaLoaded;
	
	private String currentTable;
    private ContentValues rowValues;

    /**
     * Constructor.
     * @param clearTable If true, every table in the response is emptied before its rows are inserted.
     * Otherwise, only the rows that don't exist yet in the database are inserted
     */
	public XmlResponseHandler(DatabaseMgr dbMgr, boolean clearTable)
	{
		this.schema = new HashMap<>();
		this.currentNodeLevel = new Stack<>();
		this.isSchemaLoaded = false;
		this.currentTable = null;
		this.rowValues = null;
		this.dbMgr = dbMgr;
		this.clearTable = clearTable;
	}

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		
		// A fresh buffer per document. characters() only appends to it while a row is open.
		this.sbText = new StringBuilder();
	}

	// External entities are never loaded
	@Override
	public InputSource resolveEntity(String publicId, String systemId)
	{
		return new InputSource(new StringReader(""));
	}

	@Override
	public void startElement(String uri,
			                 String localName,
			                 String qName,
			                 Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		
		// The first part of the XML response is the schema definition.
		// Then, it comes the record values. Record values can come in
		// several tables within the same XML response
		boolean isColumn = false;
		// Once the schema has ended, every element is pushed here and popped in endElement, so
		// peek() always gives the parent of the current element.
		if(isSchemaLoaded)
		{
			if(!currentNodeLevel.isEmpty())
				isColumn = ("NewDataSet".equalsIgnoreCase(currentNodeLevel.peek()) ||
						    "GIM".     equalsIgnoreCase(currentNodeLevel.peek()));

            currentNodeLevel.push(localName);

            // A row starts only when a child of NewDataSet/GIM is named after a table declared in
            // the schema. Other children are pushed but their content is ignored.
            if(isColumn && schema.containsKey(localName))
            {
				currentTable = localName;
                rowValues = new ContentValues();
			}
		}
		else
		{
			// If table schema is still being processed, check for the tag <element>
			if(localName.equals("element"))
			{
			    // If we are defining the table schema, read the attributes
			    // the <element> tag may have.
				// The current stack will look like
			    /*
					<dataset>
						<table_name>
					 	 	<element>
					 	 	 	<@ attributes @>
					*/ 
				String elementName = null;
				String columnName = null;
				String type = null;
				int attCount = attributes.getLength();
				for(int i = 0; i < attCount; i++ )
				{
					String attr = attributes.getLocalName(i);
					String value = attributes.getValue(i);
					
					// The "name" attribute holds a table name when the parent is the dataset,
					// or a column name when the parent is a known table
					if(attr.equalsIgnoreCase("IsDataSet"))
					{
						if(Boolean.parseBoolean(value))
							elementName = "dataset";
					}
					else if(attr.equalsIgnoreCase("name"))
					{
						// We extract the parent name from the currentNodeLevel stack.
						String parent = currentNodeLevel.isEmpty() ? null : currentNodeLevel.peek();
						
						if(parent != null)
						{
							if(parent.equalsIgnoreCase("dataset"))
							{
								elementName = value;
							}
							else if(schema.containsKey(parent))
							{
								columnName = value;
							}
						}
					}
					else if(attr.equalsIgnoreCase("type"))
					{
						type = value;
					}
				}
				
				// Pushing the name makes it the parent seen by nested <element> tags, so their
				// "name" attribute is read as a column of this table.
				if(elementName != null)
				{
					currentNodeLevel.push(elementName);
					
					if(!elementName.equalsIgnoreCase("dataset"))
					{
						// A table declared twice in one schema aborts the parse.
						if(schema.containsKey(elementName))
						{
							String err = String.format("%s invalid XML node", elementName);
							throw new SAXException(err);
						}
						
	    				TableDef tableDef = new TableDef();
	    				schema.put(elementName, tableDef);
						
						// If supplied, the table row(s) must be deleted from the respective table SQLite
	    				if (clearTable)
	    				{
	    					if(ValoresGenerales.options.NuevaSincroAux)
	    					{
		    					if (!"usuario".equalsIgnoreCase(elementName))
	    							dbMgr.deleteAll(elementName);
	    					}
	    					else
	    						dbMgr.deleteAll(elementName);
	    				}
					}
				}
				
				// Columns are recorded only when both name and type are present and the parent is
				// a known table.
				if(columnName != null && type != null)
				{
					if(schema.containsKey(currentNodeLevel.peek()))
					{
						try
						{
							schema.get(currentNodeLevel.peek()).addColumn(columnName, type);
						}
						catch(Exception e)
						{
							FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "startElement", logger, e);
							throw new SAXException(e);
						}
						
						currentNodeLevel.push(columnName);
					}
				}
			}
		}
	}

	@Override
	public void characters(char[] ch,
			               int start,
			               int length) throws SAXException
	{
		super.characters(ch, start, length);
		
		// Text outside an open row, including schema whitespace, is discarded.
		if(rowValues != null)
		    sbText.append(ch, start, length);
	}
	
	@Override
	public void endDocument() throws SAXException
	{
		super.endDocument();
		
		// Schema table names are compared in upper case
		String tblName = MANTENTable.DATABASE_TABLE.toUpperCase();
		if(!clearTable && schema.containsKey(tblName))
		{
			List<Integer> ids = schema.get(tblName).getRecordIds();
			
			String[] clsLg = new String[]{"_id", "ID"};
			final String selectIdOp = String.format("%s > 0", "ID");
			
			Cursor cursor;
			try {
				// Reconciliation walk: local rows with ID > 0 are matched in step against the
				// received IDs, so both sequences must be in ascending ID order. Example: received
				// [3, 5] and local 3, 4, 5, 6 deletes 4 and 6. An empty list deletes every local
				// row with ID > 0.
				cursor = dbMgr.getRecords(MANTENTable.DATABASE_TABLE, clsLg, "ID", selectIdOp);
				if (cursor != null) {
					try {
						int _idIndex = cursor.getColumnIndex(clsLg[0]);
						int idIndex = cursor.getColumnIndex(clsLg[1]);
						int idx = 0;
						while (cursor.moveToNext()) {
							// Devuelve el ID de mantenimiento del registro leído
							int idDB = cursor.getInt(idIndex);

							// Comprueba que el mantenimiento no se haya añadido aún
							// y que no sea uno fantasma o fantasma virtual
							if (idx >= ids.size())
								idx--;

							if (idx == -1 || ids.get(idx) != idDB) {
								// Borra el mantenimiento fantasma
								int _idDB = cursor.getInt(_idIndex);
								dbMgr.deleteMaintenance(_idDB, idDB);
							} else {
								idx++;
							}
						}
					} catch (Throwable e) {
						// Closes the cursor on failure and keeps any close error as suppressed,
						// like try-with-resources. The rethrown error is caught below and only
						// logged, so the parse still completes.
						try {
							cursor.close();
						} catch (Throwable ex) {
							e.addSuppressed(ex);
						}
						throw e;
					}
				}
				if(cursor != null){
					cursor.close();
				}
			} catch (Exception ex) {
				FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "endDocument", logger, ex);
			}
		}

		// Fantasma del Avisos
		tblName = "avisos".toUpperCase(Locale.ROOT);
		if(!clearTable && schema.containsKey(tblName))
		{
			List<Integer> ids = schema.get(tblName).getRecordIds();
			if (ids != null) {

				String[] clsLg = new String[]{"_id", "ID"};
				final String selectIdOp = String.format("%s > 0", "ID");

				Cursor cursor;
				try {
					cursor = dbMgr.getRecords("avisos", clsLg, "ID", selectIdOp);
					if (cursor != null) {
						try {
							final String deleteRowOp = String.format("%s = ?", "_id");
							int _idIndex = cursor.getColumnIndex(clsLg[0]);
							int idIndex = cursor.getColumnIndex(clsLg[1]);
							int idx = 0;
							while (cursor.moveToNext()) {
								// Devuelve el ID del aviso del registro leído
								int idDB = cursor.getInt(idIndex);

								// Comprueba que el aviso no se haya añadido aún
								// y que no sea uno fantasma
								if (idx < ids.size()) {
									if (ids.get(idx) != idDB) {
										// Borra el aviso fantasma
										int _idDB = cursor.getInt(_idIndex);
										dbMgr.delete("avisos", deleteRowOp, new String[]{Integer.toString(_idDB)});
									} else {
										idx++;
									}
								} else {
									// Borra el aviso fantasma
									int _idDB = cursor.getInt(_idIndex);
									dbMgr.delete("avisos", deleteRowOp, new String[]{Integer.toString(_idDB)});
								}
							}
						} catch (Throwable e) {
							try {
								cursor.close();
							} catch (Throwable ex) {
								e.addSuppressed(ex);
							}
							throw e;
						}
					}
					if (cursor != null) {
						cursor.close();
					}
				} catch (Exception ex) {
					FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "endDocument", logger, "E: " + ex);
				}
			}
		}
	}
	
	@Override
	public void endElement(String uri,
			               String localName,
			               String qName) throws SAXException
	{
		super.endElement(uri, localName, qName);
		
		// When the schema definition ends --> mark it as loaded
		if(localName.equalsIgnoreCase("schema"))
		{
			// From here on startElement reads row data instead of schema definitions.
			isSchemaLoaded = true;
		}
		else if(localName.equalsIgnoreCase("element"))
		{
			// I read an element. Any element: Table, column...
			if(!currentNodeLevel.isEmpty())
				currentNodeLevel.pop();
		}
		else if(isSchemaLoaded)
		{
			// If Schema definition has been loaded, continue processing
			// all tags that go below the "NewDataSet" tag
			// Case of reading the table's column values
			if(!currentNodeLevel.isEmpty())
				currentNodeLevel.pop();
			
			boolean applySql = false;
			boolean isColumn = false;
			// After the pop, peek() is the parent. A parent equal to the open table means a column
			// just closed. Otherwise the row element itself closed.
			if(!currentNodeLevel.isEmpty() && currentTable != null && !currentTable.isEmpty())
				isColumn = currentTable.equalsIgnoreCase(currentNodeLevel.peek());
				
			if(rowValues != null)
			{
	            if(isColumn)
	            {
	         		// Column value. Add it to the row values
	            	String val = sbText.toString().trim();
	            	// Blank or whitespace-only values are left out, so that column is not written
	            	// for the row.
	            	if(!val.isEmpty())
	            		rowValues.put(localName, val);
	            
		        	// Reset after each column, so that text from one column does not run into the
		        	// next.
		        	sbText.setLength(0);
	            }
	            else
	            {
	            	if(currentTable != null && !currentTable.isEmpty())
	            	{
	            		// With clearTable the table was emptied at declaration time, so every row
	            		// is inserted without an existence check.
	            		applySql = clearTable;
	            		
	            		if(!applySql)
	            		{
	            			if (ValoresGenerales.options.NuevaSincroAux && "maquina".equalsIgnoreCase(currentTable))
	            			{
	            				if (rowValues.containsKey("STATUS")) // Solo aplican la sentencia SQL si vienen los datos con el campo
	            				{
	            					// STATUS selects the operation: 1 inserts (only with a DNI and
	            					// if not already stored), 2 updates, 3 deletes. It is removed
	            					// first so it is not written as a column. A "maquina" row
	            					// without STATUS is dropped. applySql stays false here, so
	            					// nothing is inserted twice.
	            					int top = rowValues.getAsInteger("STATUS");
	            					rowValues.remove("STATUS");
	            					if (1 == top)
	            					{
	            						if (rowValues.getAsString("DNI") != null
	            								&& !dbMgr.existsRecord(currentTable, rowValues))
	            							dbMgr.insert(rowValues, currentTable);
	            					}
	            					else if (2 == top)
	            						dbMgr.update(rowValues, currentTable);
	            					else if (3 == top)
	            						dbMgr.delete(rowValues, currentTable);
	            				}
	            			}
	            			else
	            			{
	                			// Si la entrada procedente de WS se trata una entrada de c) Maquina_mantenimiento o d) avisos
	                			if(MANTENTable.DATABASE_TABLE.equalsIgnoreCase(currentTable) ||
	                			   "avisos".equalsIgnoreCase(currentTable))
	                			{
	                				// Escribe el ID de base de datos del registro devuelto por WS para comprobar despues si hay registros fantasma
	                				int idDB = rowValues.getAsInteger("ID");
	                				schema.get(currentTable).addRecordId(idDB);
	                			}

	            				// Only rows not already stored are inserted.
	            				applySql = !dbMgr.existsRecord(currentTable, rowValues);
						}
	            		}

	            		if (ValoresGenerales.options.NuevaSincroAux)
	            		{
							if("usuario".equalsIgnoreCase(currentTable))
								// El registro de usuario es editable y su registro en BD sirve para guardar datos
							{
								// Under NuevaSincroAux a "usuario" row is always updated and never
								// inserted, even when clearTable is set.
								applySql = false;
								dbMgr.update(rowValues, currentTable);
							}
						}

	            		if(applySql)
	            		{
							dbMgr.insert(rowValues, currentTable);
	            		}
	            		
	            		// Closing the row stops text buffering until the next row element starts.
	            		currentTable = null;
		                rowValues = null;
	            	}
	            }
			}
		}
	}
}

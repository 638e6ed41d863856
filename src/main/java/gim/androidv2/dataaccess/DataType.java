/*
 * Maps SQLite column types and key declarations to the text that goes into table-creation
 * statements.
 */
package gim.androidv2.dataaccess;

public enum DataType
{
	NULL("NULL"),
	INTEGER("INTEGER"),
	PRIMARY_KEY_INTEGER("INTEGER PRIMARY KEY"),
	PRIMARY_KEY_AUTOINCREMENT("INTEGER PRIMARY KEY AUTOINCREMENT"),
	REAL("REAL"),
	TEXT("TEXT"),
	TEXT_COLLATE_NOCASE("TEXT COLLATE NOCASE"),
	BLOB("BLOB");

	private final String sintaxis;

	DataType(String sintaxis)
	{
		this.sintaxis = sintaxis;
	}

	//Obtiene el tipo de columna
	public String toString()
	{
		// Returns the SQL fragment, not the constant's name, so the value can be concatenated
		// directly into DDL.
		return sintaxis;
	}
}

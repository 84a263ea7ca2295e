/*
 * Builds a CREATE TABLE IF NOT EXISTS statement once, at class load. It defines table t_e with an
 * autoincrement key _ID and fourteen further INTEGER, BLOB and TEXT columns.
 */
package app.launcher;

import java.util.Locale;

class TableSchema {
	static final String
			CREATE_TABLE_SQL = String.format(Locale.US,
			"CREATE TABLE IF NOT EXISTS %1$s (%2$s INTEGER PRIMARY KEY AUTOINCREMENT, %3$s INTEGER, %4$s BLOB, %5$s INTEGER, %6$s TEXT, %7$s BLOB, %8$s INTEGER, %9$s INTEGER, %10$s INTEGER, %11$s INTEGER, %12$s TEXT, %13$s INTEGER, %14$s TEXT, %15$s TEXT, %16$s TEXT);",
			"t_e", "_ID", "e_n", "e_v", "e_t", "m_n", "l_i", "u_t", "n_t", "h_u", "f_i", "ses_i", "v_c", "v_n", "c_i", "str_i");
}

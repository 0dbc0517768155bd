/*
 * Base for sessions: owns one SqliteTemplate over TheDataBaseHelper, built from the given Context.
 */
package com.dorrira.MyDroidLib.orm.core.session;

import android.content.Context;

import com.dorrira.MyDroidLib.orm.MySqliteTemplate;
import com.dorrira.MyDroidLib.orm.core.SqliteTemplate;
import com.dorrira.MyDroidLib.orm.core.TheDataBaseHelper;

public class SessionSupport {

	/**
	 * Shared with subclasses for their SQL.
	 */
	protected final SqliteTemplate sqliteTemplate;

	public SessionSupport(Context context) {
		this.sqliteTemplate = new MySqliteTemplate(context, new TheDataBaseHelper(context));
	}
}

/*
 * Contract for storing, loading, updating and deleting entities through one database, with paged
 * and filtered queries described by a MyQueryCondition.
 */
package com.dorrira.MyDroidLib.orm.core.session;

import com.dorrira.MyDroidLib.orm.dao.MyQueryCondition;
import com.dorrira.MyDroidLib.orm.dao.ResultHelp;

/**
 * Stores and loads entities: classes annotated with MyTable whose columns are MyColumn fields.
 */
public interface SerenaSession {

	long getCount(Class clz);

	long[] saveList(Object[] objects);

	long save(Object object);

	void delete(Class clz, long theId);

	void deleteList(Class clz, long[] theIds);

	Object find(Class clz, long theid, boolean forceReload);

	Object find(Class clz, long theid);

	ResultHelp<Object> find(Class clz, MyQueryCondition condition);

	long update(Object obj);

	long[] updates(Object[] entities);

	/**
	 * Writes only the named columns of obj's row, leaving the others as stored.
	 */
	long halfUpdate(Object obj, String[] colums);

	long[] halfUpdates(Object[] objs, String[] colums);

	/** colums names the columns split by ",", for example "name,age". */
	long halfUpdate(Object obj, String colums);

	long[] halfUpdates(Object[] objs, String colums);

	void checkTableExist(Class clz);

	/**
	 * Gives the ids of the rows of clz's table that match condition.
	 */
	long[] findIDs(Class clz, MyQueryCondition condition);

	Object[] findByIds(Class clz, long[] theId);
}

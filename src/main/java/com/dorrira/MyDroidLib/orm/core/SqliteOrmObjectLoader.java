/*
 * Strategy for paged, filtered loading of entities, given the parsed table structure and a
 * template to run the query on.
 */
package com.dorrira.MyDroidLib.orm.core;

import com.dorrira.MyDroidLib.orm.dao.ResultHelp;

import java.util.Map;

public interface SqliteOrmObjectLoader {

	/**
	 * Loads a page of clz's rows; the result's total is left for the caller to count.
	 */
	ResultHelp<Object> getScrollData(AnnotationStructureStrategy annotationStructureStrategy, SqliteTemplate sqliteTemplate, Class clz,
			long firstindex, int maxresult, String[] fields, String wherejpql, String[] queryParams, int[] queryParamsTypes, Map<String, String> orderby);
}
